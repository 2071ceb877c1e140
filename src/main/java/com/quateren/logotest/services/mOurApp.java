/*
 * Holds one entry of the server's app list, read through getters only: an id, the package name, an
 * image URL, a name, an int reward amount and an availability flag, which is false when unset.
 */
package com.quateren.logotest.services;

/**
 * One of our other apps in general/version/ourAppList on the server.
 */
public class mOurApp {
    private int id;
    private String androidPackage;
    private String imageUrl;
    private String name;
    private int rewardAmount;
    private boolean available;

    public int getId() {
        return id;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public boolean isAvailable() {
        return available;
    }
}
