/*
 * Lets the user pick a visual theme by swiping through a JazzyViewPager with an accordion
 * transition, showing one page per entry of THEMES. Each page is inflated on demand and colored
 * from its Theme. Tapping a page's button saves that Theme through PreferenceManager, returns its
 * id as the result code and closes the activity. Header and title colors are read from saved
 * preferences and applied after the toolbar becomes the support action bar. The companion object
 * holds the theme ids, the ordered THEMES list and a lookup by id.
 */
package com.melvinex.horoscope

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter

import com.melvinex.aries.model.Theme
import com.melvinex.horoscope.io.PreferenceManager
import com.melvinex.horoscope.util.TypefaceSpan
import com.jfeinstein.jazzyviewpager.JazzyViewPager
import com.jfeinstein.jazzyviewpager.OutlineContainer

class ThemeSelectionActivity : BaseAppCompactActivity() {

    private var mToolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.theme_selection_layout)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(mToolbar)
        title = TypefaceSpan.getText(this, title.toString())
        val jazzyPager = findViewById<JazzyViewPager>(R.id.jazzy_pager)

        jazzyPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion)
        // Keeps up to three pages on each side of the current one alive, so a short swipe reuses
        // pages instead of re-inflating them.
        jazzyPager.setOffscreenPageLimit(3)
        jazzyPager.setAdapter(MainAdapter())
        jazzyPager.setPageMargin(30)

        // These run after setSupportActionBar, because both style the action bar that the call
        // installs.
        handleHeaderColorChanged()
        handleTextColorChangedChanged()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Overrides the base hook: rereads the header color from preferences and paints both the
     * action bar and its stacked area with it, so the bar follows the stored choice.
     */
    override fun handleHeaderColorChanged() {
        mHeaderColor = PreferenceManager().getSelectedHeaderColor(this)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(mHeaderColor))
        supportActionBar?.setStackedBackgroundDrawable(ColorDrawable(mHeaderColor))
    }

    override fun handleTextColorChangedChanged() {
        setToolbarTextColor(mToolbar)
    }

    /**
     * Builds pages from THEMES and also serves as the click listener for every page's button.
     */
    private inner class MainAdapter :
    PagerAdapter(), View.OnClickListener {

        /**
         * JazzyViewPager may wrap a page in an OutlineContainer, so the page object is compared
         * with the wrapper's first child rather than the wrapper itself.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            if (view is OutlineContainer) {
                return view.getChildAt(0) === obj
            } else {
                return view === obj
            }
        }

        override fun getCount(): Int {
            return THEMES.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inflated with no parent and is attached to the container explicitly
            // below.
            val view = layoutInflater.inflate(R.layout.theme_selection_raw, null)

            val themeImageLayout = view.findViewById<RelativeLayout>(R.id.theme_image_layout)
            val themeName = view.findViewById<TextView>(R.id.theme_name)
            val button = view.findViewById<Button>(R.id.theme_button)
            val dummyDesc = view.findViewById<TextView>(R.id.dummy_desc)
            themeImageLayout.setBackgroundResource(THEMES[position].imageID)
            themeName.text = THEMES[position].name
            themeName.setTextColor(THEMES[position].fontColor)
            button.setTextColor(THEMES[position].fontColor)
            setButtonBg(button, THEMES[position].headerColor)
            dummyDesc.setTextColor(THEMES[position].fontColor)
            button.setOnClickListener(this)
            // The tag stores the page position so onClick can find the matching Theme; position 1,
            // for example, maps to THEMES[1], "Lonely Road", with id 18.
            button.tag = position

            container.addView(view)
            // Registers the page with the pager so that destroyItem can later find it by position
            // through findViewFromObject.
            findViewById<JazzyViewPager>(R.id.jazzy_pager).setObjectForPosition(view, position)
            return view
        }

        override fun onClick(v: View) {
            val index = v.tag as Int
            val theme = THEMES[index]
            PreferenceManager().saveTheme(baseContext, theme)
            // The result code is the theme's id, not its position; tapping page 1 returns 18.
            setResult(THEMES[index].id)
            finish()
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removes the view the pager registered for this position in instantiateItem; obj
            // itself is not used.
            container.removeView(findViewById<JazzyViewPager>(R.id.jazzy_pager).findViewFromObject(position))
        }
    }

    companion object {

        const val THEME_10 = 10
        const val THEME_11 = 11
        const val THEME_12 = 12
        const val THEME_13 = 13
        const val THEME_14 = 14
        const val THEME_15 = 15
        const val THEME_16 = 16
        const val THEME_17 = 17
        const val THEME_19 = 19
        const val THEME_20 = 20
        const val THEME_23 = 23
        const val THEME_5 = 5
        const val THEME_9 = 9
        const val THEME_8 = 8
        const val THEME_7 = 7
        const val THEME_6 = 6
        const val THEME_4 = 4
        const val THEME_3 = 3
        const val THEME_2 = 2
        const val THEME_24 = 24
        const val THEME_22 = 22
        const val THEME_21 = 21
        const val THEME_18 = 18

        const val THEME_1 = 1

        /**
         * No entry in THEMES has this id, so getTheme(NO_THEME) returns null.
         */
        const val NO_THEME = -1

        /**
         * List order sets page order, and ids are not contiguous: only ids 1, 18, 21, 22, 24, 3,
         * 4, 6, 7 and 11 appear, so the other THEME_ constants have no entry here.
         */
        val THEMES = mutableListOf(Theme(THEME_1, "Boat", R.drawable.theme_boat, Color.parseColor("#faebd7"), Color.parseColor("#f6546a")), Theme(THEME_18, "Lonely Road", R.drawable.theme_lonely_road, Color.parseColor("#faebd7"), Color.parseColor("#bc8e56")), Theme(THEME_21, "Maple Leaves", R.drawable.theme_maple_leaves, Color.parseColor("#faebd7"), Color.parseColor("#404040")), Theme(THEME_22, "Planets", R.drawable.theme_planets, Color.parseColor("#faebd7"), Color.parseColor("#521155")), Theme(THEME_24, "Star Sky", R.drawable.theme_star_sky, Color.parseColor("#faebd7"), Color.parseColor("#31698a")), Theme(THEME_3, "Starfish", R.drawable.theme_starfish, Color.parseColor("#faebd7"), Color.parseColor("#666666")), Theme(THEME_4, "Stones", R.drawable.theme_stones, Color.parseColor("#faebd7"), Color.parseColor("#31698a")), Theme(THEME_6, "Sunrise", R.drawable.theme_sunrise, Color.parseColor("#faebd7"), Color.parseColor("#521155")), Theme(THEME_7, "Tower", R.drawable.theme_tower, Color.parseColor("#faebd7"), Color.parseColor("#000000")), Theme(THEME_11, "Evening Sky", R.drawable.theme_evening_sky, Color.parseColor("#faebd7"), Color.parseColor("#521155")))

        /**
         * Scans THEMES in list order and returns the first Theme with a matching id, or null when
         * none matches, for example for 2 or NO_THEME.
         */
        fun getTheme(themeId: Int): Theme? {
            for (theme in THEMES) {
                if (theme.id == themeId) {
                    return theme
                }
            }
            return null
        }
    }
}
