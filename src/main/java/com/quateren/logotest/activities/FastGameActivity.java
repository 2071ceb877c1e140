/*
 * Hosts the fast game mode. It sets up banner and interstitial ads, loads logos from the
 * activity's Realm into FastGameManager, and opens the game fragment on first creation.
 * Interstitials are shown on request only when ads are enabled and the screen is not finishing. A
 * back press at the root fragment returns to the logos screen.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quateren.logotest.R;
import com.quateren.logotest.interfaces.IOnAdListener;
import com.quateren.logotest.managers.AdsManager;
import com.quateren.logotest.managers.FastGameManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.utils.Consts;

public class FastGameActivity extends BaseActivity implements IOnAdListener, AdsManager.IOnInterstitialAdListener {
    private FrameLayout mAdViewContainer;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_fast_game;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {
        mAdViewContainer = findViewById(R.id.adViewContainer);
        // As on the levels screen, the banner exists only when ads should show.
        if (AdsManager.shouldShowAds()) {
            mAdView = AdsManager.createAndLoadBannerAd(this, mAdViewContainer);
        } else {
            mAdViewContainer.setVisibility(View.GONE);
        }
        // The interstitial is loaded whatever the ad setting; the setting is only checked when
        // showInterstitialAd runs.
        mInterstitialAd = AdsManager.createAndLoadInterstitialAd(this, this);
    }

    @Override
    protected void initActivityContent() {
        // Logos are loaded before the game fragment opens, using the Realm that
        // BaseActivity.onCreate opened.
        FastGameManager.getInstance().loadLogosFromDatabase(getRealm());
        NavigationManager.getInstance().goToGameFragment(this, true, false);
    }

    @Override
    public void showInterstitialAd() {
        // A missing ad is recreated and starts loading here, and the show call below uses that
        // same instance at once.
        if (mInterstitialAd == null) {
            mInterstitialAd = AdsManager.createAndLoadInterstitialAd(this, this);
        }
        if (AdsManager.shouldShowAds() && !isFinishing()) {
            AdsManager.showInterstitialAd(mInterstitialAd);
        }
    }

    @Override
    public void showRewardedAd(Consts.RewardedAdType rewardedAdType, int coins) {
    }

    @Override
    public void handleBackPress(boolean isFragmentBackPress, boolean isRootFragment) {
        // Only a fragment back press at the root goes to the logos screen; all other cases use the
        // base behaviour.
        if (isRootFragment && isFragmentBackPress) {
            NavigationManager.getInstance().goToLogosActivity(this);
        } else {
            super.handleBackPress(isFragmentBackPress, isRootFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner exists only when ads were enabled in initActivityView.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void onAdClosed() {

    }
}
