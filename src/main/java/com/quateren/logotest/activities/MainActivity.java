/*
 * Entry screen. On first creation it asks GeneralManager to check for invitee rewards and for an
 * available app update, then opens the main fragment.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;

import com.quateren.logotest.R;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.NavigationManager;

public class MainActivity extends BaseActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {

    }

    @Override
    protected void initActivityContent() {
        GeneralManager.getInstance().checkRewardForInvitees(this);
        GeneralManager.getInstance().checkForHasAppNewUpdateAvailable(this);
        NavigationManager.getInstance().goToMainFragment(this);
    }

    @Override
    public void handleBackPress(boolean isFragmentBackPress, boolean isRootFragment) {
        // Any back press finishes this activity and every activity below it in the task, which
        // leaves the app.
        finishAffinity();
    }
}
