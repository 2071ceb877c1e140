/*
 * Callback pair told when internet connectivity is gained or lost.
 */
package com.quateren.logotest.interfaces;

public interface IInternetConnectionListener {
    void onInternetConnected();
    void onInternetDisconnected();
}
