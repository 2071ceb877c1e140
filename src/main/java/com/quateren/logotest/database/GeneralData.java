/*
 * Persists game-wide values in Realm: money, game time, levels count, record limit, version
 * strings, a URL, an ads platform code and a users-table flag. It also keeps a per-level list of
 * minimum logo counts, stored as Level objects. That list is 1-based by level number: level N
 * lives at list index N-1, and it grows only by appending.
 */
package com.quateren.logotest.database;

import io.realm.RealmList;
import io.realm.RealmObject;

public class GeneralData extends RealmObject{

    /**
     * mGameTime starts at zero in both constructors, and the others stay at Java defaults until
     * set.
     */
    private long mGameTime,mAdsPlatform,mMaxRecords;
    private int mMoney,mLevelsCount;
    private String mMinAppVersion,mDbVersion,mAndroidUrl,mLastAppVersion;
    private boolean mIsUsersTableAvilable;
    private RealmList<Level> mMinLevelsLogos;

    /**
     * This constructor leaves mMinLevelsLogos unset, so the two min-logos methods need a list that
     * came from the other constructor.
     */
    public GeneralData(){
        mMoney = 0;
        mGameTime = 0;
    }

    /**
     * Creates an empty per-level list that addOrUpdateMinLogosByLevelNum fills.
     */
    public GeneralData(int levelsCount){
        mMoney = 0;
        mGameTime = 0;

        mLevelsCount = levelsCount;
        mMinLevelsLogos = new RealmList<>();
    }

    /**
     * Maps the 1-based level to a list index, so levelNum 1 reads index 0. A levelNum of 0 or one
     * past the list size throws from get.
     */
    public int getMinLogosByLevelNum(int levelNum){
        return mMinLevelsLogos.get(levelNum-1).getmMinLogos();
    }

    /**
     * A levelNum beyond the current size always appends at the end, whatever its exact value. With
     * two entries, levelNum 5 lands at index 2 and is later read as level 3. Levels must therefore
     * be added in order 1, 2, 3 to line up. A levelNum inside the range overwrites that level's
     * existing Level in place.
     */
    public void addOrUpdateMinLogosByLevelNum(int levelNum, int minLogos){
        if(levelNum> mMinLevelsLogos.size()){//add
            mMinLevelsLogos.add(new Level(minLogos));
        }else{//update
            mMinLevelsLogos.get(levelNum-1).setmMinLogos(minLogos);
        }
    }

    public long getmGameTime() {
        return mGameTime;
    }

    public void setmGameTime(long mGameTime) {
        this.mGameTime = mGameTime;
    }

    public int getmMoney() {
        return mMoney;
    }

    public void setmMoney(int mMoney) {
        this.mMoney = mMoney;
    }

    public int getmLevelsCount() {
        return mLevelsCount;
    }

    public void setmLevelsCount(int mLevelsCount) {
        this.mLevelsCount = mLevelsCount;
    }

    public String getmMinAppVersion() {
        return mMinAppVersion;
    }

    public void setmMinAppVersion(String mMinAppVersion) {
        this.mMinAppVersion = mMinAppVersion;
    }

    public String getmDbVersion() {
        return mDbVersion;
    }

    public void setmDbVersion(String mDbVersion) {
        this.mDbVersion = mDbVersion;
    }

    public boolean ismIsUsersTableAvilable() {
        return mIsUsersTableAvilable;
    }

    public void setmIsUsersTableAvilable(boolean mIsUsersTableAvilable) {
        this.mIsUsersTableAvilable = mIsUsersTableAvilable;
    }

    public long getmMaxRecords() {
        return mMaxRecords;
    }

    public void setmMaxRecords(long mMaxRecords) {
        this.mMaxRecords = mMaxRecords;
    }

    public String getmAndroidUrl() {
        return mAndroidUrl;
    }

    public void setmAndroidUrl(String mAndroidUrl) {
        this.mAndroidUrl = mAndroidUrl;
    }

    public void setmLastAppVersion(String mAppVersion) {
        this.mLastAppVersion = mAppVersion;
    }

    public String getmLastAppVersion() {
        return mLastAppVersion;
    }

    public long getmAdsPlatform() {
        return mAdsPlatform;
    }

    public void setmAdsPlatform(long mAdsPlatform) {
        this.mAdsPlatform = mAdsPlatform;
    }
}
