/*
 * Holds one level's minimum logo count, kept as an entry in the per-level list of GeneralData.
 */
package com.quateren.logotest.database;

import io.realm.RealmObject;

public class Level extends RealmObject{
    private int mMinLogos;
    public Level(){}
    public Level(int minLogos){
        mMinLogos = minLogos;
    }

    public int getmMinLogos() {
        return mMinLogos;
    }
    public void setmMinLogos(int minLogos) {
        mMinLogos = minLogos;
    }
}
