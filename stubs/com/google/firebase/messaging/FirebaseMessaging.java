/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which is
 * not on the class path. Only getInstance() and getToken() are here. getToken() answers at once with
 * a random token made once per install: it is kept in the application's preferences (the
 * application is read from android.app.ActivityThread, since a stand-in has no Firebase app to ask).
 * If no application can be found, the token lasts for the process only. No network is used.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFERENCES = "firebase_messaging_stand_in";
    private static final String TOKEN_KEY = "token";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private String mProcessToken;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences preferences = null;
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            preferences = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        if (preferences == null) {
            if (mProcessToken == null) {
                mProcessToken = UUID.randomUUID().toString();
            }
            return Tasks.forResult(mProcessToken);
        }
        String token = preferences.getString(TOKEN_KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN_KEY, token).apply();
        }
        return Tasks.forResult(token);
    }
}
