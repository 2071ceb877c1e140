package com.quateren.logotest.interfaces;

/**
 * Three outcomes, where a database update also reports whether the levels must be loaded again.
 */
public interface IOnGetVersionDataListener {
    void onAppMustUpdate();
    void onFailure();
    void onDatabaseUpdate(boolean shouldUpdateLevels);
}
