// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.google.android.gms.ads.rewarded;

/**
 * No getType or getAmount, unlike the SDK's RewardItem.
 */
public interface RewardItem {
}
