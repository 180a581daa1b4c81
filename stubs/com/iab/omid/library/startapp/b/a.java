/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.iab.omid.library.startapp.b;

import com.iab.omid.library.startapp.adsession.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** The registry of running ad sessions. */
public final class a {
    private static final a INSTANCE = new a();
    private final ArrayList<b> b = new ArrayList<>();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public void a(b session) {
        b.add(session);
    }

    public Collection<b> b() {
        return Collections.unmodifiableList(new ArrayList<>(b));
    }
}
