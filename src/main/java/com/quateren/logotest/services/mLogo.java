/*
 * Holds one logo's server fields, read through getters only: id, category and language as ints,
 * plus a name and two image URLs. Number fields that are never filled stay 0.
 */
package com.quateren.logotest.services;

/**
 * One logo of a level on the server.
 */
public class mLogo {
    private int mId;
    private int mCategory;
    private int mLanguage;
    private String mLogoName;
    private String mImgUrl;
    private String mBadgeUrl;

    public int getmId() {
        return mId;
    }

    public int getmCategory() {
        return mCategory;
    }

    public int getmLanguage() {
        return mLanguage;
    }

    public String getmLogoName() {
        return mLogoName;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public String getmBadgeUrl() {
        return mBadgeUrl;
    }
}
