/*
 * Builds a title-less dialog from dialog_application and fills each text view through setText, so
 * empty parts disappear. Both buttons go through one onClick, which forwards to the listener or
 * dismisses when there is none.
 */
package com.quateren.logotest.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.logotest.R;

/**
 * The app's message dialog: an optional title (and title image), a message, a positive button and
 * an optional negative button. An empty title or negative text hides that part. Without a listener
 * both buttons just dismiss.
 */
public class ApplicationDialog extends Dialog implements View.OnClickListener {

    private ImageView mTitleIv;
    /**
     * Null until setOnClickListener is called; while it is null, both buttons dismiss.
     */
    private ApplicationDialogListener mListener;

    public ApplicationDialog(Context context, String title, String message, String positive, String negative) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_application);
        mTitleIv = findViewById(R.id.DialogApplicationTitleIv);
        setText(findViewById(R.id.DialogApplicationTitleTv), title);
        setText(findViewById(R.id.DialogApplicationMessageTv), message);
        setText(findViewById(R.id.DialogApplicationPositiveTv), positive);
        setText(findViewById(R.id.DialogApplicationNegativeTv), negative);
        // Both buttons share this class's onClick, which tells them apart by view id.
        findViewById(R.id.DialogApplicationPositiveTv).setOnClickListener(this);
        findViewById(R.id.DialogApplicationNegativeTv).setOnClickListener(this);
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so a hidden part also gives up its space; an empty negative
        // text leaves only the positive button.
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setOnClickListener(ApplicationDialogListener listener) {
        mListener = listener;
    }

    /**
     * Sets the title image and makes it visible; called after construction.
     */
    public void setmTitleImageRes(int titleImageRes) {
        mTitleIv.setImageResource(titleImageRes);
        mTitleIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Once a listener is set, nothing here dismisses, so the listener has to close the dialog
        // itself through the instance it is passed.
        if (mListener == null) {
            dismiss();
        } else if (v.getId() == R.id.DialogApplicationPositiveTv) {
            mListener.onPositiveClicked(this);
        } else {
            mListener.onNegativeClicked(this);
        }
    }

    /**
     * Each callback receives the dialog, so the handler can dismiss it.
     */
    public interface ApplicationDialogListener {
        void onPositiveClicked(ApplicationDialog baseDialog);

        void onNegativeClicked(ApplicationDialog baseDialog);
    }
}
