/*
 * Robolectric tests drive MainActivity's share menu and the two receivers behind the daily
 * reminder, with the application context and shadowed system services. The share tests check three
 * outcomes: a granted permission leads to a written and closed screenshot offered in a chooser
 * through a content Uri, cancelling the dialog shown while saving starts nothing, and a denied or
 * interrupted permission request starts nothing or finishes the screen. The reminder tests call
 * TimeAlarm and OnBootReceiver directly and read what they left in the notification and alarm
 * services.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.melvinex.horoscope.io.OnBootReceiver;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.io.TimeAlarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

/** Sharing a screenshot, and the daily notification. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndNotificationTest {
    @Test
    public void shareSavesTheScreenAndOffersItThroughTheProvider() throws Exception {
        MainActivity activity = Host.launch();
        // Granted before the menu click; without it, as the denial test shows, the click asks for
        // the permission instead of saving.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.share_menu);
        // A queued activity start is the sign that saving finished and the chooser was launched,
        // so waiting for it keeps the file checks below from racing the save.
        Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File saved = new File(Environment.getExternalStorageDirectory(), "Zodiac/Zodiac.jpg");
        assertTrue(saved.length() > 0);
        // Each entry of /proc/self/fd is a symbolic link from one of this process's open
        // descriptors to its file, so a link to the jpg means its stream was left open;
        // try-with-resources closes the directory listing itself.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            // Resolved to its real path so it can be compared with the absolute targets that
            // readSymbolicLink returns.
            Path path = saved.toPath().toRealPath();
            assertTrue("the saved file is closed", descriptors.noneMatch(fd -> path.equals(target(fd))));
        }
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the screenshot's Uri travels as
        // that inner intent's EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.melvinex.aries.com.melvinex.aries.provider", stream.getAuthority());
    }

    /**
     * Returns null when a link cannot be read, for instance a descriptor closed during the
     * listing; null never equals the jpg path, so such entries count as not matching.
     */
    private static Path target(Path descriptor) {
        try {
            return Files.readSymbolicLink(descriptor);
        } catch (IOException e) {
            return null;
        }
    }

    @Test
    public void cancellingTheSaveSharesNothing() throws Exception {
        // Background work submitted to the paused executor waits until runAll, so the dialog can
        // be cancelled before any saving runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Host.launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.share_menu);
        // Gives the main looper 100 ms of posted work so the dialog exists before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the cancel has been processed is the held background work run; the idle that
        // follows delivers whatever it posts back to the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDenialSharesNothingAndAnEmptyResultClosesTheScreen() throws Exception {
        MainActivity activity = Host.launch();
        shadowOf(activity).clickMenuItem(R.id.share_menu);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains anything already queued, so the assertNull below sees only starts that follow the
        // denial.
        shadowOf(activity).getNextStartedActivity();
        // The result is delivered by calling the callback directly, just as the system would after
        // the user answers.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Host.idleUntil(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());

        // Empty arrays are what Android passes when the permission request was interrupted; the
        // test expects that case to finish the activity, whereas a plain denial leaves it open.
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlarmPostsTheNotificationOnlyWhileSwitchedOn() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new TimeAlarm().onReceive(context, new Intent());
        // The notification is looked up by id 1, and its title must be the chk_horoscope_tarot
        // string.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(context.getString(R.string.chk_horoscope_tarot),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle().toString());

        // Clearing first makes the count below reflect only the second onReceive; switching the
        // preference off must stop that call from posting.
        notifications.cancelAll();
        new PreferenceManager().setNotification(context, false);
        new TimeAlarm().onReceive(context, new Intent());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void bootLeavesOneRepeatingDailyAlarmForTimeAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // Scheduling once directly and once through the boot broadcast must still leave exactly
        // one alarm, so a second schedule has to replace the first rather than add to it.
        OnBootReceiver.setAlarm(context);
        new OnBootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent must target TimeAlarm, the receiver that posts the
        // notification in the test above.
        assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
