/*
 * Shows the settings screen and reacts to taps on its rows. The base fragment supplies the layout
 * id and action bar item, initFragmentView looks up the rows and the sound icon, and
 * initFragmentContent registers this fragment as their click listener and draws the icon from the
 * stored sound preference. Every tap goes through onClick, which plays a click sound and then
 * switches on the tapped view's id to toggle sound, open the reset dialog, navigate to another
 * screen or copy the push token.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tappable rows, each handled by its own branch in onClick; all are assigned in
     * initFragmentView.
     */
    private RelativeLayout mSoundsLayout, mResetGameLayout, mStatisticsLayout,
            mChangeUsernameLayout, mPrivacyPolicyLayout, mTokenLayout;
    /**
     * Sound on or off icon, kept in step with the stored sound preference.
     */
    private ImageView mSoundIv;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return ActionBarItem.createSimpleActionBar(getString(R.string.setting));
    }

    @Override
    protected void initFragmentView(View v) {
        mSoundsLayout = v.findViewById(R.id.FragmentSettingSoundsLayout);
        mResetGameLayout = v.findViewById(R.id.FragmentSettingResetGameLayout);
        mStatisticsLayout = v.findViewById(R.id.FragmentSettingStatisticsLayout);
        mChangeUsernameLayout = v.findViewById(R.id.FragmentSettingChangeUsernameLayout);
        mPrivacyPolicyLayout = v.findViewById(R.id.FragmentSettingPrivacyPolicyLayout);
        mTokenLayout = v.findViewById(R.id.tokenLayout);
        mSoundIv = v.findViewById(R.id.FragmentSettingSoundIv);
    }

    @Override
    protected void initFragmentContent() {
        // These calls use fields set in initFragmentView, so this method must run after it.
        mSoundsLayout.setOnClickListener(this);
        mResetGameLayout.setOnClickListener(this);
        mStatisticsLayout.setOnClickListener(this);
        mChangeUsernameLayout.setOnClickListener(this);
        mPrivacyPolicyLayout.setOnClickListener(this);
        mTokenLayout.setOnClickListener(this);

        // The icon starts from the stored preference, so it matches the sound state the player
        // last chose.
        if (MyUtils.isSoundsWork()) {
            mSoundIv.setImageResource(R.drawable.ic_sound_on);
        } else {
            mSoundIv.setImageResource(R.drawable.ic_sound_off);
        }
    }

    @Override
    public void onClick(View v) {
        try {

            // Played before the switch, so a tap on the sound row plays it before the mute state
            // below changes.
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);

            switch (v.getId()) {
                case R.id.FragmentSettingSoundsLayout: {
                    // The toggle flips three things together: the stored preference, the
                    // SoundManager mute flag and the icon. Changing one without the others leaves
                    // them out of step.
                    if (MyUtils.isSoundsWork()) {
                        MyUtils.turnSoundsOff();
                        SoundManager.getInstance().setMuted(true);
                        mSoundIv.setImageResource(R.drawable.ic_sound_off);
                    } else {
                        MyUtils.turnSoundsOn();
                        SoundManager.getInstance().setMuted(false);
                        mSoundIv.setImageResource(R.drawable.ic_sound_on);
                    }
                }
                break;

                case R.id.FragmentSettingResetGameLayout: {
                    DialogUtils.showResetGameDialog(getBaseActivity(), getRealm());
                }
                break;

                case R.id.FragmentSettingStatisticsLayout: {
                    NavigationManager.getInstance().goToStatisticsFragment(getActivity());
                }
                break;

                case R.id.FragmentSettingChangeUsernameLayout: {
                    NavigationManager.getInstance().goToChangeUsernameFragment(getActivity());
                }
                break;

                case R.id.FragmentSettingPrivacyPolicyLayout: {
                    NavigationManager.getInstance().openPrivacyPolicy(getBaseActivity());
                }
                break;

                case R.id.tokenLayout: {
                    MyUtils.copyFirebasePushNotificationTokenToClipboard(getActivity());
                }
                break;
            }
        } catch (Exception e) {
            // Any exception from a row's action is logged and not rethrown, so onClick never
            // propagates it.
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Attaches an empty arguments bundle, as this fragment takes no parameters.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
