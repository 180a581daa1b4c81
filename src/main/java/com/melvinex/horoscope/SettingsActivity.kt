/*
 * Lets the user view and change the horoscope app's settings: notifications, text color, header
 * color, background theme, font and font size. It also shows a version label and share, rate and
 * more-apps links, and loads one ad banner. Each setting is read from PreferenceManager when the
 * screen opens and saved back as soon as the user changes it. The handle*Changed overrides repaint
 * the screen from the stored colors. Resetting to defaults or picking a font saves the choice,
 * sets the shared static typeface, then relaunches this screen with its own intent so it is
 * rebuilt with the new values.
 */
package com.melvinex.horoscope

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.melvinex.horoscope.io.AdManager
import com.melvinex.horoscope.io.PreferenceManager
import com.melvinex.horoscope.util.TypefaceSpan
import com.melvinex.horoscope.util.Utility
import com.melvinex.horoscope.views.CustomFontTextview
import com.google.android.gms.ads.AdView
import com.startapp.sdk.ads.banner.Banner

/**
 * Settings screen built on BaseAppCompactActivity, whose color fields and toolbar helpers it
 * overrides and calls. Every lateinit view field is filled by iniViews, which must run before any
 * other setup step.
 */
class SettingsActivity : BaseAppCompactActivity() {

    private lateinit var mTextColorView: View
    private lateinit var mHeaderColorView: View
    private lateinit var mTextChangeButton: LinearLayout
    private lateinit var mHeaderChangeButton: LinearLayout
    private lateinit var mNotificationCheckBox: Switch
    private lateinit var mTextChangeTextView: TextView
    private lateinit var mHeaderChangeTextView: TextView
    private lateinit var mNotificationTextView: TextView
    private lateinit var mResetThemeButton: Button
    private lateinit var mThemeButton: LinearLayout

    private lateinit var mFontSizeSeekBar: SeekBar
    private lateinit var mThemeTextView: TextView
    private lateinit var mFontSizeSampleTextView: TextView
    private lateinit var mFontSizeTextView: TextView

    private lateinit var mThemeCaptiomnTextView: TextView
    private lateinit var mHeaderColorCaptionTextView: TextView
    private lateinit var mTextColorCaptionTextView: TextView
    private lateinit var mAppearanceTextView: TextView
    private lateinit var mNotificationTitleTextView: TextView

    private lateinit var mVersionTextView: TextView
    private lateinit var mMiscTextView: TextView
    private lateinit var mShareTextView: TextView
    private lateinit var mRateTextView: TextView
    private lateinit var mMoreTextView: CustomFontTextview
    /**
     * Only one of the two ad references is set by showAds, and neither is set in a non-Play-Store
     * build. Both stay nullable so onDestroy can release whichever one exists.
     */
    private var mAdView: AdView? = null

    private lateinit var mToolbar: Toolbar
    private var mFaceBookAd: com.facebook.ads.AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(mToolbar)
        // Wraps the activity title in a span from TypefaceSpan, so the action bar shows it in the
        // app's custom font.
        title = TypefaceSpan.getText(this, title.toString())

        // The order matters: iniViews fills the lateinit fields that every later step reads.
        // Calling any step before it throws UninitializedPropertyAccessException.
        iniViews()
        initNotificationSettings()
        initTextColorSettings()
        initHeaderColorSettings()
        initThemeSettings()
        handleBackgroundColorChanged()
        handleTextColorChangedChanged()
        handleHeaderColorChanged()
        initResetToDefaultSettings()
        // Uses !! because setSupportActionBar was called above with a toolbar taken from the
        // layout.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initFontSize()
        initMislenious()
        setSelectedFont()
        initFontSettings()
        setVersionNumebr()
    }

    /**
     * Reads versionName from this app's own package info. If the package lookup fails, the stack
     * trace is printed and the version label keeps its layout text.
     */
    private fun setVersionNumebr() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = pInfo.versionName
            findViewById<CustomFontTextview>(R.id.version_textview).text = "App Version $versionName"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up every view the other setup and repaint methods use, then starts the ad load, which
     * needs the ad layouts from the same content view.
     */
    private fun iniViews() {
        mNotificationCheckBox = findViewById<Switch>(R.id.notification_checkbox)
        mTextColorView = findViewById(R.id.text_color)
        mHeaderColorView = findViewById(R.id.header_color)
        mTextChangeButton = findViewById<LinearLayout>(R.id.change_text_color_button)
        mHeaderChangeButton = findViewById<LinearLayout>(R.id.change_header_color_button)
        mTextChangeTextView = findViewById<TextView>(R.id.text_color_textview)
        mHeaderChangeTextView = findViewById<TextView>(R.id.header_color_textview)
        mNotificationTextView = findViewById<TextView>(R.id.notificatiomn_textview)
        mResetThemeButton = findViewById<Button>(R.id.reset_theme_button)
        mThemeButton = findViewById<LinearLayout>(R.id.change_theme_button)
        mThemeTextView = findViewById<TextView>(R.id.theme_textview)
        mFontSizeSampleTextView = findViewById<TextView>(R.id.font_size_sample_textview)
        mFontSizeTextView = findViewById<TextView>(R.id.font_size_textview)
        mFontSizeSeekBar = findViewById<SeekBar>(R.id.font_size_seekBar)
        mThemeCaptiomnTextView = findViewById<TextView>(R.id.theme_caption_textview)
        mHeaderColorCaptionTextView = findViewById<TextView>(R.id.header_color_caption_textview)
        mTextColorCaptionTextView = findViewById<TextView>(R.id.text_color_caption_textview)
        mAppearanceTextView = findViewById<TextView>(R.id.appearance_textview)
        mNotificationTitleTextView = findViewById<TextView>(R.id.notification_textview)
        mMiscTextView = findViewById<TextView>(R.id.misc_textview)
        mShareTextView = findViewById<TextView>(R.id.share_textview)
        mRateTextView = findViewById<TextView>(R.id.rate_textview)
        mMoreTextView = findViewById<CustomFontTextview>(R.id.more_apps_textview)
        mVersionTextView = findViewById<TextView>(R.id.version_textview)
        showAds()
    }

    /**
     * Picks an ad network in three cases. In a Play Store build, the remote config value for the
     * key "<sign string in lower case>_ad_type" decides: if it equals 1 and AdManager reports the
     * Facebook app installed, a Facebook banner loads. Any other value, or no Facebook app, loads
     * an AdMob banner. A non-Play-Store build only makes the layout's start.io Banner visible and
     * keeps no reference to it.
     */
    private fun showAds() {
        if (resources.getBoolean(R.bool.play_store_app)) {
            val adLayout = findViewById<LinearLayout>(R.id.adview_layout)
            val firebaseRemoteConfig = (application as HoroscopeApplication).remoteConfig
            if (firebaseRemoteConfig.getLong(getString(R.string.sign).toLowerCase() + "_ad_type") == 1L && AdManager.isFacebookAppInstalled(this)) {
                mFaceBookAd = AdManager.initFBAd(this, adLayout)
            } else {
                mAdView = AdManager.initAdMobAd(this, adLayout)
            }
        } else {
            findViewById<Banner>(R.id.startAppBanner).visibility = View.VISIBLE
        }

    }

    /**
     * Shows the stored font's display name. getFontForFileName turns, for example,
     * "new_rocker.ttf" into "Rocker", and any file name it does not know shows as "Gabriela".
     */
    fun setSelectedFont() {
        val fontTextview = findViewById<CustomFontTextview>(R.id.selected_font_textview)
        val fileName = PreferenceManager().getSelectedFont(this)
        fontTextview.text = getFontForFileName(fileName)
    }

    /**
     * Wires the three link labels. Share opens a system chooser with a plain-text Play Store link
     * built from this package name.
     */
    private fun initMislenious() {
        mShareTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check Out--" + getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check Out-- https://play.google.com/store/apps/details?id=" + packageName)
                startActivity(Intent.createChooser(sharingIntent, "Share App"))
            }
        })
        // Rate opens the market: URI for this package. If no app can handle it, startActivity
        // throws, and the exception is printed and swallowed so the screen stays open.
        mRateTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
        // More apps opens a web URL for the developer page. Failures are handled the same way as
        // the rate link.
        mMoreTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Apps&hl=en")))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * The stored size is a float. The sample text uses it directly, while the seek bar truncates
     * it, so 20.7 sets progress 20. The listener is attached after these assignments, so loading
     * the stored value does not save it again.
     */
    private fun initFontSize() {
        val progress = PreferenceManager().getSelectedFontSize(this)
        mFontSizeSampleTextView.textSize = progress
        mFontSizeSeekBar.progress = progress.toInt()
        // SeekBar.min exists only from API 26. On older devices the bar can still go below 15,
        // which is why the listener checks the value too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFontSizeSeekBar.min = 15
        }
        mFontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires whenever the progress value changes, including programmatic changes such as
            // the reset dialog setting 20. Values under 15 are ignored, so this listener never
            // stores a size below 15: dragging to 12 leaves both the sample and the stored size at
            // their last value of 15 or more.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                if (progress >= 15) {
                    mFontSizeSampleTextView.textSize = progress.toFloat()
                    PreferenceManager().saveSelectedFontSize(this@SettingsActivity, progress.toFloat())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

    }

    /**
     * The switch is set from the stored flag before the listener is attached, so setting the
     * initial state does not write the preference back.
     */
    private fun initNotificationSettings() {
        mNotificationCheckBox.isChecked = PreferenceManager().isNotificationEnable(this)
        mNotificationCheckBox.setOnCheckedChangeListener { compoundButton, b -> PreferenceManager().setNotification(this@SettingsActivity, b) }
    }

    private fun initTextColorSettings() {
        mTextChangeButton.setOnClickListener { changeTextColor() }
    }

    private fun initFontSettings() {
        val fontCaption = findViewById<LinearLayout>(R.id.change_font_button)
        fontCaption.setOnClickListener { showFontOptions() }
    }

    private fun initHeaderColorSettings() {
        mHeaderChangeButton.setOnClickListener { changeHeaderColor() }
    }

    /**
     * Shows the stored theme name and opens ThemeSelectionActivity with request code 111. The
     * result comes back through onActivityResult.
     */
    private fun initThemeSettings() {
        val themeCaption = findViewById<CustomFontTextview>(R.id.selected_theme_textview)
        themeCaption.text = PreferenceManager().getSelectedTheme(this)
        mThemeButton.setOnClickListener { startActivityForResult(Intent(this@SettingsActivity, ThemeSelectionActivity::class.java), 111) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked. Any result code within the THEME_1..THEME_24 range
        // triggers a refresh, in which the parent's background and the theme label are re-read
        // from preferences. Any other result code, including a cancel outside that range, leaves
        // the screen as it is.
        if (resultCode in ThemeSelectionActivity.THEME_1..ThemeSelectionActivity.THEME_24) {
            findViewById<View>(R.id.parent).setBackgroundResource(PreferenceManager().getSelectedBackgroundColor(this))
            val themeCaption = findViewById<CustomFontTextview>(R.id.selected_theme_textview)
            themeCaption.text = PreferenceManager().getSelectedTheme(this)
        }
    }

    /**
     * Asks for confirmation before restoring the default look. The "no" button is passed a null
     * listener, so nothing is saved for it.
     */
    private fun initResetToDefaultSettings() {
        mResetThemeButton.setOnClickListener { v ->
            Utility.displayTwoButtonsDialog(
                    this@SettingsActivity,
                    "Reset To Default",
                    "Are you sure you want to change to default theme?",
                    android.R.string.yes,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        val preference = PreferenceManager()
                        // The header color is saved twice. The later call below is the value that
                        // remains stored.
                        preference.saveSelectedHeaderColor(this@SettingsActivity, ResourcesCompat.getColor(resources, R.color.colorPrimary, theme))
                        // Stores the defaults: text color #faebd7, background drawable
                        // theme_star_sky, font size 20 and theme name "Star Sky".
                        preference.saveSelectedTextColor(this@SettingsActivity, Color.parseColor("#faebd7"))
                        preference.saveSelectedBackgroundColor(this@SettingsActivity, R.drawable.theme_star_sky)
                        preference.saveSelectedFontSize(this@SettingsActivity, 20f)
                        preference.saveSelectedTheme(this@SettingsActivity, "Star Sky")
                        preference.saveSelectedHeaderColor(this@SettingsActivity, Color.parseColor("#31698a"))

                        // Updates the visible theme label directly, without reading the value just
                        // saved.
                        val themeCaption = findViewById<CustomFontTextview>(R.id.selected_theme_textview)
                        themeCaption.text = "Star Sky"
                        // Sets the base class color fields to the same defaults, so they match
                        // what was saved before the repaint methods below run.
                        mBgColor = R.drawable.theme_star_sky
                        mTextColor = Color.parseColor("#faebd7")
                        mHeaderColor = Color.parseColor("#31698a")
                        findViewById<View>(R.id.parent).setBackgroundResource(R.drawable.theme_star_sky)
                        handleBackgroundColorChanged()
                        handleHeaderColorChanged()
                        handleTextColorChangedChanged()
                        mFontSizeSampleTextView.textSize = 20f
                        // If the bar was on another value, this triggers onProgressChanged, which
                        // saves 20 again. That is harmless because 20 is at least 15.
                        mFontSizeSeekBar.progress = 20
                        // Restores roboto_slab as the font. The static sTypeface is assigned
                        // before finish() and startActivity(intent) relaunch this screen with its
                        // own intent, so the new screen starts with the default typeface already
                        // set.
                        preference.saveSelectedFont(this@SettingsActivity, "roboto_slab.ttf")
                        CustomFontTextview.sTypeface = Typeface.createFromAsset(assets, "roboto_slab.ttf");
                        finish()
                        startActivity(intent)
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                    },
                    android.R.string.no,
                    null)
        }

    }

    override fun handleBackgroundColorChanged() {
        PreferenceManager().getSelectedBackgroundColor(this)
    }

    /**
     * Applies the stored text color to every label, the text-color swatch, the reset button and
     * the toolbar text, then calls the base class's setToolbarBackColor. Any new label added to
     * the layout must be added here, or it will keep its layout color after a theme change.
     */
    override fun handleTextColorChangedChanged() {
        val selectedTextColor = PreferenceManager().getSelectedTextColor(this)
        mTextChangeTextView.setTextColor(selectedTextColor)
        mHeaderChangeTextView.setTextColor(selectedTextColor)
        mNotificationTextView.setTextColor(selectedTextColor)
        setToolbarTextColor(mToolbar)
        mTextColorView.setBackgroundColor(selectedTextColor)
        mResetThemeButton.setTextColor(selectedTextColor)
        mThemeTextView.setTextColor(selectedTextColor)
        mFontSizeSampleTextView.setTextColor(selectedTextColor)
        mFontSizeTextView.setTextColor(selectedTextColor)

        mThemeCaptiomnTextView.setTextColor(selectedTextColor)
        mHeaderColorCaptionTextView.setTextColor(selectedTextColor)
        mTextColorCaptionTextView.setTextColor(selectedTextColor)
        mAppearanceTextView.setTextColor(selectedTextColor)
        mNotificationTitleTextView.setTextColor(selectedTextColor)


        mMiscTextView.setTextColor(selectedTextColor)
        mShareTextView.setTextColor(selectedTextColor)
        mRateTextView.setTextColor(selectedTextColor)
        mMoreTextView.setTextColor(selectedTextColor)

        mVersionTextView.setTextColor(selectedTextColor)
        findViewById<CustomFontTextview>(R.id.selected_theme_textview).setTextColor(selectedTextColor)
        findViewById<CustomFontTextview>(R.id.selected_font_textview).setTextColor(selectedTextColor)
        findViewById<CustomFontTextview>(R.id.font_caption_textview).setTextColor(selectedTextColor)
        findViewById<CustomFontTextview>(R.id.font_textview).setTextColor(selectedTextColor)
        setToolbarBackColor()
    }

    /**
     * Paints the toolbar, the header swatch, the two dividers and the four buttons' tints with the
     * stored header color.
     */
    override fun handleHeaderColorChanged() {
        val selectedHeaderColor = PreferenceManager().getSelectedHeaderColor(this)
        mToolbar.setBackgroundColor(selectedHeaderColor)
        mHeaderColorView.setBackgroundColor(selectedHeaderColor)
        // A ColorStateList takes the first state set that matches, so pressed comes before
        // enabled.
        val states = arrayOf<IntArray>(intArrayOf(android.R.attr.state_pressed), // pressed
                intArrayOf(android.R.attr.state_enabled), // enabled
                intArrayOf(-android.R.attr.state_enabled), // disabled
                intArrayOf(-android.R.attr.state_checked)  // unchecked

        )

        // Pressed uses the raw int value plus 100; the other three states use the header color.
        val colors = intArrayOf(selectedHeaderColor + 100,
                selectedHeaderColor,
                selectedHeaderColor,
                selectedHeaderColor)
        // Because colors are plain ARGB ints, the +100 for the pressed state adds to the blue
        // byte. For example, 0xFF31698A becomes 0xFF3169EE. A blue byte above 155 carries into
        // green: 0x...C8 plus 100 gives blue 0x2C and raises green by one. One list instance is
        // shared by all four buttons.
        val myList = ColorStateList(states, colors)
        mTextChangeButton.backgroundTintList = myList
        mHeaderChangeButton.backgroundTintList = myList
        mResetThemeButton.backgroundTintList = myList
        mThemeButton.backgroundTintList = myList
        findViewById<View>(R.id.divider1).setBackgroundColor(selectedHeaderColor)
        findViewById<View>(R.id.divider6).setBackgroundColor(selectedHeaderColor)
    }


    /**
     * Destroys whichever ad view showAds created and clears the reference. The null checks cover
     * the network that was not chosen and the non-Play-Store build.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mAdView != null) {
            mAdView!!.destroy()
            mAdView = null
        }
        if (mFaceBookAd != null) {
            mFaceBookAd!!.destroy()
            mFaceBookAd = null
        }
    }

    /**
     * Builds eight labels, each drawn in its own font. The when below maps the tapped index to an
     * asset file, so the order of this array and of the when branches must stay in step: index 4
     * is "Rocker", which maps to new_rocker.ttf.
     */
    private fun showFontOptions() {
        val fonts = arrayOf<SpannableString>(TypefaceSpan.getCorbenText(this, "Corben"), TypefaceSpan.getEmilysCandyText(this, "Emily Candy"), TypefaceSpan.getGabrielaText(this, "Gabriela"), TypefaceSpan.getImmortalText(this, "Immortal"), TypefaceSpan.getRockerText(this, "Rocker"), TypefaceSpan.getRobotoText(this, "Roboto"), TypefaceSpan.getSalsaText(this, "Salsa"), TypefaceSpan.getYatraText(this, "Yatra"))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(TypefaceSpan.getText(this, "Pick Your Font"))
        builder.setItems(fonts) { dialog, which ->
            var font = "IMMORTAL.ttf"
            when (which) {
                0 -> font = "corben.ttf"
                1 -> font = "emilys_candy.ttf"
                2 -> font = "gabriela.ttf"
                3 -> font = "IMMORTAL.ttf"
                4 -> font = "new_rocker.ttf"
                5 -> font = "roboto_slab.ttf"
                6 -> font = "salsa.ttf"
                7 -> font = "yatra.ttf"
            }
            // Saves the choice and loads the typeface from assets before relaunching this screen,
            // the same way as the reset flow. Typeface.createFromAsset throws if the file name is
            // not a real asset.
            PreferenceManager().saveSelectedFont(this@SettingsActivity, font)
            CustomFontTextview.sTypeface = Typeface.createFromAsset(assets, font)
            finish()
            startActivity(intent)
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        }
        builder.show()
    }

    /**
     * The inverse of the index mapping in showFontOptions. Any file name not listed, including an
     * empty one, returns "Gabriela", which differs from the "IMMORTAL.ttf" fallback
     * showFontOptions uses for an unknown index.
     */
    fun getFontForFileName(fileName: String): String {
        when (fileName) {
            "corben.ttf" -> return "Corben"
            "emilys_candy.ttf" -> return "Emily Candy"
            "gabriela.ttf" -> return "Gabriela"
            "IMMORTAL.ttf" -> return "Immortal"
            "new_rocker.ttf" -> return "Rocker"
            "roboto_slab.ttf" -> return "Roboto"
            "salsa.ttf" -> return "Salsa"
            "yatra.ttf" -> return "Yatra"
            else -> return "Gabriela"
        }
    }
}
