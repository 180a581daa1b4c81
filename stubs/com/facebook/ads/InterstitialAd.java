/* Stand-in for Facebook Audience Network (an ad service, not served here): no ad ever loads. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads: each load reports no fill to the listener. */
public final class InterstitialAd implements Ad {
    private InterstitialAdListener mListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
