/*
 * An ApplicationDialog filled from the welcome strings.
 */
package com.quateren.logotest.dialogs;

import android.content.Context;

import com.quateren.logotest.R;

/**
 * The welcome message of a new player, with one button that closes it.
 */
public class WelcomeDialog extends ApplicationDialog {

    public WelcomeDialog(Context context) {
        // The empty negative text hides the second button, and since no listener is set, the
        // positive button just dismisses.
        super(context, context.getString(R.string.welcome_dialog_title),
                context.getString(R.string.welcome_dialog_message),
                context.getString(R.string.welcome_dialog_positive), "");
    }
}
