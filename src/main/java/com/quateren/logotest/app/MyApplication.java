/*
 * Runs once per process before any activity. It stores itself as the static instance that other
 * code reads a context from, configures Realm's default database, and then starts billing.
 */
package com.quateren.logotest.app;

import android.app.Application;
import android.content.Context;

import com.quateren.logotest.database.Migration;
import com.quateren.logotest.managers.PurchasesManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The program's start (named in the manifest): sets up Realm with the migration and starts
 * billing.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance is non-null for everything started below; before onCreate
        // runs, getInstance returns null.
        instance = this;
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new Migration())
                .build());
        PurchasesManager.getInstance().initBillingProcessor(this);
    }
}
