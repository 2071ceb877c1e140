/*
 * Holds one in-memory set of app-wide user and configuration values: entry and invitation state,
 * coin balance, accumulated game time, speed-game record, ad and purchase flags, social task
 * flags, version strings, table limits and store prices keyed by product id. Each value has its
 * own getter and setter, and the counters for invitees, coins, game time and levels-screen entries
 * also have methods that add onto the current value instead of replacing it. The price map is
 * filled from PurchasesManager when an instance is constructed and can be overwritten per product
 * id afterwards. No member synchronizes access, so callers decide how instances are shared between
 * threads.
 */
package com.quateren.logotest.data_obj;

import com.quateren.logotest.managers.PurchasesManager;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralData2 {

    private boolean isEnteredApp = false;

    private String dynamicLink = "";

    private int inviteesCount = 0;

    public String getDynamicLink() {
        return dynamicLink;
    }

    public void setDynamicLink(String dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    public int getInviteesCount() {
        return inviteesCount;
    }

    /**
     * Adds onto the current count rather than replacing it, so 3 followed by
     * addInviteesToCounter(2) gives 5; a negative amount lowers it, and int arithmetic wraps past
     * Integer.MAX_VALUE.
     */
    public void addInviteesToCounter(int amountToAdd) {
        this.inviteesCount += amountToAdd;
    }

    public void resetInviteesCount() {
        inviteesCount = 0;
    }

    public boolean isEnteredApp() {
        return isEnteredApp;
    }

    public void setEnteredApp(boolean enteredApp) {
        isEnteredApp = enteredApp;
    }

    private String mMinAppVersion = "0";
    private String mLastAppVersion = "0";
    private String mDbVersion = "0";

    /**
     * These defaults hold until setters overwrite them; mAdsPlatform and mNumberOfLevelsToDisplay
     * have no initializer, so they start at 0 like any long field.
     */
    private long mMaxGeneralTableRecords = 100,
            mMaxFastGameTableRecords = 100,
            mAdsPlatform,
            mNumberOfLevelsToDisplay,
            mShowAdAfterLogos = 5,
            mFastGameOnLogoSolvedAddedSecs = 4;
    private int mMoney = 0;
    private int mLevelsCount;
    private long enterLevelsFragmentCounter = 0;
    private long interval = 0;
    private String mAndroidUrl;
    private String igUserName = "example.profile";


    public void setmShowPromotion(HashMap<String, Boolean> mShowPromotion) {
        this.mShowPromotion = mShowPromotion;
    }

    public HashMap<String, Boolean> getmShowPromotion() {
        return mShowPromotion;
    }

    /**
     * Starts with four keys, each mapped to false; the setter swaps in a whole new map, and the
     * getter hands out this live map, so a caller's put changes this object's state directly.
     */
    private HashMap<String, Boolean> mShowPromotion = new HashMap<String, Boolean>() {{
        put("50", false);
        put("150", false);
        put("300", false);
        put("600", false);
    }};


    public long getmShowAdAfterLogos() {
        return mShowAdAfterLogos;
    }

    public void setmShowAdAfterLogos(long mShowAdAfterLogos) {
        this.mShowAdAfterLogos = mShowAdAfterLogos;
    }

    public long getmFastGameOnLogoSolvedAddedSecs() {
        return mFastGameOnLogoSolvedAddedSecs;
    }

    public void setmFastGameOnLogoSolvedAddedSecs(long mFastGameTimeAfterLogoSolved) {
        this.mFastGameOnLogoSolvedAddedSecs = mFastGameTimeAfterLogoSolved;
    }

    /**
     * Adds to the balance in place, so 100 coins followed by increaseCoinsBy(25) leaves 125; a
     * negative argument subtracts, and no lower bound is checked.
     */
    public void increaseCoinsBy(int coinsToAdd) {
        mMoney += coinsToAdd;
    }

    private long mGameTime = 0;

    /**
     * Accumulates rather than overwrites; setmGameTime is the way to reset or replace the total.
     */
    public void addGameTime(long timeToAdd) {
        mGameTime += timeToAdd;
    }

    public boolean ismIsLikedFacebookPage() {
        return mIsLikedFacebookPage;
    }

    public void setmIsLikedFacebookPage(boolean mIsLikedFacebookPage) {
        this.mIsLikedFacebookPage = mIsLikedFacebookPage;
    }

    public boolean ismIsFollowedOnInstagramPage() {
        return mIsFollowedOnInstagramPage;
    }

    public void setmIsFollowedOnInstagramPage(boolean mIsFollowedOnInstagramPage) {
        this.mIsFollowedOnInstagramPage = mIsFollowedOnInstagramPage;
    }

    public boolean ismIsSharedOnWhatsapp() {
        return mIsSharedOnWhatsapp;
    }

    public void setmIsSharedOnWhatsapp(boolean mIsSharedOnWhatsapp) {
        this.mIsSharedOnWhatsapp = mIsSharedOnWhatsapp;
    }

    public boolean ismIsAdsRemoved() {
        return mIsAdsRemoved;
    }

    public void setmIsAdsRemoved(boolean mIsAdsRemoved) {
        this.mIsAdsRemoved = mIsAdsRemoved;
    }

    public boolean ismIsUserSubscribed() {
        return mIsUserSubscribed;
    }

    public void setmIsUserSubscribed(boolean mIsUserSubscribed) {
        this.mIsUserSubscribed = mIsUserSubscribed;
    }

    /**
     * The purchase flags start false and change only through their setters.
     */
    private boolean mIsUserSubscribed = false;
    private boolean mIsAdsRemoved = false;

    private String mRecordsTableUserName = "";

    // Tasks
    private boolean mIsSharedOnWhatsapp = false,
            mIsLikedFacebookPage = false,
            mIsFollowedOnInstagramPage = false;

    private boolean isRewardedForDownloadQuotest = false;

    // Records
    private int mSpeedGameRecord = 0;

    public int getmSpeedGameRecord() {
        return mSpeedGameRecord;
    }

    public void setmSpeedGameRecord(int mSpeedGameRecord) {
        this.mSpeedGameRecord = mSpeedGameRecord;
    }

    /**
     * Built once per instance by asking PurchasesManager.Product for the price of each of seven
     * product ids, so the map holds whatever those calls return at construction time;
     * setPriceForProductId later replaces or adds entries.
     */
    private HashMap<String, String> productPrices = new HashMap<String, String>() {{
        put(PurchasesManager.SKU_KING_USER_SUBSCRIPTION, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_KING_USER_SUBSCRIPTION));
        put(PurchasesManager.SKU_REMOVE_ADS, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_REMOVE_ADS));
        put(PurchasesManager.SKU_PURCHASE1, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_PURCHASE1));
        put(PurchasesManager.SKU_PURCHASE2, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_PURCHASE2));
        put(PurchasesManager.SKU_PURCHASE3, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_PURCHASE3));
        put(PurchasesManager.SKU_PURCHASE4, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_PURCHASE4));
        put(PurchasesManager.SKU_OPEN_LOCKED_LEVEL, PurchasesManager.Product.getPriceForProductId(PurchasesManager.SKU_OPEN_LOCKED_LEVEL));
    }};

    public long getmNumberOfLevelsToDisplay() {
        return mNumberOfLevelsToDisplay;
    }

    public void setmNumberOfLevelsToDisplay(long mNumberOfLevelsToDisplay) {
        this.mNumberOfLevelsToDisplay = mNumberOfLevelsToDisplay;
    }

    public long getmAdsPlatform() {
        return mAdsPlatform;
    }

    public void setmAdsPlatform(long mAdsPlatform) {
        this.mAdsPlatform = mAdsPlatform;
    }

    public String getmMinAppVersion() {
        return mMinAppVersion;
    }

    public void setmMinAppVersion(String mMinAppVersion) {
        this.mMinAppVersion = mMinAppVersion;
    }

    public String getmLastAppVersion() {
        return mLastAppVersion;
    }

    public void setmLastAppVersion(String mLastAppVersion) {
        this.mLastAppVersion = mLastAppVersion;
    }

    public String getmDbVersion() {
        return mDbVersion;
    }

    public void setmDbVersion(String mDbVersion) {
        this.mDbVersion = mDbVersion;
    }

    /**
     * Has no initializer, so it starts false like any boolean field.
     */
    private boolean mIsUsersTableAvilable;

    public boolean ismIsUsersTableAvilable() {
        return mIsUsersTableAvilable;
    }

    public void setmIsUsersTableAvilable(boolean mIsUsersTableAvilable) {
        this.mIsUsersTableAvilable = mIsUsersTableAvilable;
    }

    public long getmMaxGeneralTableRecords() {
        return mMaxGeneralTableRecords;
    }

    public void setmMaxGeneralTableRecords(long mMaxGeneralTableRecords) {
        this.mMaxGeneralTableRecords = mMaxGeneralTableRecords;
    }

    public long getmMaxFastGameTableRecords() {
        return mMaxFastGameTableRecords;
    }

    public void setmMaxFastGameTableRecords(long mMaxFastGameTableRecords) {
        this.mMaxFastGameTableRecords = mMaxFastGameTableRecords;
    }

    public String getmAndroidUrl() {
        return mAndroidUrl;
    }

    public void setmAndroidUrl(String mAndroidUrl) {
        this.mAndroidUrl = mAndroidUrl;
    }

    public int getmMoney() {
        return mMoney;
    }

    /**
     * Decimal text of the current balance, so 1250 becomes "1250".
     */
    public String getMoneyAsString() {
        return String.valueOf(mMoney);
    }

    public void setmMoney(int mMoney) {
        this.mMoney = mMoney;
    }

    public long getmGameTime() {
        return mGameTime;
    }

    public void setmGameTime(long mGameTime) {
        this.mGameTime = mGameTime;
    }

    public String getmRecordsTableUserName() {
        return mRecordsTableUserName;
    }

    public void setmRecordsTableUserName(String mRecordsTableUserName) {
        this.mRecordsTableUserName = mRecordsTableUserName;
    }

    public long getEnterLevelsFragmentCounter() {
        return enterLevelsFragmentCounter;
    }

    /**
     * Each call raises the counter by one, and nothing in this class lowers or resets it, so it
     * counts entries for the lifetime of this instance.
     */
    public void enteredLevelsFragment() {
        this.enterLevelsFragmentCounter++;
    }

    public boolean isRewardedForDownloadQuotest() {
        return isRewardedForDownloadQuotest;
    }

    public void setRewardedForDownloadQuotest(boolean rewardedForDownloadQuotest) {
        this.isRewardedForDownloadQuotest = rewardedForDownloadQuotest;
    }

    /**
     * Returns the empty string for an id missing from the map, so a stored price of "" can only be
     * told apart from an unknown id through isProductExists; a key present with a null value
     * returns null, because only containsKey is checked.
     */
    public String getPriceForProductId(String productId) {
        if (productPrices.containsKey(productId)) {
            return productPrices.get(productId);
        } else {
            return "";
        }
    }

    /**
     * Overwrites any existing price for the id or adds a new key, which makes isProductExists
     * return true for that id from then on.
     */
    public void setPriceForProductId(String productId, String price) {
        this.productPrices.put(productId, price);
    }

    public boolean isProductExists(String productId) {
        return productPrices.containsKey(productId);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Levels recorded as opened; the same level can appear more than once because setLevelOpened
     * does not check before adding.
     */
    private ArrayList<Integer> lockLevelsOpened = new ArrayList<>();

    /**
     * Linear scan in which each Integer element is unboxed before comparing with level, so values
     * are matched rather than references; with the list [3, 7], level 7 returns true at the second
     * element and level 4 returns false.
     */
    public boolean isLevelOpened(int level) {
        for (int i = 0; i < lockLevelsOpened.size(); i++) {
            if (lockLevelsOpened.get(i) == level)
                return true;
        }
        return false;
    }

    /**
     * Appends without a duplicate check, so repeated calls grow the list but leave the results of
     * isLevelOpened unchanged.
     */
    public void setLevelOpened(int level) {
        lockLevelsOpened.add(level);
    }

    public String getIgUserName() {
        return igUserName;
    }

    public void setIgUserName(String igUserName) {
        this.igUserName = igUserName;
    }

    public int getmLevelsCount() {
        return mLevelsCount;
    }

    /**
     * Replaces the count outright, unlike addInviteesToCounter, which adds to it.
     */
    public void setInviteesCount(int currentInviteesCount) {
        this.inviteesCount = currentInviteesCount;
    }

    /**
     * Separate from mAdsPlatform: this int starts at 1 while that long starts at 0, and the two
     * are set and read independently.
     */
    private int adPlatform = 1;

    public int getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(int adPlatform) {
        this.adPlatform = adPlatform;
    }

    private boolean shouldShowReviewRewardDialog = false;

    public boolean isShouldShowReviewRewardDialog() {
        return shouldShowReviewRewardDialog;
    }

    public void setShouldShowReviewRewardDialog(boolean shouldShowReviewRewardDialog) {
        this.shouldShowReviewRewardDialog = shouldShowReviewRewardDialog;
    }

    /**
     * Starts at 5 and changes only through its setter.
     */
    private int reviewRewardDialogLevel = 5;

    public int getReviewRewardDialogLevel() {
        return reviewRewardDialogLevel;
    }

    public void setReviewRewardDialogLevel(int reviewRewardDialogLevel) {
        this.reviewRewardDialogLevel = reviewRewardDialogLevel;
    }
}
