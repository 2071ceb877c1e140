/*
 * Carries one level's count of solved logos needed to open it, read and written through a plain
 * accessor pair.
 */
package com.quateren.logotest.data_obj;

public class LevelInfo {
    private int mSolvedLogosToOpenLevel;

    public int getmSolvedLogosToOpenLevel() {
        return mSolvedLogosToOpenLevel;
    }

    public void setmSolvedLogosToOpenLevel(int mSolvedLogosToOpenLevel) {
        this.mSolvedLogosToOpenLevel = mSolvedLogosToOpenLevel;
    }
}
