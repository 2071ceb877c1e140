/*
 * Edits the name kept in UserAccountManager's general data. The field is filled with the current
 * name when the view is made, and a save click validates the name, stores it through updateGeneral
 * and goes back.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

/**
 * Changes the player's records-table name. An invalid name gets the length dialog (from
 * isUsernameValid) and saves nothing; a valid one is saved and the screen goes back.
 */
public class ChangeUsernameFragment extends BaseFragment implements View.OnClickListener {

    private EditText mUsernameEt;
    private TextView mSaveTv;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_change_username;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return ActionBarItem.createSimpleActionBar(getString(R.string.change_username_title));
    }

    @Override
    protected void initFragmentView(View view) {
        mUsernameEt = view.findViewById(R.id.FragmentChangeUsernameEt);
        mSaveTv = view.findViewById(R.id.FragmentChangeUsernameSaveTv);
    }

    @Override
    protected void initFragmentContent() {
        // Filled each time the view is created, so an unsaved edit is replaced by the stored name.
        mUsernameEt.setText(UserAccountManager.getInstance().getGeneral().getmRecordsTableUserName());
        mSaveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
            String userName = mUsernameEt.getText().toString();
            // On a bad name isUsernameValid shows its own dialog, so nothing else happens here.
            if (MyUtils.isUsernameValid(getActivity(), userName)) {
                // The general object is changed and then passed to updateGeneral to be stored;
                // setting the field alone does not save it.
                GeneralData2 general = UserAccountManager.getInstance().getGeneral();
                general.setmRecordsTableUserName(userName);
                UserAccountManager.getInstance().updateGeneral(general);
                // Goes back only after saving, so the previous screen resumes with the new name.
                getActivity().onBackPressed();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static ChangeUsernameFragment newInstance() {
        Bundle args = new Bundle();
        // Empty arguments; BaseFragment still passes a bundle to initBundle.
        ChangeUsernameFragment fragment = new ChangeUsernameFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
