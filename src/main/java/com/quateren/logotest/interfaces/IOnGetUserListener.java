/*
 * Lookup result with three outcomes: the user found, absent, or the request failed.
 */
package com.quateren.logotest.interfaces;

import com.quateren.logotest.services.UserInvite;

public interface IOnGetUserListener {
    void onUserExists(UserInvite userInvite);
    void onUserNotExist();
    void onFailure();
}
