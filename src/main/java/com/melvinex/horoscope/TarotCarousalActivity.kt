/*
 * Activity that shows a tarot carousel under a toolbar styled with the inherited mHeaderColor and
 * mTextColor. The toolbar must become the support action bar before the title and action-bar
 * background are set. The carousel fragment is added only on first creation.
 */
package com.melvinex.horoscope

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.appcompat.widget.Toolbar

import com.melvinex.horoscope.fragment.CarouselFragment
import com.melvinex.horoscope.util.TypefaceSpan

class TarotCarousalActivity : BaseAppCompactActivity() {

    private var mToolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tarot_detail)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(mToolbar)
        // The title is first replaced by the TypefaceSpan text; the next lines rebuild that text
        // with a color span, so this first assignment mainly fixes the length used below.
        title = TypefaceSpan.getText(this, title.toString())
        // The `!!` throws if no support action bar was installed, for example when R.id.toolbar is
        // missing from the layout.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(mHeaderColor))
        val textSpan: SpannableString = TypefaceSpan.getText(this, title.toString())
        // The span runs from 0 to the current title's length, which is the length of the text
        // assigned two lines above.
        textSpan.setSpan(ForegroundColorSpan(mTextColor), 0, title.length, 0)
        title = textSpan
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.content, CarouselFragment(), "carosal").commit()
        }
    }
}
