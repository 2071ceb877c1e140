/*
 * Checks connectivity through the system ConnectivityManager and calls the listener back with
 * connected or disconnected. execute only posts the check to the main thread's queue, so the
 * result arrives after execute has returned and never inside it. Each execute runs exactly one of
 * the two callbacks.
 */
package com.quateren.logotest.asyncTasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.interfaces.IInternetConnectionListener;
import com.quateren.logotest.utils.Logger;

/**
 * Tells the listener, later on the main thread, whether ConnectivityManager has a connected active
 * network. No host is contacted.
 */
public class CheckInternetConnectionAsyncTask {

    private static final String TAG = CheckInternetConnectionAsyncTask.class.getSimpleName();
    private final IInternetConnectionListener mListener;

    public CheckInternetConnectionAsyncTask(IInternetConnectionListener listener) {
        mListener = listener;
    }

    public void execute() {
        // Posting even from the main thread defers the callback until the current work finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean isConnected = isConnected();
                Logger.d(Logger.TEST, TAG, "Connected: " + isConnected);
                if (isConnected)
                    mListener.onInternetConnected();
                else
                    mListener.onInternetDisconnected();
            }
        });
    }

    private boolean isConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as disconnected.
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
            // Any failure, such as a missing service, is logged and reported as disconnected
            // instead of thrown.
            return false;
        }
    }
}
