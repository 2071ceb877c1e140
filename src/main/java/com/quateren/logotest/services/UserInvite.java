/*
 * Carries one user row: the setters fill udid and referred_by before it is written, getUdid reads
 * the udid back, and referred_by has no getter.
 */
package com.quateren.logotest.services;

/**
 * A player in Firestore's users collection, under its udid; referred_by is the udid of the player
 * whose invite link brought it, or null.
 */
public class UserInvite {
    private String udid;
    private String referred_by;

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setReferred_by(String referred_by) {
        this.referred_by = referred_by;
    }
}
