package com.quateren.logotest.interfaces;

import com.quateren.logotest.utils.Consts;

public interface IOnAdListener {

    void showInterstitialAd();

    /**
     * Rewarded ads carry a type and the coins they pay, while interstitials take no arguments.
     */
    void showRewardedAd(Consts.RewardedAdType rewardedAdType, int coins);

}
