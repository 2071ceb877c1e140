/*
 * Holds a row's display values and the action it stands for; the rewarded flag is its only
 * changing state, and getType returns TYPE_NORMAL.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

/**
 * A support-us row (invite, share, like, follow, video). A rewarded row has paid its one-time reward.
 */
public class GetCoinsNormal implements IGetCoins {
    /**
     * Names the action behind a row, so one row class serves every kind.
     */
    public enum rowType {INVITE_FRIEND, WHATSAPP, FACEBOOK, INSTAGRAM, VIDEO}

    private int mImgRes;
    private String mTitle;
    /**
     * The reward is display text, not a number.
     */
    private String mReward;
    /**
     * An int color value, as the caller passes it.
     */
    private int mColor;
    private rowType mRowType;
    /**
     * False until setRewarded(true) marks the one-time reward as paid.
     */
    private boolean mIsRewarded = false;

    public GetCoinsNormal(int imgRes, String title, String reward, int color, rowType rowType) {
        mImgRes = imgRes;
        mTitle = title;
        mReward = reward;
        mColor = color;
        mRowType = rowType;
    }

    public int getImgRes() {
        return mImgRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getReward() {
        return mReward;
    }

    public int getColor() {
        return mColor;
    }

    public rowType getRowType() {
        return mRowType;
    }

    public boolean isRewarded() {
        return mIsRewarded;
    }

    public void setRewarded(boolean rewarded) {
        mIsRewarded = rewarded;
    }

    @Override
    public int getType() {
        return TYPE_NORMAL;
    }
}
