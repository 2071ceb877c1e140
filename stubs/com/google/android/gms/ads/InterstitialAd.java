// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads at once (onAdLoaded posted to the main looper); show() reports opened then closed, as
 * a test ad the user closes. A shown ad must be loaded again.
 */
public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private boolean mIsLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mIsLoaded = true;
        mHandler.post(() -> {
            if (mAdListener != null) mAdListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Nothing appears on screen: onAdOpened and onAdClosed are posted back to back, so an app
     * waiting for the close resumes at once.
     */
    public void show() {
        if (!mIsLoaded) return;
        mIsLoaded = false;
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
                mAdListener.onAdClosed();
            }
        });
    }
}
