// Stand-in for com.codemybrainsout.ratingdialog.RatingDialog: the served library (1.0.8) lacks
// members this app calls (OpenFrom, openFrom, shouldShow, showNever, formEmailHint,
// submitRatingButtonText, a two-value form listener). Only the called members; the colour, session
// and openFrom setters are accepted and not applied.
package com.codemybrainsout.ratingdialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * A rating bar with submit, "later" (positive) and "never" (negative) buttons. A rating at or above
 * the threshold opens the app's store page; a lower one asks for feedback and an email. Once
 * rated, or after "never", shouldShow answers false for good.
 */
public class RatingDialog {
    private static final String PREFS_NAME = "RatingDialog";
    private static final String KEY_SHOW_NEVER = "show_never";

    // The app names only the type (DialogUtils passes its caller's value on).
    public enum OpenFrom {}

    private final Builder mBuilder;

    private RatingDialog(Builder builder) {
        mBuilder = builder;
    }

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_NEVER, false);
    }

    public static void showNever(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_SHOW_NEVER, true).apply();
    }

    /**
     * Shows nothing once the player chose never or has rated.
     */
    public void show() {
        final Context context = mBuilder.mContext;
        if (!shouldShow(context)) return;
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(context)
                .setIcon(mBuilder.mIcon)
                .setTitle(mBuilder.mTitle)
                .setView(frame)
                .setPositiveButton(mBuilder.mSubmitRatingText, (dialog, which) -> onRatingSubmitted(ratingBar.getRating()))
                .setNeutralButton(mBuilder.mPositiveText, null)
                .setNegativeButton(mBuilder.mNegativeText, (dialog, which) -> showNever(context))
                .show();
    }

    private void onRatingSubmitted(float rating) {
        Context context = mBuilder.mContext;
        showNever(context);
        if (rating >= mBuilder.mThreshold) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                // no store app on this device
            }
            return;
        }
        final EditText feedbackEt = new EditText(context);
        feedbackEt.setHint(mBuilder.mFormHint);
        final EditText emailEt = new EditText(context);
        emailEt.setHint(mBuilder.mFormEmailHint);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(feedbackEt);
        form.addView(emailEt);
        new AlertDialog.Builder(context)
                .setTitle(mBuilder.mFormTitle)
                .setView(form)
                .setPositiveButton(mBuilder.mFormSubmitText, (dialog, which) -> {
                    if (mBuilder.mFormListener != null)
                        mBuilder.mFormListener.onFormSubmitted(feedbackEt.getText().toString(), emailEt.getText().toString());
                })
                .setNegativeButton(mBuilder.mFormCancelText, null)
                .show();
    }

    public static class Builder {
        private final Context mContext;
        private Drawable mIcon;
        private float mThreshold = 1f;
        private String mTitle, mSubmitRatingText, mPositiveText, mNegativeText;
        private String mFormTitle, mFormHint, mFormEmailHint, mFormSubmitText, mFormCancelText;
        private RatingDialogFormListener mFormListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder icon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        /**
         * The session count is not kept, so show() opens the dialog on every call until the player
         * rates or picks never, while the library waits for the given session count.
         */
        public Builder session(int session) {
            return this;
        }

        public Builder threshold(float threshold) {
            mThreshold = threshold;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder submitRatingButtonText(String text) {
            mSubmitRatingText = text;
            return this;
        }

        public Builder positiveButtonText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeButtonText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder submitRatingButtonTextColor(int color) {
            return this;
        }

        public Builder positiveButtonTextColor(int color) {
            return this;
        }

        public Builder negativeButtonTextColor(int color) {
            return this;
        }

        public Builder formTitle(String title) {
            mFormTitle = title;
            return this;
        }

        public Builder formHint(String hint) {
            mFormHint = hint;
            return this;
        }

        public Builder formEmailHint(String hint) {
            mFormEmailHint = hint;
            return this;
        }

        public Builder formSubmitText(String text) {
            mFormSubmitText = text;
            return this;
        }

        public Builder formCancelText(String text) {
            mFormCancelText = text;
            return this;
        }

        public Builder ratingBarColor(int color) {
            return this;
        }

        public Builder openFrom(OpenFrom openFrom) {
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            mFormListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback, String email);
        }
    }
}
