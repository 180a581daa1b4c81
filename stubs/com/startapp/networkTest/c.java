/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.networkTest;

/** The SDK's settings and its shared clock. */
public final class c {
    private static final c SETTINGS = new c();
    private static com.startapp.networkTest.e.b sClock;

    private c() {
    }

    public static c d() {
        return SETTINGS;
    }

    /** Time sync over NTP: off, so no query leaves this machine. */
    public boolean w() {
        return false;
    }

    public static synchronized com.startapp.networkTest.e.b b() {
        if (sClock == null) {
            sClock = new com.startapp.networkTest.e.b();
        }
        return sClock;
    }
}
