/*
 * Callback told when the action bar moves to a new state.
 */
package com.quateren.logotest.interfaces;

import com.quateren.logotest.data_obj.ActionBarState;

public interface IActionBarListener {
    void onActionBarStateChange(ActionBarState actionBarState);
}
