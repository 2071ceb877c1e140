/*
 * Realm model of one offered app, keyed by id; MyDatabase fills it from the server's mOurApp and
 * hands out detached copies of it.
 */
package com.quateren.logotest.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One of our other apps offered for coins in the get coins dialog. The fields are the ones
 * Migration creates for "OurApp"; isRewarded is the player's, the rest come from the server.
 */
public class OurApp extends RealmObject{

    /**
     * Primary key: copyToRealmOrUpdate and MyDatabase's lookups match rows by it.
     */
    @PrimaryKey
    private int id;
    private String androidPackage,imageUrl,name;
    private int rewardAmount;
    /**
     * Both are false until set. MyDatabase copies isAvailable from the server on every update, but
     * sets isRewarded only through setRewardedForDownloadOurApp.
     */
    private boolean isAvailable,isRewarded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }
}
