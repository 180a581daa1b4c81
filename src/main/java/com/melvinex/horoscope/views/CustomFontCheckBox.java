/*
 * A check box whose label uses the roboto_slab.ttf asset font, cached in
 * CustomFontTextview.sTypeface.
 */
package com.melvinex.horoscope.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CustomFontCheckBox extends AppCompatCheckBox {

    public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    public CustomFontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomFontCheckBox(Context context) {
        super(context);
        setFont();
    }

    private void setFont() {
        // The cache is shared with the button and text view, so whichever view is built first
        // creates the typeface from assets.
        if (CustomFontTextview.sTypeface == null) {
            CustomFontTextview.sTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_slab.ttf");
        }
        setTypeface(CustomFontTextview.sTypeface);
    }

}
