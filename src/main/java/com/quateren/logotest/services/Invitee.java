/*
 * Holds one invitee row as read; with only getters, the app reads these values and never sets them
 * through this class.
 */
package com.quateren.logotest.services;

/**
 * A player brought by an invite, in Firestore's users/<inviter udid>/invitees; is_rewarded turns true
 * once the inviter has been counted for it.
 */
public class Invitee {
    private String udid;
    private boolean is_rewarded;

    public String getUdid() {
        return udid;
    }

    public boolean isIs_rewarded() {
        return is_rewarded;
    }
}
