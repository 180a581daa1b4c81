/*
 * Tracks whether the device screen is on from screen-on, screen-off and user-present broadcasts,
 * and passes the resulting active flag to each session from a.a().b() and to one optional
 * listener. a(Context) must run before b(), which registers the receiver, sets d and pushes the
 * current state. Field e holds screen-off and d holds whether the receiver is registered. c()
 * unregisters the receiver and resets every field except the context.
 */
package com.iab.omid.library.startapp.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public final class b {
    /**
     * The single shared instance returned by a(); it holds only the application context.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static b instance = new b();
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * True between b() and c(); while false, screen changes are still recorded in e but not
     * pushed.
     */
    boolean d;
    /**
     * True while the screen is off; it starts false, so d() reports active before any broadcast
     * arrives.
     */
    boolean e;
    a f;

    public interface a {
        void a(boolean isActive);
    }

    private b() {
    }

    public static b a() {
        return instance;
    }

    final void e() {
        // Active is the inverse of screen-off, and every session in the returned collection gets
        // the same value through e().a(...).
        boolean active = !this.e;
        for (com.iab.omid.library.startapp.adsession.b session : com.iab.omid.library.startapp.b.a.a().b()) {
            session.e().a(active);
        }
    }

    public final void a(@NonNull Context context) {
        // Storing the application context keeps this long-lived singleton from referencing a
        // shorter-lived Activity context.
        this.context = context.getApplicationContext();
    }

    public final void a(a f) {
        this.f = f;
    }

    // Records the new screen-off state and, while registered, pushes it to the sessions and the listener
    private void setScreenOff(boolean screenOff) {
        // A broadcast that repeats the current state, such as USER_PRESENT after SCREEN_ON, is
        // ignored, so sessions and listener hear of each change once.
        if (this.e != screenOff) {
            this.e = screenOff;
            if (this.d) {
                e();
                a listener = this.f;
                if (listener != null) {
                    listener.a(d());
                }
            }
        }
    }

    public final void b() {
        this.receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    // Both SCREEN_ON and USER_PRESENT count as the screen being on; other actions
                    // change nothing.
                    switch (action) {
                        case Intent.ACTION_SCREEN_ON:
                        case Intent.ACTION_USER_PRESENT:
                            b.this.setScreenOff(false);
                            break;
                        case Intent.ACTION_SCREEN_OFF:
                            b.this.setScreenOff(true);
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Requires a(Context) to have been called first, otherwise context is null here.
        this.context.registerReceiver(this.receiver, intentFilter);
        this.d = true;
        // Pushes the state right after registering, so sessions get a value before any broadcast
        // arrives.
        e();
    }

    public final void c() {
        // The guard lets c() run before b() or twice; later calls skip unregistering.
        if (!(this.context == null || this.receiver == null)) {
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
        // Resetting e means a later b() starts as active, and the cleared listener must be set
        // again through a(a).
        this.d = false;
        this.e = false;
        this.f = null;
    }

    public final boolean d() {
        return !this.e;
    }
}
