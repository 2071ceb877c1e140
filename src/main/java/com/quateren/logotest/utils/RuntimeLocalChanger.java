/*
 * Forces the app's resources into the fixed Brazilian Portuguese locale, whatever the device
 * language is. wrapContext builds a new context for use when an activity's base context is
 * attached. overrideLocal patches the resources an activity already holds. Both also set the JVM
 * default locale, so text formatting that uses the default locale follows the same language.
 */
package com.quateren.logotest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app in its own language, Brazilian Portuguese, whatever the device's language is.
 */
public class RuntimeLocalChanger {

    public static final Locale LOCALE = new Locale("pt", "BR");

    /**
     * A context whose resources use the app's locale; for attachBaseContext.
     */
    public static Context wrapContext(Context context) {
        // The default locale affects formatting calls that name no locale, not only resources.
        Locale.setDefault(LOCALE);
        // Copies the configuration so the one held by the given context is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(LOCALE);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Sets the app's locale on the activity's resources when they hold another one.
     */
    public static void overrideLocal(Activity activity) {
        Locale.setDefault(LOCALE);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        // Skips the update when the locale already matches, which avoids reloading resources on
        // every call.
        if (!LOCALE.equals(configuration.locale)) {
            Configuration newConfiguration = new Configuration(configuration);
            newConfiguration.setLocale(LOCALE);
            // Changes the activity's live resources in place, so views inflated after this call
            // pick up the locale.
            resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
        }
    }
}
