/*
 * Robolectric tests drive three pieces of SDK code through their public calls and check what the
 * main looper, system clock and broadcasts make them report. One test feeds a GPS Location and
 * advances the elapsed clock, then reads back the time values. One polls a View at a fixed
 * interval and checks when polling continues and when it stops. One registers a session and a
 * listener, sends screen-off and screen-on broadcasts, and checks that the session state follows
 * them and that the listener hears each change once.
 */
package com.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.sdk.adsbase.j.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The three StartApp SDK files of the first commit, through their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class StartAppSdkTest {
    @Test
    public void theClockGivesDeviceTimeThenAGpsFixMovedOnByTheElapsedTime() {
        long device = com.startapp.networkTest.e.b.b();
        // Before any fix, the reported time must be within one second of the wall clock and tagged
        // as coming from the device.
        assertTrue(Math.abs(device - System.currentTimeMillis()) < 1000);
        assertEquals(TimeSources.Device, com.startapp.networkTest.e.b.a().TimeSource);

        Location fix = new Location("gps");
        fix.setTime(1700000000000L);
        com.startapp.networkTest.c.b().a(fix);
        // Advancing the elapsed clock by 3000 ms after a fix stamped 1700000000000 must give
        // 1700000000000 + 3000 = 1700000003000, tagged as GPS and synced.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        assertEquals(1700000003000L, com.startapp.networkTest.e.b.b());
        TimeInfo info = com.startapp.networkTest.e.b.a();
        assertEquals(TimeSources.GPS, info.TimeSource);
        assertTrue(info.IsSynced);
        assertEquals(1700000003000L, info.TimestampMillis);
        assertEquals(2023, info.year);
    }

    @Test
    public void theVisibilityPollRunsWhileItsListenerAsksAndStopsOnA() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> polls = new ArrayList<>();
        // The listener records each result and returns true for the first two polls (sizes 1 and
        // 2) and false on the third, so exactly three true entries are expected.
        new c(view, 50, visible -> polls.add(visible) && polls.size() < 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(true, true, true), polls);

        List<Boolean> stopped = new ArrayList<>();
        // This view is never added to the window, so each poll is expected to hear false;
        // stopped::add always returns true, so only the a() call below ends polling.
        c poller = new c(new View(activity), 50, stopped::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        poller.a();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two entries come from the 250 ms before a(); the further second of idling must add none.
        assertEquals(List.of(false, false), stopped);
    }

    @Test
    public void screenBroadcastsReachTheSessionsAndTheListenerOncePerChange() {
        Context context = RuntimeEnvironment.getApplication();
        com.iab.omid.library.startapp.adsession.b session = new com.iab.omid.library.startapp.adsession.b();
        com.iab.omid.library.startapp.b.a.a().a(session);
        com.iab.omid.library.startapp.b.b screen = com.iab.omid.library.startapp.b.b.a();
        List<Boolean> heard = new ArrayList<>();
        screen.a(context);
        screen.a(heard::add);
        // Once set up this way, the registered session must report true before any broadcast.
        screen.b();
        assertTrue(session.e().b());

        // The repeated screen-off checks that a duplicate broadcast is not passed to the listener
        // a second time.
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
            context.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                assertFalse(session.e().b());
            }
        }
        assertTrue(session.e().b());
        // One entry per actual change: false for the first screen-off, true for screen-on.
        assertEquals(List.of(false, true), heard);
        screen.c();
    }
}
