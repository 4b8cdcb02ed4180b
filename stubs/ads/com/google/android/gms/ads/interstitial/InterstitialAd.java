/* Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members the app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/** A load answers loaded at once; a show logs it. */
public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        Log.i("AdMob", "interstitial " + adUnitId + " shown");
    }
}
