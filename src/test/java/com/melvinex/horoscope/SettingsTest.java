/*
 * Checks Settings, theme selection and background colour through the same paths the user takes.
 * Robolectric records the intents an activity starts but does not start them. So each test takes
 * the next started intent and builds the target activity from it, and results are delivered by
 * hand. Colour pickers are driven through Host.pickColour, which finds a swatch by its content
 * description and presses OK.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.melvinex.horoscope.io.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Settings, theme selection and the background colour, reached from MainActivity's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Throws ClassCastException if the background is not a plain colour, such as a theme image.
     */
    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static SettingsActivity openSettings(MainActivity main) {
        // The settings menu item only starts an intent, which the next line picks up.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    @Test
    public void headerColourPaintsSettingsAndMainActivityOnReturn() throws Exception {
        ActivityController<MainActivity> main = Host.start();
        SettingsActivity settings = openSettings(main.get());
        settings.findViewById(R.id.change_header_color_button).performClick();
        // The new header colour paints the settings toolbar and the header_color swatch at once.
        Host.pickColour("#b31f1f");

        int red = Color.parseColor("#b31f1f");
        assertEquals(red, colorOf(settings.findViewById(R.id.toolbar)));
        assertEquals(red, colorOf(settings.findViewById(R.id.header_color)));
        // MainActivity shows the new header colour only after a pause and resume.
        main.pause().resume();
        assertEquals(red, colorOf(main.get().findViewById(R.id.toolbar)));
    }

    @Test
    public void themeBoatReturnsItsIdAndSettingsShowsIt() throws Exception {
        SettingsActivity settings = openSettings(Host.launch());
        settings.findViewById(R.id.change_theme_button).performClick();
        Intent request = shadowOf(settings).getNextStartedActivity();
        ThemeSelectionActivity themes = Robolectric.buildActivity(ThemeSelectionActivity.class, request).setup().get();
        JazzyViewPager pager = themes.findViewById(R.id.jazzy_pager);
        assertEquals("Boat", ((TextView) pager.findViewFromObject(0).findViewById(R.id.theme_name)).getText().toString());
        // Pressing the first theme's button must finish with result code 1. That result is then
        // delivered to Settings by hand.
        pager.findViewFromObject(0).findViewById(R.id.theme_button).performClick();

        assertTrue(themes.isFinishing());
        assertEquals(1, shadowOf(themes).getResultCode());
        shadowOf(settings).receiveResult(request, 1, null);
        assertEquals("Boat", ((TextView) settings.findViewById(R.id.selected_theme_textview)).getText().toString());
        // The selected background is saved as the theme's drawable id, not as a colour.
        assertEquals(R.drawable.theme_boat, new PreferenceManager().getSelectedBackgroundColor(settings));
    }

    @Test
    public void backgroundColourFromTheMenuStaysAfterResumeAndInAFeature() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity main = controller.get();
        // Before any change, the main background is a theme image.
        assertTrue(main.findViewById(R.id.parent).getBackground() instanceof BitmapDrawable);
        shadowOf(main).clickMenuItem(R.id.change_color);
        Host.pickColour("#0000ff");

        assertEquals(Color.BLUE, colorOf(main.findViewById(R.id.parent)));
        controller.pause().resume();
        assertEquals(Color.BLUE, colorOf(main.findViewById(R.id.parent)));
        Host.open(main, R.id.profile_button);
        // The blue background also reaches the view of a feature opened after the change.
        assertEquals(Color.BLUE, colorOf(main.getSupportFragmentManager().findFragmentById(R.id.content).getView()));
    }

    @Test
    public void switchAndFontSizeAreSavedAndTheFontReopensTheScreen() throws Exception {
        SettingsActivity settings = openSettings(Host.launch());
        PreferenceManager preferences = new PreferenceManager();
        // One click turns notifications off, so they start enabled.
        settings.findViewById(R.id.notification_checkbox).performClick();
        assertFalse(preferences.isNotificationEnable(settings));

        ((SeekBar) settings.findViewById(R.id.font_size_seekBar)).setProgress(30);
        assertEquals(30f, preferences.getSelectedFontSize(settings), 0);
        float scaled = settings.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(30 * scaled, ((TextView) settings.findViewById(R.id.font_size_sample_textview)).getTextSize(), 0.01);

        settings.findViewById(R.id.change_font_button).performClick();
        ListView fonts = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The font dialog lists eight fonts. Picking row 1 saves its file name, then finishes
        // Settings and starts it again.
        assertEquals(8, fonts.getCount());
        fonts.performItemClick(null, 1, 1);
        assertEquals("emilys_candy.ttf", preferences.getSelectedFont(settings));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetAsksThenRestoresStarSkyAndTheDefaults() throws Exception {
        SettingsActivity settings = openSettings(Host.launch());
        PreferenceManager preferences = new PreferenceManager();
        preferences.saveSelectedTheme(settings, "Boat");
        preferences.saveSelectedFontSize(settings, 33);
        settings.findViewById(R.id.reset_theme_button).performClick();
        // Reset only asks at first; the theme stays Boat until OK is pressed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Boat", preferences.getSelectedTheme(settings));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After OK, theme, background, header colour, font size and font go back to their
        // defaults, and Settings finishes.
        assertEquals("Star Sky", preferences.getSelectedTheme(settings));
        assertEquals(R.drawable.theme_star_sky, preferences.getSelectedBackgroundColor(settings));
        assertEquals(Color.parseColor("#31698a"), preferences.getSelectedHeaderColor(settings));
        assertEquals(20f, preferences.getSelectedFontSize(settings), 0);
        assertEquals("roboto_slab.ttf", preferences.getSelectedFont(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shareRateMoreAndVersion() throws Exception {
        SettingsActivity settings = openSettings(Host.launch());
        assertEquals("App Version 1.0", ((TextView) settings.findViewById(R.id.version_textview)).getText().toString());
        settings.findViewById(R.id.share_textview).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        settings.findViewById(R.id.rate_textview).performClick();
        assertEquals("market://details?id=com.melvinex.aries", shadowOf(settings).getNextStartedActivity().getDataString());

        // From here on, starting an activity that no installed app handles throws. The more-apps
        // tap must therefore record no started activity.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.more_apps_textview).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void firstRunAndAnOlderVersionSaveTheDefaults() throws Exception {
        MainActivity main = Host.launch();
        PreferenceManager preferences = new PreferenceManager();
        // The first launch saves version 1.
        assertEquals(1, preferences.getCurrentVersion(main));
        preferences.saveCurrentVersion(main, 0);
        preferences.saveSelectedHeaderColor(main, Color.RED);
        preferences.saveSelectedTheme(main, "Boat");

        // A new launch after version 0 was saved resets header colour and theme to their defaults
        // and paints its toolbar with the default header.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.parseColor("#31698a"), preferences.getSelectedHeaderColor(again));
        assertEquals("Star Sky", preferences.getSelectedTheme(again));
        assertEquals(Color.parseColor("#31698a"), colorOf(again.findViewById(R.id.toolbar)));
    }
}
