/*
 * Hosts the levels and logo screens and reacts to each solved logo. After a solve it checks the
 * database for a newly opened level, which it announces with a sound, a sliding banner and
 * confetti. It then checks whether the level or the whole game is complete and shows the matching
 * dialog. It owns a banner, an interstitial and two rewarded ads. Rewarded requests start with
 * AdMob, an AdMob failure for extra coins falls back to Facebook, and a closed rewarded ad is
 * reloaded on its own platform before the reward is followed up.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.RewardedVideoAd;
import com.github.jinatonic.confetti.CommonConfetti;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quateren.logotest.R;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.fragments.LogoFragment;
import com.quateren.logotest.interfaces.ILogoSolvedListener;
import com.quateren.logotest.interfaces.IOnAdListener;
import com.quateren.logotest.managers.AdsManager;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

public class LogosActivity extends BaseActivity implements IOnAdListener, ILogoSolvedListener, AdsManager.IOnInterstitialAdListener, AdsManager.IOnRewardedAdListener {

    /**
     * Milliseconds the level-opened banner stays on screen before it slides up.
     */
    private static final int KONFETTI_TIME = 5000;
    /**
     * Schedules the banner's slide-up; its pending callbacks are cleared in onDestroy.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout mRootRl;
    private FrameLayout mAdViewContainer;
    private AdView mAdView;
    private TextView mNewLevelOpenedTv;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mAdmobRewardedAd;
    private RewardedVideoAd mFacebookRewardedAd;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_logos;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {
        mRootRl = findViewById(R.id.rl_root);
        mNewLevelOpenedTv = findViewById(R.id.tv_new_level_opened);
        mAdViewContainer = findViewById(R.id.adViewContainer);
        if (AdsManager.shouldShowAds()) {
            mAdViewContainer.setVisibility(View.VISIBLE);
            mAdView = AdsManager.createAndLoadBannerAd(this, mAdViewContainer);
        } else {
            mAdViewContainer.setVisibility(View.GONE);
        }
        // The interstitial and both rewarded ads are loaded even when shouldShowAds is false; only
        // the banner depends on it.
        mInterstitialAd = AdsManager.createAndLoadInterstitialAd(this, this);
        mAdmobRewardedAd = AdsManager.createAndLoadAdmobRewardedAd(this);
        mFacebookRewardedAd = AdsManager.createAndLoadFacebookRewardedAd(this, this);
    }

    @Override
    protected void initActivityContent() {
        NavigationManager.getInstance().goToLevelsFragment(this);
    }

    private void setAndShowOpenedLevelView(int level) {
        try {
            // Brought to front so the banner draws over the fragment content.
            mNewLevelOpenedTv.bringToFront();
            String levelText = getString(R.string.new_level_opened_text, String.valueOf(level));
            mNewLevelOpenedTv.setText(levelText);
            mNewLevelOpenedTv.setVisibility(View.VISIBLE);
            MyUtils.slideDown(mNewLevelOpenedTv, this);
            startConffeti();
            // After KONFETTI_TIME the banner slides back up; errors there are ignored, and
            // onDestroy removes the callback if the activity closes first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MyUtils.slideUpFromScreen(mNewLevelOpenedTv, LogosActivity.this);
                    } catch (Exception e) {

                    }
                }
            }, KONFETTI_TIME);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public void newLevelOpenedCheck() {
        try {
            int levelNumber = MyDatabase.getInstance().isNewLevelOpened(getRealm());
            // A result of -1 means no level was opened. The DataManager check stops a level that
            // is already known to be open from being announced again.
            if (levelNumber != -1 && !DataManager.getInstance().isLevelOpened(levelNumber)) {
                SoundManager.getInstance().playSound(R.raw.open_new_level_cheer);
                setAndShowOpenedLevelView(levelNumber);
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void startConffeti() {
        int[] colors = {getResources().getColor(R.color.lt_orange), getResources().getColor(R.color.lt_pink), getResources().getColor(R.color.lt_purple),
                getResources().getColor(R.color.lt_yellow)};

        // Fires a single burst of raining confetti over the root layout in the four theme colours.
        CommonConfetti.rainingConfetti(mRootRl, colors).oneShot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mHandler.removeCallbacksAndMessages(null);
            if (mAdView != null) {
                mAdView.destroy();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void showInterstitialAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = AdsManager.createAndLoadInterstitialAd(this, this);
        }
        // Unlike the fast game screen, there is no shouldShowAds check here; only a finishing
        // activity skips the ad.
        if (!isFinishing()) {
            AdsManager.showInterstitialAd(mInterstitialAd);
        }
    }

    @Override
    public void showRewardedAd(Consts.RewardedAdType rewardedAdType, int coins) {
        // Rewarded requests always try AdMob first; onRewardedAdFailToLoad decides what happens if
        // it fails.
        AdsManager.showAdmobRewardedAd(this, this, mAdmobRewardedAd, rewardedAdType, coins);
    }

    public void levelOrGameCompletedCheck(int levelNumber) {
        // Game completion is checked first, so the final logo shows only the game-completed dialog
        // and not the level dialog as well.
        if (MyDatabase.getInstance().isGameCompleted(getRealm())) {
            SoundManager.getInstance().playSound(R.raw.open_new_level_cheer);
            startConffeti();
            DialogUtils.showGameCompletedDialog(this);
        } else if (MyDatabase.getInstance().isLevelCompleted(getRealm(), levelNumber)) {
            DialogUtils.showLevelCompletedDialog(this, levelNumber);
        }
    }

    @Override
    public void onLogoSolved(int levelNumber) {
        // The level-opened check runs before the completion check, so the banner and confetti
        // start before any dialog appears.
        newLevelOpenedCheck();
        levelOrGameCompletedCheck(levelNumber);
    }

    @Override
    public void handleBackPress(boolean isFragmentBackPress, boolean isRootFragment) {
        // Any back press at the root fragment goes to the main screen, even one that did not come
        // from a fragment; otherwise the base handler is called with isRootFragment set to false.
        if (isRootFragment) {
            NavigationManager.getInstance().goToMainActivity(this);
        } else {
            super.handleBackPress(isFragmentBackPress, false);
        }
    }

    @Override
    public void onRewardedAdClosed(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int coins, boolean hasReachedReward) {
        try {
            // Only the platform just used is reloaded, because a shown rewarded ad is single-use.
            if (!isFinishing()) {
                if (adPlatform == Consts.AdPlatform.ADMOB) {
                    mAdmobRewardedAd = AdsManager.createAndLoadAdmobRewardedAd(this);
                } else {
                    mFacebookRewardedAd = AdsManager.createAndLoadFacebookRewardedAd(this, this);
                }
                switch (rewardedAdType) {
                    case EXTRA_COINS:
                        // The follow-up offer always uses AdMob with the fixed video bonus,
                        // whatever coins value was passed in.
                        DialogUtils.showAnotherRewardVideoAdDialog(this, () -> {
                                    if (!isFinishing()) {
                                        AdsManager.showAdmobRewardedAd(this, this, mAdmobRewardedAd, Consts.RewardedAdType.EXTRA_COINS, Consts.REWARD_VIDEO_BONUS);
                                    }
                                }
                        );
                        break;
                    case QUESTION_EXTRA_COINS:
                        // The logo fragment is looked up by its class-name tag. A video closed
                        // before its reward keeps the offer.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LogoFragment.class.getName());
                        if (fragment instanceof LogoFragment && hasReachedReward) {
                            ((LogoFragment) fragment).onSolveQuestionExtraCoinsRewarded();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onRewardedAdFailToLoad(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int coins) {
        try {
            // AdMob failures fall back to Facebook only for EXTRA_COINS. For example, a failed
            // QUESTION_EXTRA_COINS load on AdMob does nothing here, while any Facebook failure
            // shows the failure dialog.
            if (adPlatform == Consts.AdPlatform.ADMOB) {
                if (rewardedAdType == Consts.RewardedAdType.EXTRA_COINS) {
                    AdsManager.showFacebookRewardedAd(mFacebookRewardedAd, this, rewardedAdType, coins);
                }
            } else {
                DialogUtils.showAdFailedToLoadDialog(this);
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onAdClosed() {

    }
}
