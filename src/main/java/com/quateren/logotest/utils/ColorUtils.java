/*
 * Turns color ints into hex text without alpha, and resolves color resources through the
 * application context with no theme.
 */
package com.quateren.logotest.utils;

import androidx.core.content.res.ResourcesCompat;

import com.quateren.logotest.app.MyApplication;

public class ColorUtils {
    //############### Methods ###############
    //############### Public ###############

    public static String getColorAsHexString(int color) {
        // The mask keeps RGB only, so 0x80FF0000 prints as #FF0000.
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static int getColorFromResource(int resourceId) {
        return ResourcesCompat.getColor(MyApplication.getInstance().getContext().getResources(), resourceId, null);
    }
}
