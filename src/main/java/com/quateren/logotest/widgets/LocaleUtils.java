/*
 * Forces a ContextThemeWrapper, such as an activity, to use the locale held in
 * RuntimeLocalChanger.LOCALE instead of the device's language.
 */
package com.quateren.logotest.widgets;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.quateren.logotest.utils.RuntimeLocalChanger;

public class LocaleUtils {

    /**
     * Gives the wrapper an override configuration holding only the app's locale. Must run before
     * the wrapper's resources are first read, as in an activity's constructor.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        Configuration configuration = new Configuration();
        configuration.setLocale(RuntimeLocalChanger.LOCALE);
        // applyOverrideConfiguration throws if the wrapper's resources were already read, which is
        // why the call must come early.
        wrapper.applyOverrideConfiguration(configuration);
    }
}
