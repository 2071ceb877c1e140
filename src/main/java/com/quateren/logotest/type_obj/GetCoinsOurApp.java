/*
 * Holds one app's fixed display data and package name, plus two flags that can change while the
 * row exists: whether its reward was paid and whether the package is installed. Only those two
 * have setters; everything else is set once in the constructor. getType returns TYPE_OUR_APP.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

/**
 * One of our apps: downloading it (package installed) lets the player claim its reward once.
 */
public class GetCoinsOurApp implements IGetCoins {
    private int mId;
    private String mImageUrl;
    private String mName;
    private int mRewardAmount;
    /**
     * Starts from the constructor value and is changed only through setRewarded.
     */
    private boolean mIsRewarded;
    /**
     * Updated through setInstalled, since the package can be installed or removed while the row
     * exists.
     */
    private boolean mIsInstalled;
    private String mAndroidPackage;

    public GetCoinsOurApp(int id, String imageUrl, String name, int rewardAmount, boolean isRewarded, boolean isInstalled, String androidPackage) {
        mId = id;
        mImageUrl = imageUrl;
        mName = name;
        mRewardAmount = rewardAmount;
        mIsRewarded = isRewarded;
        mIsInstalled = isInstalled;
        mAndroidPackage = androidPackage;
    }

    public int getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }

    public boolean isRewarded() {
        return mIsRewarded;
    }

    public void setRewarded(boolean rewarded) {
        mIsRewarded = rewarded;
    }

    public boolean isInstalled() {
        return mIsInstalled;
    }

    public void setInstalled(boolean installed) {
        mIsInstalled = installed;
    }

    public String getAndroidPackage() {
        return mAndroidPackage;
    }

    @Override
    public int getType() {
        return TYPE_OUR_APP;
    }
}
