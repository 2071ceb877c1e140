/*
 * Wraps a bare ProgressBar in a Dialog with no title, a transparent window and no cancelling, and
 * guards show and dismiss against repeat calls and windows that are gone.
 */
package com.quateren.logotest.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.quateren.logotest.utils.Logger;

/**
 * A progress dialog that can't be cancelled. show and dismiss may be called any number of times;
 * show does nothing while the activity is finishing.
 */
public class AppLoader extends Dialog {

    /**
     * Kept so show can check whether the hosting activity is finishing.
     */
    private Context mContext;

    public AppLoader(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // A transparent window, so only the spinner shows over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    @Override
    public void show() {
        try {
            // A second show while showing is skipped, and so is showing on a finishing activity,
            // which Android rejects with a bad-token error; anything else thrown is logged instead
            // of passed on.
            if (!isShowing() && !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
                super.show();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Dismissing after the window is gone can throw; such errors are logged.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
}
