/*
 * A button that draws its text in the roboto_slab.ttf asset font, shared with the other
 * custom-font views through CustomFontTextview.sTypeface.
 */
package com.melvinex.horoscope.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CustomFontButton extends AppCompatButton {

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public CustomFontButton(Context context) {
        super(context);
        setFont();
    }

    private void setFont() {
        // Every constructor ends here; the first custom-font view of any kind loads the asset, and
        // later ones reuse the cached typeface.
        if (CustomFontTextview.sTypeface == null) {
            CustomFontTextview.sTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_slab.ttf");
        }
        setTypeface(CustomFontTextview.sTypeface);
    }

}
