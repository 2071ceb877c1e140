// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

/**
 * Loads at once (onRewardedAdLoaded posted to the main looper); show() reports opened, the reward
 * earned and the close, as a test ad watched to the end. An ad shows once.
 */
public class RewardedAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsLoaded = false;

    public RewardedAd(Context context, String adUnitId) {
    }

    /**
     * The ad unit id and the request are ignored, and onRewardedAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        mIsLoaded = true;
        mHandler.post(callback::onRewardedAdLoaded);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!mIsLoaded) {
            mHandler.post(() -> callback.onRewardedAdFailedToShow(new AdError()));
            return;
        }
        mIsLoaded = false;
        mHandler.post(() -> {
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
    }
}
