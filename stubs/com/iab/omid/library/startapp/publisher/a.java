/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.iab.omid.library.startapp.publisher;

/** Publishes a session's state: whether the device is active (screen on). */
public final class a {
    private Boolean a;

    public void a(boolean active) {
        a = active;
    }

    /** The last state published, or null before any. */
    public Boolean b() {
        return a;
    }
}
