/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.sdk.adsbase.j;

import android.graphics.Rect;
import android.view.View;

/** Visibility check: true when at least the given percentage of the view shows on screen. */
public final class a {
    private a() {
    }

    public static boolean a(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        return shown * 100 >= (long) view.getWidth() * view.getHeight() * percent;
    }
}
