/*
 * Acts as the home screen: it wires six views to remove-ads purchase, settings, invite friends,
 * coins, the victory cup and start, each click playing a sound first. A welcome dialog is shown at
 * most once through a flag on DataManager. The animated remove-ads button appears only while the
 * user is neither subscribed nor ad-free, and the purchase callbacks hide or restore it. Back
 * press works in two steps: the first press shows a toast and consumes the event, and a second
 * press within 2000 ms is not consumed. A Handler resets the step after the delay and is cleared
 * in onDestroy.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.dialogs.WelcomeDialog;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.AnimUtils;
import com.quateren.logotest.utils.MyUtils;

public class MainFragment extends BasePurchasesFragment implements View.OnClickListener {
    private ImageView
            mRemoveAdsIv,
            mInviteFriendsIv,
            mSettingsIv,
            mVictoryCupIv;
    private LinearLayout mGetCoinsLl;
    private View mStartView;

    //On Back Pressed Actions
    private enum OnBackPressState {SHOW_ALERT_TOAST, EXIT}

    /**
     * Starts in the toast step, so the first back press never exits.
     */
    private OnBackPressState onBackPressState = OnBackPressState.SHOW_ALERT_TOAST;
    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates the
     * fragment; the delayed reset of onBackPressState runs there.
     */
    private Handler mHandler = new Handler();

    public MainFragment() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return null;
    }

    @Override
    protected void initFragmentView(View view) {
        mRemoveAdsIv = view.findViewById(R.id.iv_remove_ads);
        mInviteFriendsIv = view.findViewById(R.id.iv_invite_friends);
        mSettingsIv = view.findViewById(R.id.iv_settings);
        mGetCoinsLl = view.findViewById(R.id.ll_get_coins);
        mVictoryCupIv = view.findViewById(R.id.iv_victory);
        mStartView = view.findViewById(R.id.v_start);
    }

    @Override
    protected void initFragmentContent() {
        mRemoveAdsIv.setOnClickListener(this);
        mInviteFriendsIv.setOnClickListener(this);
        mSettingsIv.setOnClickListener(this);
        mGetCoinsLl.setOnClickListener(this);
        mVictoryCupIv.setOnClickListener(this);
        mStartView.setOnClickListener(this);

        // The flag is cleared only when a Context exists to show the dialog, so if there is none
        // the flag stays set and a later setup can still show it.
        if (DataManager.getInstance().shouldShowWelcomeDialog) {
            if (getContext() != null) {
                DataManager.getInstance().shouldShowWelcomeDialog = false;
                new WelcomeDialog(getContext()).show();
            }
        }

        // The button shows and animates only when neither a subscription nor a remove-ads purchase
        // is active; otherwise it is hidden.
        if (!DataManager.getInstance().isUserSubscribed() && !DataManager.getInstance().isAdsRemoved()) {
            AnimUtils.removeAdsAnim(mRemoveAdsIv);
        } else {
            mRemoveAdsIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);
        switch (v.getId()) {
            case R.id.iv_remove_ads:
                PurchasesManager.getInstance().purchaseRemoveAds(getBaseActivity());
                break;
            case R.id.iv_settings:
                NavigationManager.getInstance().goToSettingActivity(getBaseActivity());
                break;
            case R.id.iv_invite_friends:
                GeneralManager.getInstance().goToInviteFriendView(getBaseActivity(), false);
                break;
            case R.id.ll_get_coins:
                NavigationManager.getInstance().goToCoinsActivity(getBaseActivity());
                break;
            case R.id.iv_victory:
                GeneralManager.getInstance().onVictoryCupClickInMain(getBaseActivity());
                break;
            case R.id.v_start:
                NavigationManager.getInstance().goToLogosActivity(getBaseActivity());
                break;
        }
    }

    @Override
    public void onRemoveAdsPurchased() {
        super.onRemoveAdsPurchased();
        mRemoveAdsIv.setVisibility(View.GONE);
        // Clearing the animation as well keeps a running remove-ads animation from continuing on
        // the hidden view.
        mRemoveAdsIv.clearAnimation();
    }

    @Override
    public void onSubscriptionCanceled() {
        super.onSubscriptionCanceled();
        // After a subscription ends, the button comes back only if ads were not removed by a
        // separate purchase.
        if (!DataManager.getInstance().isAdsRemoved()) {
            mRemoveAdsIv.setVisibility(View.VISIBLE);
            AnimUtils.removeAdsAnim(mRemoveAdsIv);
        }
    }

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This method represent the way in which the fragment will handle the back button click
     *
     * @return true if the fragment handle the back press
     */
    @Override
    public boolean isFragmentHandleBackPress() {
        // Example: a press at 0 s shows the toast and returns true; a press at 1.5 s finds EXIT
        // and returns false. If the second press comes at 3 s, the reset has already run, so the
        // toast is shown again.
        switch (onBackPressState) {
            case EXIT:
                return false;
            case SHOW_ALERT_TOAST:
                onBackPressState = OnBackPressState.EXIT;
                MyUtils.showToast(getBaseActivity(), getString(R.string.main_click_again_to_exit));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressState = OnBackPressState.SHOW_ALERT_TOAST;
                    }
                }, 2000);
                return true;
        }
        // Needed because the compiler requires a return after the switch even though both enum
        // values are handled.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending reset so that it does not run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
