/*
 * Callback run when an online game finishes.
 */
package com.quateren.logotest.interfaces;

public interface OnlineGameListener {
    void onOnlineGameFinish();
}
