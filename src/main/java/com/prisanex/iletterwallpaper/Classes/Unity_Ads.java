/*
 * Wraps one Unity Ads interstitial for an activity. The constructor initializes the SDK with the
 * game id and test mode off, then starts loading the placement; the load callback sets loaded.
 * ShowInterstitial shows the ad only when loaded and then clears the flag, so each load allows one
 * show.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads interstitial, requested when created and shown by ShowInterstitial.
 */
public class Unity_Ads {
    static final String GAME_ID = "unity-game";
    static final String PLACEMENT_ID = "Interstitial_Android";
    Activity activity;
    boolean loaded;

    public Unity_Ads(Activity activity) {
        this.activity = activity;
        UnityAds.initialize(activity, GAME_ID, false);
        UnityAds.load(PLACEMENT_ID, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                loaded = true;
            }
        });
    }

    public void ShowInterstitial() {
        if (loaded) {
            UnityAds.show(activity, PLACEMENT_ID);
            loaded = false;
        }
    }
}
