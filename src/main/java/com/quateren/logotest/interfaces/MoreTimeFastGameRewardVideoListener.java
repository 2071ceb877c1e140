/*
 * Outcome of the reward video for extra fast-game time: cancelled or rewarded.
 */
package com.quateren.logotest.interfaces;

public interface MoreTimeFastGameRewardVideoListener {
    void onCancel();
    void onRewarded();
}
