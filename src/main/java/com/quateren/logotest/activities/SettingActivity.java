/*
 * Settings screen that opens the settings fragment through NavigationManager at content init, and
 * overrides back handling so that a request to go to the main activity is sent there.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;

import com.quateren.logotest.R;
import com.quateren.logotest.managers.NavigationManager;

public class SettingActivity extends BaseActivity {


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {

    }


    @Override
    protected void initActivityContent() {
        NavigationManager.getInstance().goToSettingFragment(this);
    }

    /**
     * Any other back press goes to the base handling with the main-activity flag cleared.
     */
    @Override
    public void handleBackPress(boolean shouldFinish, boolean shouldGoToMainActivity){
        if(shouldGoToMainActivity)
            NavigationManager.getInstance().goToMainActivity(this);
        else
            super.handleBackPress(shouldFinish, false);
    }
}
