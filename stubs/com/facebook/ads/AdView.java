/* Stand-in for Facebook Audience Network (an ad service, not served here): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner view. */
public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
        removeAllViews();
    }
}
