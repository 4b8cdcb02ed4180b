/* Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members the app calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A load answers loaded at once; an ad shows once, and grants the reward unless closed early. */
public class RewardedAd {
    /** Whether the user closes each shown ad before earning the reward. */
    public static boolean closedEarly;
    private final String adUnitId;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            Log.w("AdMob", "failed to show: the ad has already been shown");
            return;
        }
        shown = true;
        Log.i("AdMob", "rewarded ad " + adUnitId + " shown");
        if (!closedEarly) {
            listener.onUserEarnedReward(new RewardItem() {
            });
        }
    }
}
