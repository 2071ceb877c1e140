/*
 * Builds, loads and shows AdMob banner, interstitial and rewarded ads and Facebook rewarded video
 * ads, and credits coins when a rewarded ad pays out. Each create method starts a load and returns
 * the ad object, which the caller keeps and later passes to the matching show method. Rewarded
 * outcomes reach the caller through IOnRewardedAdListener, and interstitial closes through
 * IOnInterstitialAdListener. The show methods write the reward type and amount into shared static
 * fields that the Facebook callbacks read when they fire. A paid-out reward goes through
 * rewardPlayer, which plays a sound, adds coins and logs an analytics event.
 */
package com.quateren.logotest.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quateren.logotest.R;
import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

public class AdsManager {
    private static final String TAG = AdsManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; every other member is static, so this instance carries no
     * state of its own.
     */
    private static AdsManager instance = null;

    /**
     * Together with mRewardedAdType, set by both show methods and read by the Facebook listener
     * only when its callbacks fire, so the values from the most recent show call are the ones
     * credited.
     */
    public static int mRewardAmount = 0;
    public static Consts.RewardedAdType mRewardedAdType = Consts.RewardedAdType.EXTRA_COINS;

    /**
     * Synchronized so that two threads making the first call still end up sharing a single
     * instance.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * The view is added to the container only after loadAd returned without throwing, so the
     * banner appears once its load completes; if any step throws, the error is logged and null is
     * returned.
     */
    public static AdView createAndLoadBannerAd(Context context, FrameLayout adContainer) {
        try {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(context.getString(R.string.banner_ad_unit_id));

            // Start loading the ad in the background.
            adView.loadAd(new AdRequest.Builder().build());
            adContainer.addView(adView);

            return adView;
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * The load callback only logs, so the returned ad may still be loading; callers must rely on
     * the isLoaded check in showAdmobRewardedAd before showing it. A null context yields null
     * without trying to load.
     */
    public static RewardedAd createAndLoadAdmobRewardedAd(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String RewardAdUnitId = context.getString(R.string.get_coins_reward_ad_unit_id);

            RewardedAd rewardedAdmob = new RewardedAd(context, RewardAdUnitId);

            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    Logger.d(Logger.TEST, TAG, "Admob rewarded ad loaded!");
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError adError) {
                    Logger.d(Logger.TEST, TAG, "Admob rewarded ad fail to load!");
                }
            };

            rewardedAdmob.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            return rewardedAdmob;
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }
        return null;
    }

    public static RewardedVideoAd createAndLoadFacebookRewardedAd(Context context, IOnRewardedAdListener iOnRewardedVideoListener) {
        try {
            RewardedVideoAd rewardedFacebook = new RewardedVideoAd(context, context.getString(R.string.facebook_reward_ad_unit_id));

            // A one-element array lets the anonymous listener change a value captured from this
            // method; completion sets it and the later close callback reports it.
            final boolean[] isRewarded = {false};

            RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Logger.d(Logger.TEST, TAG, "Facebook rewarded ad fail to load, Reason: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Rewarded video ad loaded callback
                    Logger.d(Logger.TEST, TAG, "Facebook rewarded ad loaded!");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Rewarded video ad clicked callback
                    Log.d(TAG, "Rewarded video ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Rewarded Video ad impression - the event will fire when the
                    // video starts playing
                    Log.d(TAG, "Rewarded video ad impression logged!");
                }

                @Override
                public void onRewardedVideoCompleted() {
                    // Rewarded Video View Complete - the video has been played to the end.
                    Log.d(TAG, "Rewarded video completed!");
                    isRewarded[0] = true;
                    // Uses the static type and amount rather than values fixed at creation, so
                    // showFacebookRewardedAd must set them before the video finishes.
                    rewardPlayer(mRewardedAdType, mRewardAmount);
                }

                @Override
                public void onRewardedVideoClosed() {
                    // The Rewarded Video ad was closed - this can occur during the video
                    // by closing the app, or closing the end card.
                    iOnRewardedVideoListener.onRewardedAdClosed(Consts.AdPlatform.FACEBOOK, mRewardedAdType, mRewardAmount, isRewarded[0]);
                    Log.d(TAG, "Rewarded video ad closed!");
                }
            };

            // Load a rewarded video ad
            RewardedVideoAd.RewardedVideoLoadConfigBuilder loadAdConfig = rewardedFacebook.buildLoadAdConfig();
            rewardedFacebook.loadAd(loadAdConfig.withAdListener(rewardedVideoAdListener).build());

            return rewardedFacebook;
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Unlike the Facebook path, the callbacks here use the method parameters directly; the static
     * fields are still updated so they match the last shown ad.
     */
    public static void showAdmobRewardedAd(Activity activity, IOnRewardedAdListener onRewardedVideoListener, RewardedAd rewardedAd, Consts.RewardedAdType rewardedAdType, int rewardAmount) {
        try {
            mRewardAmount = rewardAmount;
            mRewardedAdType = rewardedAdType;

            final boolean[] isRewarded = {false};

            // A null or not-yet-loaded ad is reported through onRewardedAdFailToLoad without
            // attempting to show anything.
            if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show(activity, new RewardedAdCallback() {
                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        // User earned reward.
                        rewardPlayer(rewardedAdType, rewardAmount);
                        // Coins are credited before the flag is set, and the close callback then
                        // passes the flag, so the listener can tell a rewarded close from an early
                        // exit.
                        isRewarded[0] = true;
                    }

                    @Override
                    public void onRewardedAdOpened() {
                        // Ad opened.
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Ad closed.
                        onRewardedVideoListener.onRewardedAdClosed(Consts.AdPlatform.ADMOB, rewardedAdType, rewardAmount, isRewarded[0]);
                    }

                    @Override
                    public void onRewardedAdFailedToShow(com.google.android.gms.ads.AdError adError) {
                        // Ad failed to display.
                        onRewardedVideoListener.onRewardedAdFailToLoad(Consts.AdPlatform.ADMOB, rewardedAdType, rewardAmount);
                    }
                });
            } else {
                onRewardedVideoListener.onRewardedAdFailToLoad(Consts.AdPlatform.ADMOB, rewardedAdType, rewardAmount);
            }
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }
    }

    /**
     * Setting the static fields before show is what lets the listener built in
     * createAndLoadFacebookRewardedAd credit the right type and amount; this method has no
     * exception handling of its own.
     */
    public static void showFacebookRewardedAd(RewardedVideoAd rewardedAd, IOnRewardedAdListener onRewardedVideoListener, Consts.RewardedAdType rewardedAdType, int rewardAmount) {
        mRewardedAdType = rewardedAdType;
        mRewardAmount = rewardAmount;

        if (rewardedAd != null && rewardedAd.isAdLoaded()) {
            rewardedAd.show();
        } else {
            // The ad wasn't loaded yet
            onRewardedVideoListener.onRewardedAdFailToLoad(Consts.AdPlatform.FACEBOOK, mRewardedAdType, mRewardAmount);
        }
    }

    /**
     * Called from both platforms' reward callbacks; adds rewardAmount coins and logs the
     * free-coins event with the reward-video source value.
     */
    public static void rewardPlayer(Consts.RewardedAdType rewardedAdType, int rewardAmount) {
        SoundManager.getInstance().playSound(R.raw.got_cash);

        MyUtils.increaseCoinsBy(rewardAmount);

        // After watching the reward
        Bundle params = new Bundle();
        params.putString("source", Consts.FREE_COINS_REWARD_VIDEO_PARAMETER_VALUE);
        FirebaseAnalytics.getInstance(MyApplication.getInstance().getContext()).logEvent(Consts.FREE_COINS_EVENT_NAME, params);
    }

    public interface IOnRewardedAdListener {
        void onRewardedAdClosed(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int rewardAmount, boolean isRewarded);

        void onRewardedAdFailToLoad(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int rewardAmount);
    }

    /**
     * Ads are hidden if the user is subscribed or has removed ads; for example, not subscribed but
     * ads removed gives false.
     */
    public static boolean shouldShowAds() {
        return !(UserAccountManager.getInstance().getGeneral().ismIsUserSubscribed() || UserAccountManager.getInstance().getGeneral().ismIsAdsRemoved());
    }

    /**
     * The stored count is read and then incremented, and the test uses the value before the
     * increment. With an interval of 3, counts 0, 1, 2, 3 give true, false, false, true, so the
     * first logo and every third after it get an ad. An interval of 0 makes the modulo throw,
     * which is caught and returns false.
     */
    public static boolean shouldShowLogoQuestionInterstitialAds() {
        boolean shouldShowAds = false;

        try {
            int logos = UserAccountManager.getInstance().getLogoFragmentCreatedCount();
            UserAccountManager.getInstance().setLogoFragmentCreatedCount(logos + 1);
            Logger.d(Logger.TEST, TAG, "Logos entered: " + logos + " | Ad every " + UserAccountManager.getInstance().getGeneral().getmShowAdAfterLogos() + " logos");
            if (logos % UserAccountManager.getInstance().getGeneral().getmShowAdAfterLogos() == 0L) {
                shouldShowAds = true;
            }
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }

        return shouldShowAds;
    }

    /**
     * The first load starts at creation. There is no try/catch here, so any exception reaches the
     * caller.
     */
    public static InterstitialAd createAndLoadInterstitialAd(final Context context, final IOnInterstitialAdListener iOnInterstitialAdListener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading on close means the next showInterstitialAd call finds an ad ready; the
                // listener is notified after this new load has started.
                interstitialAd.loadAd(new AdRequest.Builder().build());

                iOnInterstitialAdListener.onAdClosed();
            }
        });

        return interstitialAd;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, normally the UI thread. An interval of 2 delays the show by 2000 ms. A not-yet-loaded
     * ad only triggers a new load, and no listener is told.
     */
    public static void showInterstitialAd(final InterstitialAd interstitialAd) {
        try {
            if (interstitialAd.isLoaded()) {
                // Interval is ad showing delay timer interval in seconds

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                    }
                }, DataManager.getInstance().getInterval() * 1000L);
            } else {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                Logger.d(Logger.TEST, TAG, "The interstitial wasn't loaded yet.");
            }
        } catch (Exception ex) {
            Logger.e(Logger.TEST, ex.getMessage(), ex);
        }
    }

    /**
     * Fired after each interstitial close, once the replacement load has been requested.
     */
    public interface IOnInterstitialAdListener {
        void onAdClosed();
    }
}
