package com.quateren.logotest.data_obj;

/**
 * The parameter of IActionBarListener. Nothing implements that listener, so the state carries no
 * data; screens describe their header with ActionBarItem.
 */
public class ActionBarState {
}
