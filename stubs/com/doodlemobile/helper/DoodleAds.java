// Stand-in for the ads library, which is not rebuilt here: its one placeholder interstitial is
// always loaded, and showing it writes to the log.
package com.doodlemobile.helper;

import android.util.Log;

public class DoodleAds {
    public static boolean hasInterstitialAdsReady() {
        return true;
    }

    public static void showInterstitial() {
        Log.i("DoodleAds", "showInterstitial");
    }
}
