// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once (onAdLoaded posted to the main looper); show() reports the impression, the video
 * completed and the close, as a test ad watched to the end. An ad shows once; destroy() drops
 * pending callbacks.
 */
public class RewardedVideoAd implements Ad {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener mListener;
    private boolean mIsLoaded = false;

    /**
     * The placement id is ignored, so every placement behaves alike.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        mListener = config.mListener;
        mIsLoaded = true;
        mHandler.post(() -> {
            if (mListener != null) mListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mIsLoaded;
    }

    /**
     * No video or activity is shown, and onError and onAdClicked are never called, unlike a real
     * ad.
     */
    public boolean show() {
        if (!mIsLoaded) return false;
        mIsLoaded = false;
        mHandler.post(() -> {
            if (mListener == null) return;
            mListener.onLoggingImpression(this);
            mListener.onRewardedVideoCompleted();
            mListener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mIsLoaded = false;
    }

    public static class RewardedVideoLoadConfigBuilder {
        private RewardedVideoAdListener mListener;

        public RewardedVideoLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            mListener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(mListener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        private final RewardedVideoAdListener mListener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            mListener = listener;
        }
    }
}
