/* Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members the app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A load answers loaded at once; a show logs it and grants the reward. */
public class RewardedAd {
    private final String adUnitId;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i("AdMob", "rewarded ad " + adUnitId + " shown");
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}
