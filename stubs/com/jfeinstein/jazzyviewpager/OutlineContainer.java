/* Stand-in for the JazzyViewPager library's page frame (not served here). */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

public class OutlineContainer extends FrameLayout {
    public OutlineContainer(Context context) {
        super(context);
    }
}
