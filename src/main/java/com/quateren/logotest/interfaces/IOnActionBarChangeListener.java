/*
 * Callback given the new action bar item when the action bar changes.
 */
package com.quateren.logotest.interfaces;

import com.quateren.logotest.data_obj.ActionBarItem;

public interface IOnActionBarChangeListener {
    void onActionBarStateChange(ActionBarItem actionBarItem);
}
