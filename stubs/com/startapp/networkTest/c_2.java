/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.networkTest;

/** The SDK's settings and its shared clock. */
public final class c_2 {
    private static final c_2 SETTINGS = new c_2();
    private static com.startapp.networkTest.e.b sClock;

    private c_2() {
    }

    public static c_2 d() {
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
