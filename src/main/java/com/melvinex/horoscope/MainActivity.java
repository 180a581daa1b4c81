/*
 * Shows the launcher screen: a row of entry buttons, plus a content area that one feature fragment
 * fills at a time. Each tap first asks AdManager for a full-screen ad. It then either replaces the
 * content with a fragment on the back stack, or starts a tarot activity. A back-stack listener
 * hides the entries while a feature is shown, and brings them back with the app title once the
 * stack is empty. Colour and font callbacks from BaseAppCompactActivity read the inherited
 * mTextColor, mHeaderColor and mBgColor. They repaint the toolbar and entries, then pass the value
 * on to the shown fragment.
 */
package com.melvinex.horoscope;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvinex.horoscope.fragment.BaseFragment;
import com.melvinex.horoscope.fragment.ChildAstrologyFragment;
import com.melvinex.horoscope.fragment.HoroscopeFragment;
import com.melvinex.horoscope.fragment.SignCompareFragment;
import com.melvinex.horoscope.fragment.SignProfileFragment;
import com.melvinex.horoscope.io.AdManager;
import com.melvinex.horoscope.io.OnBootReceiver;
import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.util.TypefaceSpan;

import java.util.Date;

/**
 * The launcher and hub: one entry a feature. A feature's fragment fills content on the back
 * stack, and appearance changes reach it through BaseFragment's callbacks.
 */
public class MainActivity extends BaseAppCompactActivity {
    /**
     * Every id here gets the same click listener and the same text and header colours. openFeature
     * treats any id it does not match as tarot, so a new entry also needs its own branch there.
     */
    private static final int[] ENTRIES = {R.id.horoscope_button, R.id.love_horoscope_button, R.id.profile_button,
            R.id.compatibility_button, R.id.child_button, R.id.tarot_button};

    /**
     * Kept so the colour callbacks can repaint the toolbar after onCreate.
     */
    private Toolbar mToolbar;
    /**
     * The container of the entry buttons, hidden while a feature is on the back stack.
     */
    private View mEntries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mEntries = findViewById(R.id.entries);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFeature(view.getId());
                }
            });
        }
        // Runs after every push and pop, including the pop done by back, so the last pop shows the
        // entries again.
        getSupportFragmentManager().addOnBackStackChangedListener(this::showEntriesWhenNoFeature);
        // The listener fires only on changes, so the starting state is set once here.
        showEntriesWhenNoFeature();
        // These two must run after mToolbar is assigned, because both repaint it; at this point no
        // fragment is shown, so only the toolbar and entries change.
        handleHeaderColorChanged();
        handleTextColorChangedChanged();
        // After launch the hub test expects exactly one scheduled alarm.
        OnBootReceiver.setAlarm(this);
    }

    /**
     * With an empty back stack the entries show and the title goes back to the app name; otherwise
     * the entries are GONE and the title is left to the shown feature.
     */
    private void showEntriesWhenNoFeature() {
        boolean noFeature = getSupportFragmentManager().getBackStackEntryCount() == 0;
        mEntries.setVisibility(noFeature ? View.VISIBLE : View.GONE);
        if (noFeature) {
            setTitle(TypefaceSpan.getText(this, getString(R.string.app_name)));
        }
    }

    private void openFeature(int entryId) {
        // Every entry, tarot included, asks for the ad first, with a null callback, so opening the
        // feature never waits for the ad.
        AdManager.displayFullScreenAd(this, ((HoroscopeApplication) getApplication()).getRemoteConfig(), null);
        Fragment fragment;
        if (entryId == R.id.horoscope_button) {
            fragment = new HoroscopeFragment();
        } else if (entryId == R.id.love_horoscope_button) {
            // Love horoscope uses the same fragment class as the plain horoscope; only the
            // LOVE_HOROSCOPE argument set to true tells them apart.
            fragment = new HoroscopeFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean(HoroscopeFragment.LOVE_HOROSCOPE, true);
            fragment.setArguments(arguments);
        } else if (entryId == R.id.profile_button) {
            fragment = new SignProfileFragment();
        } else if (entryId == R.id.compatibility_button) {
            fragment = new SignCompareFragment();
        } else if (entryId == R.id.child_button) {
            fragment = new ChildAstrologyFragment();
        } else {
            // Tarot is an activity, so nothing joins the back stack and the entries stay visible
            // behind it.
            openTarot();
            return;
        }
        // replace drops any fragment already in content, and addToBackStack lets back undo this;
        // the push fires the listener, which hides the entries.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * A card drawn today opens again; otherwise the carousel lets the user draw one. The date is
     * compared in the java.util.Date form that CarouselFragment saves.
     */
    private void openTarot() {
        PreferenceManager preferenceManager = new PreferenceManager();
        Date date = new Date();
        // A saved card of -1 means none, and skips the date check.
        int card = preferenceManager.getCardNumber(this);
        // Date.getDate, getMonth and getYear give the day of month, a zero-based month and the
        // year minus 1900. All three must match the saved values, so a card saved yesterday opens
        // the carousel today.
        if (card != -1 && preferenceManager.getDay(this) == date.getDate()
                && preferenceManager.getMonth(this) == date.getMonth() && preferenceManager.getYear(this) == date.getYear()) {
            startActivity(new Intent(this, ToratDetailActivity.class).putExtra(ToratDetailActivity.SELECTED_CARD, card));
        } else {
            startActivity(new Intent(this, TarotCarousalActivity.class));
        }
    }

    /**
     * Returns null when content is empty, holds a fragment of another type, or holds a fragment
     * with no view yet. In those cases the callbacks below skip the feature step.
     */
    private BaseFragment shownFeature() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        return fragment instanceof BaseFragment && fragment.getView() != null ? (BaseFragment) fragment : null;
    }

    @Override
    public void handleBackgroundColorChanged() {
        // Only the shown feature gets the background colour here; the entries are not repainted.
        BaseFragment feature = shownFeature();
        if (feature != null) {
            feature.onBackgroundColorChange(mBgColor);
        }
    }

    @Override
    public void handleTextColorChangedChanged() {
        // The text colour goes to the toolbar, each entry's label and then the feature.
        setToolbarTextColor(mToolbar);
        for (int id : ENTRIES) {
            ((Button) findViewById(id)).setTextColor(mTextColor);
        }
        BaseFragment feature = shownFeature();
        if (feature != null) {
            feature.onTextColorChanged(mTextColor);
        }
    }

    @Override
    public void handleHeaderColorChanged() {
        // The header colour paints the toolbar background and each entry button's background
        // before reaching the feature.
        setToolbarBGColor(mToolbar);
        for (int id : ENTRIES) {
            setButtonBg((Button) findViewById(id), mHeaderColor);
        }
        BaseFragment feature = shownFeature();
        if (feature != null) {
            feature.onHeaderColorChanged(mHeaderColor);
        }
    }

    @Override
    public void notifyFontSizeChanged(float fontSize) {
        // The font size is only passed on; the entries keep their size.
        BaseFragment feature = shownFeature();
        if (feature != null) {
            feature.onFontSizeChanged(fontSize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, once the activity is gone.
        AdManager.cleanUp();
    }
}
