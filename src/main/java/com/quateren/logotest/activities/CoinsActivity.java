/*
 * Supplies BaseActivity with the popup's layout and, when content is requested, puts a new
 * CoinsFragment into that layout's fragment container.
 */
package com.quateren.logotest.activities;

import android.os.Bundle;

import com.quateren.logotest.R;
import com.quateren.logotest.fragments.CoinsFragment;

/**
 * The coins popup, opened over any screen. Its content is CoinsFragment; closing it (its close
 * button or back) finishes this activity and returns to the screen before.
 */
public class CoinsActivity extends BaseActivity {

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_coins;
    }

    @Override
    protected void initActivityView(Bundle savedInstanceState) {
    }

    @Override
    protected void initActivityContent() {
        // replace keeps at most one CoinsFragment in the container if content is set up again, and
        // commitAllowingStateLoss still commits after the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, CoinsFragment.newInstance(), CoinsFragment.class.getName())
                .commitAllowingStateLoss();
    }
}
