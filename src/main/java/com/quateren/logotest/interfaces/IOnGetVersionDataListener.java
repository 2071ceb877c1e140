package com.quateren.logotest.interfaces;

/**
 * Three outcomes, where a database update also reports whether the app has updates.
 */
public interface IOnGetVersionDataListener {
    void onAppMustUpdate();
    void onFailure();
    void onDatabaseUpdate(boolean appHasUpdates);
}
