/*
 * Robolectric tests of the screens that read the Zodiac_Sign database: the Aries profile, and the
 * compatibility picker with its result screen. Each screen test launches MainActivity through
 * Host, opens a section, then waits for text that arrives after launch before asserting on it. The
 * back-stack part checks that the result text and the picker's selection both survive being
 * covered and uncovered. The last test gives DatabaseManager a context whose assets lack the
 * database and checks that no file is written.
 */
package com.melvinex.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvinex.horoscope.io.DatabaseManager;
import com.melvinex.horoscope.model.Sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Profile and Sign Compatibility: the Zodiac_Sign database, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignDatabaseTest {
    @Test
    public void profileShowsTheAstroTextAndPlusEnlargesIt() throws Exception {
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.profile_button);
        TextView detail = activity.findViewById(R.id.detail_textview);
        // The text is filled in after the screen opens, so assertions on it wait until it is
        // non-empty.
        Host.idleUntil(() -> detail.getText().length() > 0);

        assertEquals("Aries Profile", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(detail.getText().toString().startsWith("Aries opens the zodiac"));
        float size = detail.getTextSize();
        activity.findViewById(R.id.font_plus).performClick();
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Plus grows the text by one sp, that is scaledDensity pixels; with a scaledDensity of 2,
        // a 32 px size becomes 34 px.
        assertEquals(size + density, detail.getTextSize(), 0.01);
    }

    @Test
    public void compatibilityListsTheTwelveSignsAndGoShowsTheResult() throws Exception {
        MainActivity activity = Host.launch();
        Host.open(activity, R.id.compatibility_button);
        Spinner spinner = activity.findViewById(R.id.partner_sign_spinner);
        assertEquals(12, spinner.getAdapter().getCount());
        // Twelve entries, with Pisces last at index 11.
        assertEquals("Pisces", ((Sign) spinner.getAdapter().getItem(11)).name);

        // Index 4 is the sign the result title below names, Leo, paired with the profile's Aries.
        spinner.setSelection(4);
        activity.findViewById(R.id.go_button).performClick();
        // The result screen is pushed onto the back stack, so the wait is for a second entry
        // together with its loaded text.
        Host.idleUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2
                && ((TextView) activity.findViewById(R.id.detail_textview)).getText().length() > 0);
        assertEquals("Aries and Leo", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.detail_textview)).getText().toString().startsWith("A bright and passionate"));

        // Covering the result with a blank fragment, then idling so the commit runs, lets the back
        // press below test that the result screen rebuilds its title and text.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // After popping, the result views are recreated and their text is loaded again, so the
        // wait needs both the view and non-empty text.
        Host.idleUntil(() -> activity.findViewById(R.id.detail_textview) != null
                && ((TextView) activity.findViewById(R.id.detail_textview)).getText().length() > 0);
        assertEquals("Aries and Leo", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());

        activity.onBackPressed();
        // A second back press returns to the picker, which must still have index 4 selected.
        Host.idleUntil(() -> activity.findViewById(R.id.detail_textview) == null);
        assertEquals(4, ((Spinner) activity.findViewById(R.id.partner_sign_spinner)).getSelectedItemPosition());
    }

    @Test
    public void aMissingDatabaseAssetCopiesNothing() throws Exception {
        Host.install();
        // System resources carry only the framework's assets, not the app's, so createDataBase has
        // no database asset to copy.
        Context noAsset = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        new DatabaseManager(noAsset, "com.melvinex.aries").createDataBase();
        assertFalse(new File(DatabaseManager.DB_PATH, "Zodiac_Sign").exists());
    }
}
