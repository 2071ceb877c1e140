/*
 * Callback for the error dialog when the app is to terminate.
 */
package com.quateren.logotest.interfaces;

public interface IOnAppTerminationErrorOccurredDialogListener {
    void onTermination();
}
