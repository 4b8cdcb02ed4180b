/*
 * Loads and shows AdMob interstitials through one static slot. LoadIAd starts an asynchronous load
 * whose callback fills mInterstitialAd, or clears it on failure, and the static ShowIAd shows
 * whatever is in the slot. The instance that loads need not be the one that shows.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob interstitial. LoadIAd requests one; ShowIAd shows the loaded one, once.
 */
public class InterstitialAds {
    static final String AD_UNIT = "admob-interstitial";
    static InterstitialAd mInterstitialAd;

    public void LoadIAd(Context context) {
        InterstitialAd.load(context, AD_UNIT, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    public static void ShowIAd(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            // Emptied right after show, so each loaded ad is shown at most once and a second call
            // before the next LoadIAd shows nothing.
            mInterstitialAd = null;
        }
    }
}
