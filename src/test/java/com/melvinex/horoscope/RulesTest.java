/*
 * Checks rules that several screens rely on: the tarot card lookup tables, the font size bounds,
 * an AdManager that never blocks a caller when no ad is loaded, and HoroscopeParser's handling of
 * the feed XML.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.melvinex.horoscope.io.AdManager;
import com.melvinex.horoscope.io.HoroscopeParser;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.model.Horoscope;
import com.melvinex.horoscope.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The rules the jobs rest on: card tables, the font size bounds, ads that never block, the feed parser. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void everyDrawableCardHasAnImageAndATitle() {
        // Cards 0 to 21 must each give a name that maps to an image and to a localised name, where
        // -1 would mean no match.
        for (int card = 0; card < 22; card++) {
            String name = Util.INSTANCE.getSelectedCard(card);
            assertNotEquals(name, -1, Util.INSTANCE.getImageIdForName(name));
            assertNotEquals(name, -1, Util.INSTANCE.getLocalisedNameForName(name));
        }
        // Card 22 lies past the table and gives an empty name.
        assertEquals("", Util.INSTANCE.getSelectedCard(22));
    }

    @Test
    public void theFontSizeStaysBetweenFifteenAndFifty() throws Exception {
        MainActivity activity = Host.launch();
        PreferenceManager preferences = new PreferenceManager();
        preferences.saveSelectedFontSize(activity, 50);
        Host.open(activity, R.id.profile_button);
        // With 50 already saved, plus must leave the saved size at 50.
        activity.findViewById(R.id.font_plus).performClick();
        assertEquals(50f, preferences.getSelectedFontSize(activity), 0);

        // Sets the activity's field to the lower bound directly. Minus then must not save, so the
        // stored 50 stays.
        activity.mCurrentFontSize = 15;
        activity.findViewById(R.id.font_minus).performClick();
        assertEquals(50f, preferences.getSelectedFontSize(activity), 0);
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // The text is still 50 sp, so its pixel size is 50 times scaledDensity.
        assertEquals(50 * scaled, ((TextView) activity.findViewById(R.id.detail_textview)).getTextSize(), 0.01);
    }

    @Test
    public void theFullScreenAdReportsClosedAtOnceWhenNoneIsLoaded() throws Exception {
        MainActivity activity = Host.launch();
        int[] closed = {0};
        // With no ad loaded, each call must run its callback at once, so two calls give 2.
        AdManager.displayFullScreenAd(activity, ((HoroscopeApplication) activity.getApplication()).getRemoteConfig(), () -> closed[0]++);
        AdManager.displayFullScreenAd(activity, ((HoroscopeApplication) activity.getApplication()).getRemoteConfig(), () -> closed[0]++);
        assertEquals(2, closed[0]);

        // Reads the private static sTimer by reflection, because the test needs to reach the
        // reload countdown.
        Field field = AdManager.class.getDeclaredField("sTimer");
        field.setAccessible(true);
        CountDownTimer timer = (CountDownTimer) field.get(null);
        shadowOf(timer).invokeFinish();
        // After the countdown finishes and the reload fails, the timer must be running again.
        assertTrue("a failed reload waits for the next countdown", shadowOf(timer).hasStarted());
    }

    @Test
    public void theFeedParserSkipsUnknownTagsAndKeepsTheDaysInOrder() throws Exception {
        // The Mood tag is unknown and must be skipped, and the empty Highlights must become an
        // empty string.
        Horoscope horoscope = new HoroscopeParser().getDesiDimeData("<Horoscopes>\n<Title>Aries</Title>\n"
                + "<Horoscope>\n<Day>Today</Day>\n<Mood>calm</Mood>\n<Highlights></Highlights>\n<Description>One</Description>\n</Horoscope>\n"
                + "<Horoscope>\n<Day>Tomorrow</Day>\n<Description>Two</Description>\n</Horoscope>\n</Horoscopes>");
        assertEquals("Aries", horoscope.sign);
        assertEquals(2, horoscope.days.size());
        assertEquals("One", horoscope.days.get(0).horoscope);
        assertEquals("", horoscope.days.get(0).highlights);
        assertEquals("Tomorrow", horoscope.days.get(1).day);
        assertEquals("Two", horoscope.days.get(1).horoscope);
        // The same parser also handles input on one line with no line breaks; three Horoscope
        // elements give three days, in document order.
        assertEquals(3, new HoroscopeParser().getDesiDimeData("<Horoscopes><Horoscope><Day>A</Day></Horoscope>"
                + "<Horoscope><Day>B</Day></Horoscope><Horoscope><Day>C</Day></Horoscope></Horoscopes>").days.size());
    }
}
