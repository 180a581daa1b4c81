/* Stand-in for the CarouselView library's transformer (not served here): cards shrink and fade away from the centre. */
package com.gtomato.android.ui.transformer;

import android.view.View;

import com.gtomato.android.ui.widget.CarouselView;

public class FlatMerryGoRoundTransformer implements CarouselView.ViewTransformer {
    @Override
    public void transform(View view, float position) {
        float distance = Math.min(1f, Math.abs(position) / 3f);
        view.setScaleX(1f - 0.3f * distance);
        view.setScaleY(1f - 0.3f * distance);
        view.setAlpha(1f - 0.4f * distance);
    }
}
