/*
 * Polls a view every 100 ms on the main thread and hands the listener the boolean from j.a.a for
 * the view and threshold. Polling stops when the listener returns false or a() is called.
 */
package com.startapp.sdk.adsbase.j;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

public final class c {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int threshold;
    /**
     * The weak reference lets the view be collected; get() may then return null, which is passed
     * on unchecked.
     */
    private final WeakReference<View> viewReference;

    public c(View view, int threshold, a listener) {
        this.viewReference = new WeakReference<>(view);
        this.threshold = threshold;
        final Runnable runnable = new Runnable() {

            @Override
            public final void run() {
                // Keeps polling every 100 ms for as long as the listener returns true
                if (listener.onUpdate(com.startapp.sdk.adsbase.j.a.a(viewReference.get(), threshold))) {
                    handler.postDelayed(this, 100L);
                }
            }
        };
        this.handler.postDelayed(runnable, 100L);
    }

    public final void a() {
        // Removes every pending callback on this instance's own handler, including the repeating
        // runnable, so other instances keep polling.
        this.handler.removeCallbacksAndMessages(null);
    }

    public interface a {
        boolean onUpdate(boolean visible);
    }
}
