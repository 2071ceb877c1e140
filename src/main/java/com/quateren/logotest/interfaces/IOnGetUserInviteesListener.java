/*
 * Result callback that delivers the user's invitees on success, otherwise failure.
 */
package com.quateren.logotest.interfaces;

import com.quateren.logotest.services.Invitee;

import java.util.List;

public interface IOnGetUserInviteesListener {
    void onSuccess(List<Invitee> invitees);
    void onFailure();
}
