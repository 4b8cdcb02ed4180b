/* Stand-in for the Unity Ads SDK (no registry here serves it): only the members the app calls. */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** A load answers loaded at once; a show logs it. */
public class UnityAds {
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId) {
        Log.i("UnityAds", "interstitial " + placementId + " shown");
    }
}
