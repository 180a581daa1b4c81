/*
 * Exercises the feed screens end to end: each test launches MainActivity through Host, taps an
 * entry and runs the main looper until the expected view state appears. Real HTTP calls reach
 * Host's local server, or fail when none is running. Stopping the server after each test frees the
 * port, and leaves the next test with no server unless it starts one.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.tabs.TabLayout;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The feed jobs: horoscope, love horoscope and child horoscope, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    @After
    public void stopFeed() {
        Host.stopFeed();
    }

    /**
     * findViewFromObject returns null for a page the pager has not built yet, so the wait
     * conditions check for null before calling this.
     */
    private static String page(JazzyViewPager pager, int position) {
        return ((TextView) pager.findViewFromObject(position).findViewById(R.id.horoscope_detail_textview)).getText().toString();
    }

    /**
     * Today moved by the given number of days, as a two-digit day, full month name and four-digit
     * year in the default locale; date(-1) is yesterday and date(1) is tomorrow.
     */
    private static String date(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd-MMMM-yyyy").format(calendar.getTime());
    }

    @Test
    public void horoscopeShowsSixTabsOpenOnTodayWithDatedFeedTexts() throws Exception {
        Host.serveFeed(Host.FEED);
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.horoscope_button);
        JazzyViewPager pager = activity.findViewById(R.id.jazzy_pager);
        TabLayout tabs = activity.findViewById(R.id.tab_indicator);
        // Pages 0 to 2 are the previous, current and next days. With tab 1 selected, the pager's
        // default of one page either side keeps all three built, so waiting for page 2 means the
        // others are ready too.
        Host.idleUntil(() -> tabs.getSelectedTabPosition() == 1 && pager.findViewFromObject(2) != null
                && page(pager, 2).length() > 0);

        assertEquals(6, tabs.getTabCount());
        assertEquals("Today", tabs.getTabAt(1).getText().toString());
        assertEquals(date(-1) + ". A burst of energy helped you clear a task you had put off for weeks.", page(pager, 0));
        assertEquals(date(0) + ". Speak up at work today: a bold idea of yours finds willing ears.", page(pager, 1));
        assertEquals(date(1) + ". Slow down tomorrow; a friend needs time more than advice.", page(pager, 2));
    }

    @Test
    public void loveHoroscopeShowsTheLoveFeedAsText() throws Exception {
        Host.serveFeed(Host.FEED);
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.love_horoscope_button);
        JazzyViewPager pager = activity.findViewById(R.id.jazzy_pager);
        Host.idleUntil(() -> pager.findViewFromObject(1) != null && page(pager, 1).length() > 0);

        // The love feed shows the same date prefix, followed by its own text starting with
        // "Love:".
        assertEquals(date(0) + ". Love: Romance is in the air today: say what you feel.", page(pager, 1));
    }

    @Test
    public void withTheServerDownTheNoInternetDialogClosesTheScreen() throws Exception {
        // No server is started here, so the request to the feed address fails and the app shows
        // its no-internet message.
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.horoscope_button);
        Host.idleUntil(() -> Host.messageDialog() != null);

        AlertDialog dialog = Host.messageDialog();
        assertEquals(activity.getString(R.string.msg_internet), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on that dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChildResultThatArrivesAfterTheScreenIsLeftIsDropped() throws Exception {
        // AsyncTask background work is held in this executor until runAll, so the test decides
        // when it runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.child_button);
        background.runAll();
        // The screen is left before the main looper runs, so the task's result reaches the main
        // thread after the fragment is gone. It must then show no dialog, and the entries must be
        // back.
        activity.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Host.messageDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.entries).getVisibility());
    }

    @Test
    public void aMalformedFeedGivesTheParsingErrorDialog() throws Exception {
        File folder = Files.createTempDirectory("feed").toFile();
        new File(folder, "child").mkdirs();
        // The closing tag does not match the opening one, so parsing fails; the child feed for
        // Aries is read from child/aries.xml.
        Files.writeString(new File(folder, "child/aries.xml").toPath(), "<horoscope><name>Aries</nam></horoscope>");
        Host.serveFeed(folder);
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.child_button);
        Host.idleUntil(() -> Host.messageDialog() != null);

        // A parse failure shows the msg_no_coupons string.
        assertEquals(activity.getString(R.string.msg_no_coupons),
                shadowOf(Host.messageDialog()).getMessage().toString());
    }

    @Test
    public void childHoroscopeShowsNameDescriptionAndTheServedImage() throws Exception {
        Host.serveFeed(Host.FEED);
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.child_button);
        TextView title = activity.findViewById(R.id.profile_title_textview);
        NetworkImageView image = activity.findViewById(R.id.imageview);
        Host.idleUntil(() -> title.getText().length() > 0 && image.getDrawable() instanceof BitmapDrawable);

        assertEquals("Aries Child", title.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.profile_description_textview)).getText().toString()
                .startsWith("The Aries child is first to climb"));
        // The image view holds the image from the served folder, which is 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
