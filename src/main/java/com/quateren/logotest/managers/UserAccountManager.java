/*
 * Keeps in-memory counters for solved logos and created logo screens, which reset when the process
 * restarts. It also reads and writes one general-data object stored in the app's private
 * preferences.
 */
package com.quateren.logotest.managers;

import android.content.Context;

import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.widgets.ComplexPreferences;

public class UserAccountManager {

    private static UserAccountManager instance;
    private int logoSolveCount = 0;
    /**
     * Starts at 1, and is read and written only by code in this package.
     */
    private int logoFragmentCreatedCount = 1;

    public static UserAccountManager getInstance() {
        if (instance == null){
            instance = new UserAccountManager();
        }
        return instance;
    }

    int getLogoFragmentCreatedCount() {
        return logoFragmentCreatedCount;
    }

    void setLogoFragmentCreatedCount(int logoFragmentCreatedCount) {
        this.logoFragmentCreatedCount = logoFragmentCreatedCount;
    }

    public void increaseLogoSolveCount(){
        logoSolveCount ++;
    }

    /**
     * True whenever the solve count is a multiple of 4, including 0 before any solve. For example,
     * after 4 solves it is true and after 5 it is false.
     */
    public boolean shouldShowLogoSolveExtraCoinsVideo(){

        return (logoSolveCount % 4) == 0;
    }

    /**
     * Reads the object saved under the general data key, opening the preferences again on every
     * call.
     */
    public GeneralData2 getGeneral() {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(MyApplication.getInstance().getContext(), Consts.MY_PREFERENCES, Context.MODE_PRIVATE);

        return complexPreferences.getObject(Consts.GENERAL_DATA_KEY, GeneralData2.class);
    }

    /**
     * Stores the whole object under the same key that getGeneral reads, replacing the previous
     * value.
     */
    public void updateGeneral(GeneralData2 general) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(MyApplication.getInstance().getContext(), Consts.MY_PREFERENCES, Context.MODE_PRIVATE);

        complexPreferences.putObject(Consts.GENERAL_DATA_KEY, general);
        complexPreferences.commit();
    }
}
