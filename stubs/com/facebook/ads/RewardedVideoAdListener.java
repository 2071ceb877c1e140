// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
