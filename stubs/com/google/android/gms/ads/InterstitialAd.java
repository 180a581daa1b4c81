/* Stand-in for Google Mobile Ads (an ad service, not served here): no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: each load reports no fill to the listener. */
public final class InterstitialAd {
    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
