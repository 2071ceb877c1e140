/*
 * Plain immutable value for one speed game records row, whose name and score the adapter shows.
 */
package com.quateren.logotest.data_obj;

/**
 * A row of the speed game records table.
 */
public class FastGameLBUser {
    private String mName;
    private long mScore;
    /**
     * Compared with this device's id to highlight the player's row.
     */
    private String mUdid;

    public FastGameLBUser(String name, long score, String udid) {
        mName = name;
        mScore = score;
        mUdid = udid;
    }

    public String getmName() {
        return mName;
    }

    public long getmScore() {
        return mScore;
    }

    public String getmUdid() {
        return mUdid;
    }
}
