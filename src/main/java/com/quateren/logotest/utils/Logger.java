/*
 * Sends errors to Firebase Crashlytics through e, which logs the message and records the throwable
 * as a non-fatal report.
 */
package com.quateren.logotest.utils;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Logger {

    public static final String TEST = "AppDebugger";

    /**
     * The tag is not sent anywhere. Any exception raised by Crashlytics is swallowed, so calling e
     * from a catch block never throws a second exception back into it.
     */
    public static void e(String tag, String message, Throwable t) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
            FirebaseCrashlytics.getInstance().recordException(t);
        } catch (Exception ignored) {

        }
    }

    public static void w(String tag, String msg, String endMsg) {
    }

    public static void i(String tag, String msg, String endMsg) {
    }
    public static void d(String tag, String msg, String endMsg) {
    }

    public static void showToast(Context context, String message) {
    }

}
