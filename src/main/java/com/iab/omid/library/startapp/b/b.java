package com.iab.omid.library.startapp.b;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * Process-wide singleton. It holds only the application context, so no Activity is kept alive
 * through the static field.
 */
public final class b {
    @SuppressLint({"StaticFieldLeak"})
    private static b a_4 = new b();
    private Context b_3;
    private BroadcastReceiver c;
    boolean d;
    boolean e;
    a f;

    public interface a {
        void a(boolean isActive);
    }

    private b() {
    }

    public static b a() {
        return a_4;
    }

    final void e() {
        // Sessions are told they are active whenever the screen is not recorded as off.
        boolean active = !this.e;
        for (com.iab.omid.library.startapp.adsession.b session : com.iab.omid.library.startapp.b.a.a().b()) {
            session.e().a(active);
        }
    }

    public final void a(@NonNull Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public final void a(a f) {
        this.f = f;
    }

    // Records the new screen-off state and, while registered, pushes it to the sessions and the listener
    private void a(boolean screenOff) {
        // Repeated broadcasts with the same state are ignored, so sessions and the listener only
        // hear about real changes.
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
        this.c = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    // Starts at 65535, which matches no case, so unknown actions change nothing.
                    char c = 65535;
                    int hashCode = action.hashCode();
                    // The hash code only narrows the choice; equals() confirms the action, so hash
                    // collisions cannot match.
                    if (hashCode != -2128145023) {
                        if (hashCode != -1454123155) {
                            if (hashCode == 823795052 && action.equals("android.intent.action.USER_PRESENT")) {
                                c = 2;
                            }
                        } else if (action.equals("android.intent.action.SCREEN_ON")) {
                            c = 0;
                        }
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        c = 1;
                    }
                    // Both SCREEN_ON and USER_PRESENT count as the screen being on.
                    if (c == 0 || c == 2) {
                        b.this.a(false);
                    } else if (c == 1) {
                        b.this.a(true);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        // Requires a(Context) to have been called first, otherwise b_3 is null here.
        this.b_3.registerReceiver(this.c, intentFilter);
        this.d = true;
        // Pushes the current state to all sessions right after registering, without waiting for
        // the first broadcast.
        e();
    }

    /**
     * Can be called when nothing is registered. It resets the state to screen-on and drops the
     * listener, so a later b() starts fresh.
     */
    public final void c() {
        Context context = this.b_3;
        if (!(context == null || this.c == null)) {
            context.unregisterReceiver(this.c);
            this.c = null;
        }
        this.d = false;
        this.e = false;
        this.f = null;
    }

    public final boolean d() {
        return !this.e;
    }
}
