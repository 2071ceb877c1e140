/*
 * Callback for the error dialog when its navigate-out action is chosen.
 */
package com.quateren.logotest.interfaces;

public interface IOnNavigateOutErrorOccurredDialogListener {
    void onNavigateOut();
}
