/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.networkTest.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The SDK's shared background executor. */
public final class a {
    private static final a INSTANCE = new a();
    private final Executor b = Executors.newCachedThreadPool();

    private a() {
    }

    public static a a() {
        return INSTANCE;
    }

    public Executor b() {
        return b;
    }
}
