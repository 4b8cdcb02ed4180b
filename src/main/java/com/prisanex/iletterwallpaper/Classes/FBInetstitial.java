/*
 * Wraps one Facebook Audience Network interstitial: the constructor creates it for the fixed
 * placement and starts loading at once, and showAds displays it only if loading has finished,
 * otherwise doing nothing.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

/**
 * Facebook Audience Network interstitial, requested when created and shown by showAds.
 */
public class FBInetstitial {
    static final String PLACEMENT_ID = "fb-interstitial";
    InterstitialAd interstitialAd;

    public FBInetstitial(Context context) {
        interstitialAd = new InterstitialAd(context, PLACEMENT_ID);
        interstitialAd.loadAd();
    }

    public void showAds() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
