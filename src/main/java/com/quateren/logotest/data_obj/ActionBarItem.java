/*
 * Immutable description of a screen header. createSimpleActionBar is the only way to build one,
 * and it takes the coins balance as a string at that moment.
 */
package com.quateren.logotest.data_obj;

import com.quateren.logotest.managers.DataManager;

/**
 * What a screen's header shows: the title, the coins balance as text and the back arrow.
 * BaseActivity.onActionBarStateChange draws it; a null item hides the header.
 */
public class ActionBarItem {
    private String mTitle;
    /**
     * Never changes after construction, so showing a new balance needs a new item.
     */
    private String mCoins;
    private boolean mShouldShowBack;

    private ActionBarItem(String title, String coins, boolean shouldShowBack) {
        mTitle = title;
        mCoins = coins;
        mShouldShowBack = shouldShowBack;
    }

    /**
     * The title, the current coins balance read now, and the back arrow shown.
     */
    public static ActionBarItem createSimpleActionBar(String title) {
        return new ActionBarItem(title, DataManager.getInstance().getCoinsAmountAsStr(), true);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCoins() {
        return mCoins;
    }

    public boolean isShouldShowBack() {
        return mShouldShowBack;
    }
}
