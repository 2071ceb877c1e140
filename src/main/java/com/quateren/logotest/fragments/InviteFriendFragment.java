/*
 * Shows the invite-a-friend screen, with a close card and two share targets. BaseFragment drives
 * its setup: initFragmentView looks up the three views and initFragmentContent then attaches this
 * fragment as their click listener, so the lookups must happen first. Every click plays the
 * letter-click sound. Close finishes the host activity, and either share view asks GeneralManager
 * to share a dynamic link.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.SoundManager;

public class InviteFriendFragment extends BaseFragment implements View.OnClickListener {
    private CardView mCloseCv;
    private CardView mShareCv;
    private ImageView mShareIv;

    public InviteFriendFragment() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    protected void initFragmentView(View view) {
        mCloseCv = view.findViewById(R.id.cv_close);
        mShareCv = view.findViewById(R.id.cv_share);
        mShareIv = view.findViewById(R.id.iv_share);
    }

    @Override
    protected void initFragmentContent() {
        mCloseCv.setOnClickListener(this);
        mShareCv.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return null;
    }

    public static InviteFriendFragment newInstance() {
        Bundle args = new Bundle();
        InviteFriendFragment fragment = new InviteFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);
        switch (v.getId()) {
            case R.id.cv_close:
                // getActivity() is null once the fragment is detached, so a late click does
                // nothing instead of throwing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            // The share card and the share image fall through to the same share call.
            case R.id.cv_share:
            case R.id.iv_share:
                GeneralManager.getInstance().shareDynamicLink(getBaseActivity());
                break;
        }
    }
}
