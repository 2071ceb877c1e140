/*
 * Opens the invite-friend fragment on first creation. A fragment back press at the root fragment
 * returns to the main screen; other back presses use the base behaviour.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;

import com.quateren.logotest.R;
import com.quateren.logotest.managers.NavigationManager;

public class InviteFriendActivity extends BaseActivity {
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {
    }

    @Override
    protected void initActivityContent() {
        NavigationManager.getInstance().goToInviteFriendFragment(this);
    }

    @Override
    public void handleBackPress(boolean isFragmentBackPress, boolean isRootFragment) {
        if (isRootFragment && isFragmentBackPress) {
            NavigationManager.getInstance().goToMainActivity(this);
        } else {
            super.handleBackPress(isFragmentBackPress, isRootFragment);
        }
    }
}
