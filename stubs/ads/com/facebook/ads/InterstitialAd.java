/* Stand-in for the Facebook Audience Network SDK (no registry here serves it): only the members the app calls. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** A load answers loaded at once; a show logs it. */
public class InterstitialAd {
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        Log.i("FacebookAds", "interstitial " + placementId + " shown");
        loaded = false;
        return true;
    }
}
