/*
 * Builds a title-less dialog from dialog_subscription, puts the given price text in it, and sends
 * both buttons through one onClick that tells them apart by view id.
 */
package com.quateren.logotest.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quateren.logotest.R;

/**
 * Offers the VIP subscription at the given price. The start button hands over to the listener and
 * leaves the dialog open (it is closed once the purchase is done); the close button dismisses.
 */
public class SubscriptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Set once in the constructor and called only for the start button.
     */
    private SubscriptionDialogListener mListener;

    public SubscriptionDialog(Context context, SubscriptionDialogListener listener, String price) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_subscription);
        ((TextView) findViewById(R.id.DialogSubscriptionPriceTv)).setText(price);
        findViewById(R.id.DialogSubscriptionStartTv).setOnClickListener(this);
        findViewById(R.id.DialogSubscriptionCloseTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the start view calls the listener; any other click, which here is the close button,
        // dismisses.
        if (v.getId() == R.id.DialogSubscriptionStartTv) {
            mListener.onStartSubscriptionClicked();
        } else {
            dismiss();
        }
    }

    public interface SubscriptionDialogListener {
        void onStartSubscriptionClicked();
    }
}
