/*
 * Callback run when a single game finishes.
 */
package com.quateren.logotest.interfaces;

public interface SingleGameListener {
    void onSingleGameFinish();
}
