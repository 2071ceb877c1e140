/*
 * Holds the server's app settings, database version and app list, read through getters only. Most
 * numbers, including the flags mIsUsersAvailable and mIsUsingAdmob, are long rather than int or
 * boolean, so callers test them as numbers. adPlatform and reviewRewardDialogLevel are int, and
 * shouldShowReviewRewardDialog is a real boolean.
 */
package com.quateren.logotest.services;

import java.util.List;

/**
 * general/version on the server: the app's settings, the database version and our other apps.
 * Field names are the JSON keys, the names Firebase gives the getters.
 */
public class mVersion {
    /**
     * The app and database versions are kept as strings; any comparison between them is left to
     * the callers.
     */
    private String mMinAppVersion;
    private String mLastAppVersion;
    private String mDbVersion;
    private long mNumberOfLevelsToDisplay;
    private long mIsUsersAvailable;
    private long mIsUsingAdmob;
    private String mAndroidUrl;
    private long mMaxRecords;
    private long mMaxRecordsFast;
    private long mShowAdsAfterLogos;
    private long mFastGameOnLogoSolvedAddedSecs;
    /**
     * From here down the keys have no m prefix, so the getters follow them, e.g. interval maps to
     * getInterval, while getmMinAppVersion above keeps the prefix.
     */
    private long interval;
    private String igUserName;
    private int adPlatform;
    private boolean shouldShowReviewRewardDialog;
    private int reviewRewardDialogLevel;
    /**
     * Null until filled; each entry is an mOurApp holding its own reward and availability.
     */
    private List<mOurApp> ourAppList;

    public String getmMinAppVersion() {
        return mMinAppVersion;
    }

    public String getmLastAppVersion() {
        return mLastAppVersion;
    }

    public String getmDbVersion() {
        return mDbVersion;
    }

    public long getmNumberOfLevelsToDisplay() {
        return mNumberOfLevelsToDisplay;
    }

    public long getmIsUsersAvailable() {
        return mIsUsersAvailable;
    }

    public long getmIsUsingAdmob() {
        return mIsUsingAdmob;
    }

    public String getmAndroidUrl() {
        return mAndroidUrl;
    }

    public long getmMaxRecords() {
        return mMaxRecords;
    }

    public long getmMaxRecordsFast() {
        return mMaxRecordsFast;
    }

    public long getmShowAdsAfterLogos() {
        return mShowAdsAfterLogos;
    }

    public long getmFastGameOnLogoSolvedAddedSecs() {
        return mFastGameOnLogoSolvedAddedSecs;
    }

    public long getInterval() {
        return interval;
    }

    public String getIgUserName() {
        return igUserName;
    }

    public int getAdPlatform() {
        return adPlatform;
    }

    public boolean isShouldShowReviewRewardDialog() {
        return shouldShowReviewRewardDialog;
    }

    public int getReviewRewardDialogLevel() {
        return reviewRewardDialogLevel;
    }

    public List<mOurApp> getOurAppList() {
        return ourAppList;
    }
}
