/*
 * Keeps the user's background, text and header colours, font and font size in preferences and
 * caches them in fields when the activity is created. On each resume and on return from the
 * settings screen, it compares the stored values with the cache and calls the matching empty hook
 * methods that subclasses override to restyle their views. Colour pickers and the font plus/minus
 * buttons write new values to preferences, update the cache and call the same hooks at once. A
 * version check on creation resets every setting to a default theme before the cache is filled.
 */
package com.melvinex.horoscope;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.melvinex.horoscope.io.PreferenceManager;
import com.melvinex.horoscope.util.Utility;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

/**
 * Adds user-chosen theme colours, font and font size on top of BaseActivity's screen sharing;
 * subclasses apply them through the empty handle and notify hooks.
 */
public class BaseAppCompactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only a result arriving with this request code makes onActivityResult re-apply the
     * background.
     */
    public static final int SETTING_ACTIVITY_REQUEST_CODE = 1212;
    /**
     * Default size written by updateTheme when the settings are reset.
     */
    float FONT_SIZE = 22;

    /**
     * Holds either a colour int or a drawable resource id, since updateTheme stores
     * R.drawable.theme_star_sky under the same preference.
     */
    protected int mBgColor;
    protected int mHeaderColor;
    protected int mTextColor;
    protected String mFont;
    /**
     * Set by initPlusMinusButton and kept between 15 and 50 by onClick.
     */
    public float mCurrentFontSize;
    /**
     * A separate field from BaseActivity's private mParent, which the share capture uses; nothing
     * in this class assigns it.
     */
    protected View mParent;

    protected TextView mAdjustFontTextView;
    protected ImageView mPlusImageView, mMinusImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initColors so that after a reset the cached fields read the new
        // defaults, not the old values.
        updateTheme();
        initColors();
    }

    private void initColors() {
        // These cached values are what onResume compares against to decide which hooks to fire.
        PreferenceManager preferenceManager = new PreferenceManager();
        mBgColor = preferenceManager.getSelectedBackgroundColor(this);
        mTextColor = preferenceManager.getSelectedTextColor(this);
        mHeaderColor = preferenceManager.getSelectedHeaderColor(this);
        mFont = preferenceManager.getSelectedFont(this);
    }

    void updateTheme() {
        PreferenceManager preferenceManager = new PreferenceManager();
        int versionNumebr = Utility.getVersionNumebr(this);
        // Runs only when the stored version is below the app's current one, e.g. stored 4 and
        // current 5, so later launches keep the user's choices until the next version change.
        if(preferenceManager.getCurrentVersion(this) < versionNumebr){
            preferenceManager.saveCurrentVersion(this, versionNumebr);
            preferenceManager.saveSelectedHeaderColor(this, Color.parseColor("#31698a"));
            preferenceManager.saveSelectedTextColor(this, Color.parseColor("#faebd7"));
            // Stores a drawable id, not a colour; Utility.setBackground receives this value and
            // applies it.
            preferenceManager.saveSelectedBackgroundColor(this, R.drawable.theme_star_sky);
            preferenceManager.saveSelectedFontSize(this, FONT_SIZE);
            preferenceManager.saveSelectedTheme(this, "Star Sky");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceManager preferenceManager = new PreferenceManager();
        int bgcolor = preferenceManager.getSelectedBackgroundColor(this);
        // The cache and hook are updated only when the stored value changed, but the background
        // itself is re-applied below on every resume.
        if (bgcolor != -111 && mBgColor != bgcolor) {
            mBgColor = bgcolor;
            handleBackgroundColorChanged();
        }

        View parent = findViewById(R.id.parent);
        if (parent != null && bgcolor != -111) {
            // Applied on every resume: a theme drawable's resource id or a picked colour.
            Utility.setBackground(parent, bgcolor);
        }

        // Only the changed settings fire their hooks, so a resume with nothing changed calls no
        // colour or font hooks.
        if (mTextColor != preferenceManager.getSelectedTextColor(this)) {
            mTextColor = preferenceManager.getSelectedTextColor(this);
            handleTextColorChangedChanged();
        }

        if (mHeaderColor != preferenceManager.getSelectedHeaderColor(this)) {
            mHeaderColor = preferenceManager.getSelectedHeaderColor(this);
            handleHeaderColorChanged();
        }

        // mFont is not reassigned here, so the hook runs on every resume while the stored font
        // differs from the one cached at creation.
        if (!mFont.equalsIgnoreCase(preferenceManager.getSelectedFont(this))) {
            handleFontChanged();
        }

        // Called on every resume, changed or not, so subclasses re-apply the stored size each
        // time.
        notifyFontSizeChanged(preferenceManager.getSelectedFontSize(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // The result code is ignored; any return with this request code re-applies the background
        // and fires the background and text hooks.
        switch (requestCode) {
            case SETTING_ACTIVITY_REQUEST_CODE:
                PreferenceManager preferenceManager = new PreferenceManager();
                int bgcolor = preferenceManager.getSelectedBackgroundColor(this);

                View parent = findViewById(R.id.parent);
                // Like onResume, the -111 marker is skipped.
                if (parent != null && bgcolor != -111) {
                    mBgColor = bgcolor;
                    Utility.setBackground(parent, bgcolor);
                    handleBackgroundColorChanged();
                    handleTextColorChangedChanged();
                }
                break;
        }
    }

    /**
     * Looks the controls up in the activity's own layout.
     */
    public void initPlusMinusButton() {
        initPlusMinusButton(null);
    }

    /**
     * With a non-null parent the controls are found inside that view instead, e.g. an inflated
     * dialog or fragment layout. All three ids must be present, because the views are used without
     * null checks.
     */
    public void initPlusMinusButton(View parent) {
        PreferenceManager preferenceManager = new PreferenceManager();
        mCurrentFontSize = preferenceManager.getSelectedFontSize(this);

        if (parent == null) {
            mPlusImageView = findViewById(R.id.font_plus);
            mMinusImageView = findViewById(R.id.font_minus);
            mAdjustFontTextView = findViewById(R.id.adjust_size_textview);
        } else {
            mPlusImageView = parent.findViewById(R.id.font_plus);
            mMinusImageView = parent.findViewById(R.id.font_minus);
            mAdjustFontTextView = parent.findViewById(R.id.adjust_size_textview);
        }

        // Clicks are routed to onClick below, which tells the two buttons apart by view id.
        mMinusImageView.setOnClickListener(this);
        mPlusImageView.setOnClickListener(this);
        Utility.setImageViewTint(mMinusImageView, mTextColor);
        Utility.setImageViewTint(mPlusImageView, mTextColor);
        mAdjustFontTextView.setTextColor(mTextColor);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.font_plus:
                // The bound is checked before the step, so the size stops at 50, e.g. 49 becomes
                // 50 and a further press does nothing. A fractional start such as 49.5 would step
                // to 50.5.
                if (mCurrentFontSize < 50) {
                    mCurrentFontSize += 1;
                    PreferenceManager preferenceManager = new PreferenceManager();
                    // Saved straight away so onResume and other screens read the new size.
                    preferenceManager.saveSelectedFontSize(this, mCurrentFontSize);
                    notifyFontSizeChanged(mCurrentFontSize);
                }
                break;

            case R.id.font_minus:
                // The lower limit works the same way, so 16 becomes 15 and 15 stays 15.
                if (mCurrentFontSize > 15) {
                    mCurrentFontSize -= 1;
                    PreferenceManager preferenceManager = new PreferenceManager();
                    preferenceManager.saveSelectedFontSize(this, mCurrentFontSize);
                    notifyFontSizeChanged(mCurrentFontSize);
                }
                break;
        }
    }

    /**
     * Empty hook; subclasses override it to apply the size to their text views.
     */
    public void notifyFontSizeChanged(float fontSize) {
    }

    protected void changeBackgroundColor() {
        //init color picker object
        final ColorPicker colorPicker = new ColorPicker(this);
        ArrayList<String> colors = new ArrayList<>();
        colors.add("#b991ce");
        colors.add("#82b2cb");
        colors.add("#521155");
        colors.add("#6a3ab2");
        colors.add("#b31f1f");
        colors.add("#a96262");
        colors.add("#557568");
        colors.add("#ffa500");
        colors.add("#990066");
        colors.add("#0000ff");
        colors.add("#bc8e56");
        colors.add("#00d2ff");
        colors.add("#666666");
        colors.add("#ffd700");
        colors.add("#ffc0cb");
        colors.add("#ff7373");
        colors.add("#cccccc");
        colors.add("#003366");
        colors.add("#faebd7");
        colors.add("#f6546a");
        colors.add("#404040");
        colors.add("#20b2aa");
        colors.add("#ff00ff");
        colors.add("#0e2f44");
        colors.add("#ff7f50");
        colors.add("#daa520");
        colors.add("#0099cc");
        colors.add("#8a2be2");
        colors.add("#31698a");
        colors.add("#000000");
        colors.add("#ffffff");
        // Five columns with round buttons; the current background value is passed as the
        // preselected colour.
        colorPicker.setColors(colors).setDefaultColorButton(mBgColor).setColumns(5).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // A colour of 0 is ignored; "#000000" parses to 0xFF000000, not 0, so black can
                // still be chosen.
                if (color != 0) {
                    Log.d("position", position + "");
                    final View parent = findViewById(R.id.parent);
                    if (parent != null) {
                        // Sets the colour immediately; onResume applies the stored value again.
                        parent.setBackgroundColor(color);
                    }
                    PreferenceManager preferenceManager = new PreferenceManager();
                    // Saving a colour int replaces any theme drawable id stored under this
                    // preference.
                    preferenceManager.saveSelectedBackgroundColor(BaseAppCompactActivity.this, color);
                    mBgColor = color;
                    handleBackgroundColorChanged();
                }
            }

            @Override
            public void onCancel() {
            }
        }).setRoundColorButton(true).show();
    }

    protected void changeTextColor() {
        //init color picker object
        final ColorPicker colorPicker = new ColorPicker(this);
        ArrayList<String> colors = new ArrayList<>();
        colors.add("#ECCEF5");
        colors.add("#FE2E2E");
        colors.add("#82FA58");
        colors.add("#0000ff");
        colors.add("#FA58F4");
        colors.add("#2EFEF7");
        colors.add("#990066");
        colors.add("#00d2ff");
        colors.add("#bc8e56");
        colors.add("#666666");
        colors.add("#FFFF00");
        colors.add("#ffc0cb");
        colors.add("#ffe4e1");
        colors.add("#ffd700");
        colors.add("#d3ffce");
        colors.add("#ffa500");
        colors.add("#7fffd4");
        colors.add("#faebd7");
        colors.add("#008000");
        colors.add("#660066");
        colors.add("#dddddd");
        colors.add("#ff7f50");
        colors.add("#ffdab9");
        colors.add("#8a2be2");
        colors.add("#ccff00");
        colors.add("#0099cc");
        colors.add("#000080");
        colors.add("#f6546a");
        colors.add("#000000");
        colors.add("#ffffff");
        // Unlike the background picker, no view is changed here; subclasses repaint text in
        // handleTextColorChangedChanged.
        colorPicker.setColors(colors).setDefaultColorButton(mTextColor).setColumns(5).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                if (color != 0) {
                    Log.d("position", position + "");
                    PreferenceManager preferenceManager = new PreferenceManager();
                    preferenceManager.saveSelectedTextColor(BaseAppCompactActivity.this, color);
                    mTextColor = color;
                    handleTextColorChangedChanged();
                }
            }

            @Override
            public void onCancel() {
            }
        }).setRoundColorButton(true).show();
    }

    protected void changeHeaderColor() {
        //init color picker object
        final ColorPicker colorPicker = new ColorPicker(this);
        ArrayList<String> colors = new ArrayList<>();
        colors.add("#b991ce");
        colors.add("#82b2cb");
        colors.add("#521155");
        colors.add("#6a3ab2");
        colors.add("#b31f1f");
        colors.add("#a96262");
        colors.add("#557568");
        colors.add("#ffa500");
        colors.add("#990066");
        colors.add("#0000ff");
        colors.add("#bc8e56");
        colors.add("#00d2ff");
        colors.add("#666666");
        colors.add("#ffd700");
        colors.add("#ffc0cb");
        colors.add("#ff7373");
        colors.add("#cccccc");
        colors.add("#003366");
        colors.add("#faebd7");
        colors.add("#f6546a");
        colors.add("#404040");
        colors.add("#20b2aa");
        colors.add("#ff00ff");
        colors.add("#0e2f44");
        colors.add("#ff7f50");
        colors.add("#daa520");
        colors.add("#0099cc");
        colors.add("#8a2be2");
        colors.add("#31698a");
        colors.add("#000000");
        colors.add("#ffffff");
        colorPicker.setColors(colors).setDefaultColorButton(mHeaderColor).setColumns(5).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onChooseColor(int position, int color) {
                // As with the other pickers, a colour of 0 makes no change and nothing is saved.
                if (color != 0) {
                    Log.d("position", position + "");
                    PreferenceManager preferenceManager = new PreferenceManager();
                    preferenceManager.saveSelectedHeaderColor(BaseAppCompactActivity.this, color);
                    mHeaderColor = color;
                    handleHeaderColorChanged();
                }
            }

            @Override
            public void onCancel() {
            }
        }).setRoundColorButton(true).show();
    }

    /**
     * The four handle methods are empty hooks that subclasses override; the caching fields are
     * already updated when each is called.
     */
    public void handleHeaderColorChanged() {
    }

    public void handleBackgroundColorChanged() {
    }

    public void handleTextColorChangedChanged() {
    }

    public void handleFontChanged() {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Home finishes this activity here, so BaseActivity's delegation of home to the framework
        // is not reached; other items, such as share and settings, fall through to BaseActivity.
        if (id == R.id.change_color) {
            changeBackgroundColor();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTextViewColor(TextView textView) {
        textView.setTextColor(mTextColor);
    }

    /**
     * Uses the text colour for both the normal and selected tab text, so tabs differ only by the
     * indicator.
     */
    public void setTabLayoutColor(TabLayout tabLayout) {
        tabLayout.setTabTextColors(mTextColor, mTextColor);
    }

    public void setToolbarBGColor(Toolbar toolbar) {
        toolbar.setBackgroundColor(mHeaderColor);
    }

    public void setToolbarTextColor(Toolbar toolbar) {
        toolbar.setTitleTextColor(mTextColor);
    }

    public void setToolbarBackColor() {
        // Expects a support action bar to be set, since the tinted arrow is installed on it.
        Drawable drawable = ResourcesCompat.getDrawable(getResources() ,R.drawable.abc_ic_ab_back_material, getTheme());
        if (drawable != null) {
            drawable.setColorFilter(mTextColor, PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    public static void setButtonBg(Button button, int color) {
        // A ColorStateList uses the first matching state set, so pressed comes before enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked} // unchecked
        };

        // Adding 100 to the packed ARGB int adds to its low byte, the blue channel, e.g.
        // 0xFF31698A becomes 0xFF3169EE. A blue value above 155 carries into green, e.g.
        // 0xFF0000FF becomes 0xFF000163.
        int[] colors = new int[]{
                color + 100,
                color,
                color,
                color
        };
        button.setBackgroundTintList(new ColorStateList(states, colors));
    }

    /**
     * A static variant that takes separate normal and selected colours instead of the cached text
     * colour.
     */
    public static void setTabLayoutColor(TabLayout tabLayout, int normalTabColor, int selectedTabColor) {
        tabLayout.setTabTextColors(normalTabColor, selectedTabColor);
    }
}
