/*
 * A text view that uses the roboto_slab.ttf asset font and owns the static typeface cache that the
 * button and check box also read and fill.
 */
package com.melvinex.horoscope.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomFontTextview extends AppCompatTextView {

    /**
     * Null until the first custom-font view or getTypeface call loads it; from then on every view
     * gets the same Typeface object.
     */
    public static Typeface sTypeface;

    public CustomFontTextview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    public CustomFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomFontTextview(Context context) {
        super(context);
        setFont();
    }

    private void setFont() {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_slab.ttf");
        }
        setTypeface(sTypeface);
    }

    /**
     * Lets code that has no custom view get the same cached font; any Context works, since only
     * its assets are used.
     */
    public static Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(context.getAssets(), "roboto_slab.ttf");
        }
        return sTypeface;
    }
}
