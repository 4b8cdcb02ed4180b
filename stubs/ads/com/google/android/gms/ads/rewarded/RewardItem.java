/* Stand-in for the Google Mobile Ads SDK (no registry here serves it): only the members the app calls. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
