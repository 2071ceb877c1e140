/*
 * Callback for the watch another video dialog when the user taps watch now.
 */
package com.quateren.logotest.interfaces;

public interface IOnWatchAnotherVideoAdDialogListener {
    void onWatchNowClick();
}
