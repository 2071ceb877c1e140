/*
 * Callback for a tap that leads to the invite friend screen.
 */
package com.quateren.logotest.interfaces;

public interface IOnInviteFriendSuggestionListener {
    void onGoToInviteFriendClick();
}
