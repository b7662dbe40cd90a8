package com.bramerel.collage.musically.flower.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Whether banners and interstitials may show. */
public class AdSettings {

    /** Preference set to true once the "remove ads" purchase is recorded. */
    public static final String KEY_REMOVE_ADS = "remove_ads";

    public static boolean shouldHideAds(Context context) {
        // False when the key was never written, so ads show until the purchase is recorded.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_REMOVE_ADS, false);
    }
}
