/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.iab.omid.library.startapp.adsession;

/** An ad session, with the publisher of its state. */
public final class b {
    private final com.iab.omid.library.startapp.publisher.a a = new com.iab.omid.library.startapp.publisher.a();

    public com.iab.omid.library.startapp.publisher.a e() {
        return a;
    }
}
