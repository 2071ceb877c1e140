/*
 * Callback for the needs-internet dialog when the user asks to retry.
 */
package com.quateren.logotest.interfaces;

public interface IOnAppNeedInternetDialogListener {
    void onTryAgain();
}
