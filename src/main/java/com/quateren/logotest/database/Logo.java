/*
 * Stores one logo puzzle in Realm, keyed by mId. Each logo holds catalog data (category, language,
 * level, name, image and badge URLs) alongside the player's progress: status, random letters, last
 * try, help flags, letter-discovery count and solve time. It implements Parcelable so a Logo can
 * be passed between Android components. writeToParcel and the Parcel constructor must handle
 * fields in the same order. mTimeSolvedInSeconds is not part of that parcel, so a copy rebuilt
 * from a parcel carries 0. getLettersCount counts the name's characters that MyUtils.isSeparator
 * does not flag.
 */
package com.quateren.logotest.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Logo extends RealmObject implements Parcelable{

    /**
     * Parcelable needs this static CREATOR to rebuild instances. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<Logo> CREATOR = new Creator<Logo>() {
        @Override
        public Logo createFromParcel(Parcel in) {
            return new Logo(in);
        }

        @Override
        public Logo[] newArray(int size) {
            return new Logo[size];
        }
    };

    /**
     * mId must be unique among stored Logo objects, since Realm uses it as the primary key.
     */
    @PrimaryKey//private primary key
    private int mId;
    private int mCategory,mLanguage,mOneLetterDiscoveryCount ,mLevel,mStatus;
    private String mOriginalRandomLetters,mEditedRandomLetters,mLastTry,mLogoName,mImgUrl,mBadgeUrl;
    private boolean mIsUsedSolvingLogoHelp,mIsUsedUnnecessaryRemovalLettersHelp;
    private long mTimeSolvedInSeconds;

    /**
     * The no-arg constructor sets only the two counters to zero, and every other field keeps its
     * Java default.
     */
    public Logo() {
        mOneLetterDiscoveryCount = 0;
        mTimeSolvedInSeconds = 0;
    }

    /**
     * Sets the catalog fields, marks the logo with Consts.STATUS_CLEAN and clears both help flags.
     * The random-letter strings and mLastTry stay null until set.
     */
    public Logo(int id, int category, int language, int level, String logoName, String imgUrl, String badgeUrl) {
        mOneLetterDiscoveryCount = 0;
        mTimeSolvedInSeconds = 0;
        this.mId = id;
        this.mCategory = category;
        this.mImgUrl = imgUrl;
        this.mBadgeUrl = badgeUrl;
        this.mLanguage = language;
        this.mLevel = level;
        this.mLogoName = logoName;
        // New logos always start clean.
        this.mStatus = Consts.STATUS_CLEAN;
        this.mIsUsedSolvingLogoHelp = false;
        this.mIsUsedUnnecessaryRemovalLettersHelp = false;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering either side shifts
     * every later field into the wrong variable. The discovery count set to zero here is then
     * overwritten from the parcel. mTimeSolvedInSeconds is never read, so it stays 0.
     */
    protected Logo(Parcel in) {
        mOneLetterDiscoveryCount = 0;
        mTimeSolvedInSeconds = 0;
        mId = in.readInt();
        mCategory = in.readInt();
        mLanguage = in.readInt();
        mOriginalRandomLetters = in.readString();
        mEditedRandomLetters = in.readString();
        mLastTry = in.readString();
        // Each boolean arrives as a byte, and any nonzero byte counts as true.
        mIsUsedSolvingLogoHelp = in.readByte() != 0;
        mIsUsedUnnecessaryRemovalLettersHelp = in.readByte() != 0;
        mOneLetterDiscoveryCount = in.readInt();
        mLevel = in.readInt();
        mLogoName = in.readString();
        mImgUrl = in.readString();
        mBadgeUrl = in.readString();
        mStatus = in.readInt();
    }

    //time
    public long getmTimeSolvedInSeconds() {
        return mTimeSolvedInSeconds;
    }

    public void setmTimeSolvedInSeconds(long mTimeSolvedInSeconds) {
        this.mTimeSolvedInSeconds = mTimeSolvedInSeconds;
    }

    //help
    public boolean ismIsUsedUnnecessaryRemovalLettersHelp() {
        return mIsUsedUnnecessaryRemovalLettersHelp;
    }

    public void setmIsUsedUnnecessaryRemovalLettersHelp(boolean mIsUsedRemoveUnnecessaryLettersHelp) {
        this.mIsUsedUnnecessaryRemovalLettersHelp = mIsUsedRemoveUnnecessaryLettersHelp;
    }


    //discover a letter
    public void useOneLetterDiscovery(){//every time i solve a letter
        // Adds one per call with no upper bound. The count is carried through the parcel.
        mOneLetterDiscoveryCount++;
    }

    public int getmOneLetterDiscoveryCount() {
        return mOneLetterDiscoveryCount;
    }

    public void setmOneLetterDiscoveryCount(int mOneLetterDiscoveryCount) {
        this.mOneLetterDiscoveryCount = mOneLetterDiscoveryCount;
    }

    public String getmBadgeUrl() {
        return mBadgeUrl;
    }

    public void setmBadgeUrl(String mBadgeUrl) {
        this.mBadgeUrl = mBadgeUrl;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    //logo solved
    public boolean ismIsUsedSolvingLogoHelp() {
        return mIsUsedSolvingLogoHelp;
    }

    public void setmIsUsedSolvingLogoHelp(boolean mIsUsedSolvingLogoHelp) {
        this.mIsUsedSolvingLogoHelp = mIsUsedSolvingLogoHelp;
    }


    //random letters
    public String getmOriginalRandomLetters() {
        return mOriginalRandomLetters;
    }

    public void setmOriginalRandomLetters(String mOriginalRandomLetters) {
        this.mOriginalRandomLetters = mOriginalRandomLetters;
    }

    public String getmEditedRandomLetters() {
        return mEditedRandomLetters;
    }

    public void setmEditedRandomLetters(String mEditedRandomLetters) {
        this.mEditedRandomLetters = mEditedRandomLetters;
    }

    //getters setters
    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmCategory() {
        return mCategory;
    }

    public void setmCategory(int mCategory) {
        this.mCategory = mCategory;
    }

    public int getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(int mLanguage) {
        this.mLanguage = mLanguage;
    }

    public String getmLastTry() {
        return mLastTry;
    }

    public void setmLastTry(String mUserAnswer) {
        this.mLastTry = mUserAnswer;
    }

    public int getmLevel() {
        return mLevel;
    }

    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getmLogoName() {
        return mLogoName;
    }

    public void setmLogoName(String mLogoName) {
        this.mLogoName = mLogoName;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Counts only characters that MyUtils.isSeparator rejects. Under the assumption that a space
     * is a separator, a name like "A B" would give 2. The method throws if mLogoName is null, for
     * example after the no-arg constructor.
     */
    public int getLettersCount() {
        int number=0;
        for(int i=0;i<mLogoName.length();i++){
            if(!MyUtils.isSeparator(mLogoName.charAt(i))){
                number++;
            }
        }
        return number;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeInt(mCategory);
        out.writeInt(mLanguage);
        out.writeString(mOriginalRandomLetters);
        out.writeString(mEditedRandomLetters);
        out.writeString(mLastTry);
        // Writes each boolean as a single byte, 1 for true and 0 for false.
        out.writeByte((byte) (mIsUsedSolvingLogoHelp ? 1 : 0));
        out.writeByte((byte) (mIsUsedUnnecessaryRemovalLettersHelp ? 1 : 0));
        out.writeInt(mOneLetterDiscoveryCount);
        out.writeInt(mLevel);
        out.writeString(mLogoName);
        out.writeString(mImgUrl);
        out.writeString(mBadgeUrl);
        out.writeInt(mStatus);
    }
}
