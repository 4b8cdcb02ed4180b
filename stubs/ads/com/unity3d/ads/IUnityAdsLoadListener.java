/* Stand-in for the Unity Ads SDK (no registry here serves it): only the members the app calls. */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
}
