package com.bramerel.collage.musically.flower.helper;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

public class AnalyticsTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    /**
     * Logs the tapped control's label and shows the interstitial when it has loaded.
     */
    public static void track(InterstitialAd ad, Activity activity, String label) {
        Log.i(TAG, activity.getClass().getSimpleName() + ": " + label);
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
    }
}
