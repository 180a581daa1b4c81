/*
 * Shows banner ads and full-screen ads from AdMob and Facebook, with all interstitial state held
 * in static fields that every caller shares. displayFullScreenAd picks a network from a remote
 * config value. The first display call for a network only creates its interstitial and starts
 * loading it. Later calls show the ad if it is loaded and not yet shown. After each show, a
 * 90-second countdown reloads the ad when it finishes, and the same countdown is the retry path
 * after a failed AdMob load. cleanUp resets every static field, so the next display call starts
 * again from initialisation.
 */
package com.melvinex.horoscope.io;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.melvinex.horoscope.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AdManager {
    private static com.google.android.gms.ads.InterstitialAd sInterstitialAd;
    /**
     * Set when the ad is shown and cleared when a new ad loads, so each loaded ad is shown at most
     * once.
     */
    private static boolean sIsInterstitialAdDisplayed;
    /**
     * Countdown started at init, after each show and after a failed load; when it finishes it
     * starts the next load.
     */
    private static Counter sTimer;
    /**
     * Guards the lazy init in displayInterstitialAd; cleanUp sets it back to false to force a
     * fresh init.
     */
    private static boolean sIsInitCalled;

    /**
     * Network codes. displayFullScreenAd compares the config value with the literal 1, which
     * equals FACEBOOK.
     */
    public static final int ADMOB = 0;
    public static final int FACEBOOK = 1;

    private static FacebookCounter sFacebookCounterTimer;
    private static com.facebook.ads.InterstitialAd sFacebookInterstitialAd;
    private static boolean sIsFacebookInterstitialAdDisplayed;
    private static boolean sIsFacebookInitCalled;
    /**
     * Listener from the most recent displayFullScreenAd call. It is told when the AdMob ad closes,
     * or when no AdMob ad can be shown.
     */
    private static InterstitialAdShowListener sInterstitialAdShowListener;

    @SuppressLint("MissingPermission")
    public static AdView initAdMobAd(Activity activity, ViewGroup parentView) {
        // Builds a smart banner, attaches it to parentView, starts its load and returns the view
        // to the caller.
        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(activity.getString(R.string.banner_id));
        parentView.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return mAdView;
    }

    public static com.facebook.ads.AdView initFBAd(Activity activity, ViewGroup parentView) {
        // Fixed 50-pixel-high Facebook banner, attached and loaded at once.
        com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(activity, activity.getString(R.string.facebook_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        parentView.addView(fbAdView);
        fbAdView.loadAd();
        return fbAdView;
    }

    public static void initInterstitialAd(Activity activity) {

        // SDK initialisation completes asynchronously; the callback is empty, so the code below
        // runs without waiting for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MobileAds.setAppVolume(0.5f);
        sIsInterstitialAdDisplayed = false;
        sInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        sInterstitialAd.setAdUnitId(activity.getString(R.string.fullscreen_id));
        // 90,000 ms countdown with 1,000 ms ticks; Counter.onFinish calls loadInterstitialAd.
        // Because it starts here as well as after the first load request below, a second load is
        // requested 90 seconds after init.
        sTimer = new Counter(90000, 1000);
        sTimer.start();
        sInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A freshly loaded ad can be shown again.
                sIsInterstitialAdDisplayed = false;
            }

            @Override
            public void onAdFailedToLoad(int error) {
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(error));
                // A failed load tries again when the 90-second countdown ends.
                if (sTimer != null) {
                    sTimer.start();
                }

            }

            @Override
            public void onAdClosed() {
                // Closing the ad hands control back to the caller through the stored listener.
                if (sInterstitialAdShowListener != null) {
                    sInterstitialAdShowListener.interstitialAdClosed();
                }
                super.onAdClosed();
            }
        });
        loadInterstitialAd();
    }

    @SuppressLint("MissingPermission")
    private static void loadInterstitialAd() {
        // Exceptions from the request are printed and dropped; a running countdown loads again
        // when it finishes.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            sInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayFullScreenAd(Activity activity, FirebaseRemoteConfig firebaseRemoteConfig, InterstitialAdShowListener listener) {
        // Stored before any check, so the latest listener replaces the earlier one even when
        // nothing is shown.
        sInterstitialAdShowListener = listener;
        // When play_store_app is false, no interstitial is shown and the listener is never called.
        if (activity.getResources().getBoolean(R.bool.play_store_app)) {
            String sign = activity.getString(R.string.sign);
            // The key is the lowercased sign resource plus "_ad_type", so a sign of "Aries" reads
            // "aries_ad_type". The value 1 picks Facebook only if isFacebookAppInstalled also
            // returns true. Any other value falls back to AdMob.
            if (firebaseRemoteConfig.getLong(sign.toLowerCase() + "_ad_type") == 1 && AdManager.isFacebookAppInstalled(activity)) {
                AdManager.displayFacebookInterstitialAd(activity);
            } else {
                AdManager.displayInterstitialAd(activity);
            }
        }
    }

    public static boolean isFacebookAppInstalled(Context context) {
        // Returns true if either of two package names resolves. The second name is tried only
        // after the first throws NameNotFoundException.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                packageManager.getPackageInfo("com.facebook.lite", PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e1) {
                return false;
            }
        }
        return true;
    }

    private static void displayInterstitialAd(Activity activity) {
        if (sIsInitCalled) {
            // Shows only an ad that is loaded and has not been shown; onAdLoaded clears the flag
            // again.
            if (!sIsInterstitialAdDisplayed && sInterstitialAd != null && sInterstitialAd.isLoaded()) {
                sInterstitialAd.show();
                sIsInterstitialAdDisplayed = true;
                // Counts down 90 seconds before loading the next ad.
                sTimer.start();
            } else if (sInterstitialAdShowListener != null) {
                sInterstitialAdShowListener.interstitialAdClosed();
            }
        } else {
            // The first call only initialises and starts the load, so nothing is shown on it; the
            // listener is called at once instead.
            initInterstitialAd(activity);
            sIsInitCalled = true;
            if (sInterstitialAdShowListener != null) {
                sInterstitialAdShowListener.interstitialAdClosed();
            }
        }
    }

    /**
     * Countdown whose only work is in onFinish, which reloads the AdMob interstitial.
     */
    public static class Counter extends CountDownTimer {

        public Counter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            this.cancel();
            loadInterstitialAd();
            System.out.println("Timer Completed.");
        }
    }

    /**
     * Same as Counter, but it reloads the Facebook interstitial.
     */
    public static class FacebookCounter extends CountDownTimer {

        public FacebookCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            this.cancel();
            loadFacebookInterstitialAd();
            System.out.println("Timer Completed.");
        }
    }

    /**
     * Cancels both countdowns before dropping them, so no onFinish runs against the nulled ads.
     * The init flags return to false, so the next display call initialises again.
     */
    public static void cleanUp() {
        sIsInterstitialAdDisplayed = false;
        sInterstitialAd = null;
        if (sTimer != null) {
            sTimer.cancel();
        }
        sTimer = null;
        sIsInitCalled = false;
        sIsFacebookInterstitialAdDisplayed = false;
        sFacebookInterstitialAd = null;
        if (sFacebookCounterTimer != null) {
            sFacebookCounterTimer.cancel();
        }
        sFacebookCounterTimer = null;
        sIsFacebookInitCalled = false;
        sInterstitialAdShowListener = null;
    }

    // Facebook
    public static void initFacebookInterstitialAd(Activity activity) {
        sIsInterstitialAdDisplayed = false;
        sFacebookInterstitialAd = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.facebook_fullscreen_id));

        // 90-second countdown; when it finishes, it calls loadFacebookInterstitialAd.
        sFacebookCounterTimer = new FacebookCounter(90000, 1000);
        sFacebookCounterTimer.start();

        // set the listener
        sFacebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // A newly loaded ad may be shown once.
                sIsFacebookInterstitialAdDisplayed = false;
            }

            // Load errors are ignored here; the next load happens only when the countdown
            // finishes.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });
        loadFacebookInterstitialAd();
    }

    @SuppressLint("MissingPermission")
    private static void loadFacebookInterstitialAd() {
        // Exceptions from loadAd are printed and dropped.
        try {
            sFacebookInterstitialAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void displayFacebookInterstitialAd(Activity activity) {
        // The first call only initialises; a later call shows the ad once it has loaded. This path
        // does not call sInterstitialAdShowListener.
        if (sIsFacebookInitCalled) {
            if (!sIsFacebookInterstitialAdDisplayed && sFacebookInterstitialAd != null && sFacebookInterstitialAd.isAdLoaded()) {
                sFacebookInterstitialAd.show();
                sIsFacebookInterstitialAdDisplayed = true;
                // Restarts the 90-second countdown that loads the next ad.
                sFacebookCounterTimer.start();
            }
        } else {
            initFacebookInterstitialAd(activity);
            sIsFacebookInitCalled = true;
        }
    }

    /**
     * Maps the four AdMob request error codes to text; any other code gives an empty string.
     */
    private static String getErrorReason(int error) {
        String errorReason = "";
        switch (error) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    /**
     * Callback for the caller of displayFullScreenAd. It fires only on the AdMob path.
     */
    public interface InterstitialAdShowListener {
        void interstitialAdClosed();
    }
}
