/*
 * Keeps an in-memory pool of AppLogo objects built from every database logo and hands out random
 * ones, never repeating the previous logo's id on consecutive calls. loadLogosFromDatabase must
 * fill the pool before getLogo runs, because nextInt on an empty pool throws; hasLogos lets
 * callers check this. The solved-logos count is plain state kept here for callers.
 */
package com.quateren.logotest.managers;

import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.database.Logo;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.utils.Logger;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FastGameManager {

    private static FastGameManager instance;

    public static FastGameManager getInstance(){
        if (instance == null)
            instance = new FastGameManager();
        return instance;
    }

    private List<AppLogo> mLogos;
    /**
     * Null until the first getLogo call; afterwards the logo most recently handed out.
     */
    private AppLogo mLastLogo;
    private int mSolvedLogosCount;

    public FastGameManager(){
        mLogos = new ArrayList<>();
        mLastLogo = null;
    }

    public boolean hasLogos(){
        return !mLogos.isEmpty();
    }

    public void loadLogosFromDatabase(Realm realm){
        try{
            // Clearing first keeps repeated loads from duplicating logos; if the query throws, the
            // pool may be left empty or partly filled and the error is only logged.
            mLogos.clear();
            List<Logo> realmLogos = MyDatabase.getInstance().getAllLogos(realm);
            for (Logo realmLogo : realmLogos)
                mLogos.add(new AppLogo(realmLogo, true));
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public int getmSolvedLogosCount() {
        return mSolvedLogosCount;
    }

    public void setmSolvedLogosCount(int mSolvedLogosCount) {
        this.mSolvedLogosCount = mSolvedLogosCount;
    }

    public AppLogo getLogo(){
        Random r = new Random();
        int index = r.nextInt(mLogos.size());
        AppLogo nextLogo = mLogos.get(index);
        if (mLastLogo == null){
            mLastLogo = nextLogo;
            return nextLogo;
        }
        // The previous logo's props are cleared before it is replaced; the first call skips this
        // because there is no previous logo.
        mLastLogo.clearProps();
        // Redraws until the id differs from the last one, so the pool needs at least two distinct
        // ids for the loop to finish.
        while (nextLogo.getmId() == mLastLogo.getmId()){
            index = r.nextInt(mLogos.size());
            nextLogo = mLogos.get(index);
        }
        mLastLogo = nextLogo;
        return nextLogo;
    }
}
