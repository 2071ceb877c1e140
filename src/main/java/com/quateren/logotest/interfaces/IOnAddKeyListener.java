/*
 * Callback run after a key has been added successfully.
 */
package com.quateren.logotest.interfaces;

public interface IOnAddKeyListener {
    void onKeyAddedSuccessfully();
}
