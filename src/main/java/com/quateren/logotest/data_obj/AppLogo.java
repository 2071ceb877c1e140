/*
 * Holds one logo's identity, image URL, status and letter state apart from the database, so it can
 * travel between screens as a Parcelable or Serializable and be changed freely. It is built from a
 * database Logo, either with that logo's stored progress or clean for the fast game, and
 * clearProps returns a fast-game turn to the same clean state. Every constructor except the Parcel
 * one starts the status at STATUS_CLEAN; the Parcel constructor reads the status instead.
 */
package com.quateren.logotest.data_obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.quateren.logotest.database.Logo;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

import java.io.Serializable;

/**
 * A detached copy of a Logo that the game screens play on. The letters strings use the encoding of
 * RandomLettersLayout (mOriginalRandomLetters, mEditedRandomLetters) and SolutionLettersLayout
 * (mLastTry).
 */
public class AppLogo implements Parcelable, Serializable {

    /**
     * Required by Parcelable; Android uses it to rebuild instances from a Parcel.
     */
    public static final Creator<AppLogo> CREATOR = new Creator<AppLogo>() {
        @Override
        public AppLogo createFromParcel(Parcel in) {
            return new AppLogo(in);
        }

        @Override
        public AppLogo[] newArray(int size) {
            return new AppLogo[size];
        }
    };

    private int mId, mLevel, mStatus;
    private String mLogoName, mImgUrl, mOriginalRandomLetters, mEditedRandomLetters, mLastTry;
    private boolean mIsUsedUnnecessaryRemovalLettersHelp;

    /**
     * Used without a Logo; all strings stay null, which isRandomLetterSelected treats as nothing
     * selected.
     */
    public AppLogo() {
        mStatus = Consts.STATUS_CLEAN;
    }

    /**
     * @param isFastGame true gives a fresh copy without the stored progress
     */
    public AppLogo(Logo logo, boolean isFastGame) {
        mId = logo.getmId();
        mLevel = logo.getmLevel();
        mLogoName = logo.getmLogoName();
        mImgUrl = logo.getmImgUrl();
        // Set clean first and overwritten only for normal games, so a fast-game copy always starts
        // clean whatever its stored status.
        mStatus = Consts.STATUS_CLEAN;
        if (!isFastGame) {
            mStatus = logo.getmStatus();
            mOriginalRandomLetters = logo.getmOriginalRandomLetters();
            mEditedRandomLetters = logo.getmEditedRandomLetters();
            mLastTry = logo.getmLastTry();
            mIsUsedUnnecessaryRemovalLettersHelp = logo.ismIsUsedUnnecessaryRemovalLettersHelp();
        }
    }

    /**
     * Reads the fields in exactly writeToParcel's order; changing one side without the other
     * corrupts every field after the change.
     */
    protected AppLogo(Parcel in) {
        mId = in.readInt();
        mLevel = in.readInt();
        mStatus = in.readInt();
        mLogoName = in.readString();
        mImgUrl = in.readString();
        mOriginalRandomLetters = in.readString();
        mEditedRandomLetters = in.readString();
        mLastTry = in.readString();
        // A boolean travels as a byte: 1 for true, 0 for false.
        mIsUsedUnnecessaryRemovalLettersHelp = in.readByte() != 0;
    }

    /**
     * Whether a slot holds a letter placed from a tile (help letters and fixed slots do not count)
     */
    public boolean isRandomLetterSelected() {
        if (mLastTry == null)
            return false;
        // If mLastTry holds only empty-slot, help, apostrophe and separator characters, the loop
        // ends with false; the first other character returns true at once.
        for (int i = 0; i < mLastTry.length(); i++) {
            char c = mLastTry.charAt(i);
            if (c != Consts.SOLUTION_LETTER_WITHOUT_VALUE && c != Consts.SOLVED_SOLUTION_LETTER_BY_HELP
                    && c != Consts.APOSTROPHE && !MyUtils.isSeparator(c))
                return true;
        }
        return false;
    }

    /**
     * Forgets a fast-game turn: its letters, slots and status
     */
    public void clearProps() {
        // Keeps the id, level, name and image, so the same object can be played again.
        mStatus = Consts.STATUS_CLEAN;
        mOriginalRandomLetters = null;
        mEditedRandomLetters = null;
        mLastTry = null;
        mIsUsedUnnecessaryRemovalLettersHelp = false;
    }

    public int getmId() {
        return mId;
    }

    public int getmLevel() {
        return mLevel;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public String getmLogoName() {
        return mLogoName;
    }

    public String getmImgUrl() {
        return mImgUrl;
    }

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

    public String getmLastTry() {
        return mLastTry;
    }

    public void setmLastTry(String mLastTry) {
        this.mLastTry = mLastTry;
    }

    public boolean ismIsUsedUnnecessaryRemovalLettersHelp() {
        return mIsUsedUnnecessaryRemovalLettersHelp;
    }

    public void setmIsUsedUnnecessaryRemovalLettersHelp(boolean mIsUsedUnnecessaryRemovalLettersHelp) {
        this.mIsUsedUnnecessaryRemovalLettersHelp = mIsUsedUnnecessaryRemovalLettersHelp;
    }

    @Override
    public int describeContents() {
        // Writes no file descriptors, so there are no special content flags.
        return 0;
    }

    /**
     * Same field order as the Parcel constructor
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeInt(mLevel);
        out.writeInt(mStatus);
        out.writeString(mLogoName);
        out.writeString(mImgUrl);
        out.writeString(mOriginalRandomLetters);
        out.writeString(mEditedRandomLetters);
        out.writeString(mLastTry);
        out.writeByte((byte) (mIsUsedUnnecessaryRemovalLettersHelp ? 1 : 0));
    }
}
