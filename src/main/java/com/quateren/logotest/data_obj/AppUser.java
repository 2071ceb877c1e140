/*
 * Plain immutable value holding one device's entry in the general records table, as shown by
 * RecordsTableRecyclerAdapter.
 */
package com.quateren.logotest.data_obj;

/**
 * A row of the general records table: solved logos and play time (seconds) of one device.
 */
public class AppUser {
    /**
     * Compared with this device's id to highlight the player's row; a null id never matches.
     */
    private String mDeviceId;
    private String mName;
    private long mSolvedLogos;
    private long mGameTime;

    public AppUser(String deviceId, String name, long logosSolved, long time) {
        mDeviceId = deviceId;
        mName = name;
        mSolvedLogos = logosSolved;
        mGameTime = time;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public String getmName() {
        return mName;
    }

    public long getmSolvedLogos() {
        return mSolvedLogos;
    }

    public long getmGameTime() {
        return mGameTime;
    }
}
