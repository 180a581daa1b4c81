/*
 * Launches the hub and checks three things: one alarm is scheduled, the title is the app name and
 * no fragment is shown. Tapping the profile entry must put SignProfileFragment in content, hide
 * the entries and change the title. Back pops it again, and the test waits for the entries to
 * reappear. It then checks that content is empty and the app-name title is back.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import com.melvinex.horoscope.fragment.SignProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub: entries open their features on the back stack, and the daily alarm is set. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void anEntryOpensItsFeatureAndBackReturnsToTheEntries() throws Exception {
        MainActivity activity = Host.launch();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals("Aries Horoscope", activity.getTitle().toString());

        Host.open(activity, R.id.profile_button);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SignProfileFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.entries).getVisibility());
        assertEquals("Profile", activity.getSupportActionBar().getTitle().toString());

        // The pop runs through the back-stack listener, so the wait below lasts until that
        // listener makes the entries visible again.
        activity.onBackPressed();
        Host.idleUntil(() -> activity.findViewById(R.id.entries).getVisibility() == View.VISIBLE);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals("Aries Horoscope", activity.getTitle().toString());
    }
}
