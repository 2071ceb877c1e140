/*
 * Thin wrapper over FirebaseAnalytics, built on first getInstance from the application context,
 * which must already be available at that point. Events carry the item name under ITEM_NAME; the
 * three-argument form also stores itemData under a key equal to itemName. reportViewEntrance sets
 * the screen name and the class override to the same string.
 */
package com.quateren.logotest.managers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quateren.logotest.app.MyApplication;

public class FirebaseManager {

    private static FirebaseManager instance;

    private FirebaseAnalytics mFirebaseAnalytics;


    public static FirebaseManager getInstance(){
        if (instance == null)
            instance = new FirebaseManager();
        return instance;
    }

    private FirebaseManager(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getInstance().getContext());
    }

    public void reportEvent(String eventTitle, String eventName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
        mFirebaseAnalytics.logEvent(eventTitle, bundle);
    }

    public void reportEvent(String eventTitle, String itemName, String itemData){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        // For example, ("purchase", "coins", "100") logs ITEM_NAME = "coins" plus "coins" = "100".
        bundle.putString(itemName, itemData);
        mFirebaseAnalytics.logEvent(eventTitle, bundle);
    }

    public void reportViewEntrance(Activity activity, String viewName){
        mFirebaseAnalytics.setCurrentScreen(activity, viewName, viewName);
    }
}
