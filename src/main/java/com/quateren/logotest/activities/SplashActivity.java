/*
 * Launch screen that shows the app version, initialises the sound manager, hands notification
 * extras to the managers and then starts app data loading through GeneralManager. Notification
 * values arrive through initBundleData and are forwarded in initActivityContent. Any view error
 * here is treated as terminal.
 */
package com.quateren.logotest.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.managers.ExceptionManager;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.RuntimeLocalChanger;

/**
 * This activity hosts the Splash screen - a.k.a the first screen the user sees when launching the
 * app.
 */
public class SplashActivity extends BaseActivity {

	/**
	 * These defaults are used when the launch carries no notification data, and are replaced by
	 * the extras when present.
	 */
	private String mRewardAmount = "0";
	private String mToScreenCode = "0";
	private String mPushUrl = "";
	private TextView mVersionTv;

	/**
	 * View errors on this screen are reported as TERMINAL.
	 */
	@Override
	protected ExceptionManager.viewErrorType getViewErrorType() {
		return ExceptionManager.viewErrorType.TERMINAL;
	}

	@Override
	protected void initBundleData(Bundle extras) {
		// Bundle.getString with a default returns that default for a missing key, so a plain
		// launch keeps "0", "0" and "".
		mRewardAmount = extras.getString(Consts.NOTIFICATION_REWARD_CODE, "0");
		mToScreenCode = extras.getString(Consts.NOTIFICATION_TO_SCREEN_CODE, "0");
		mPushUrl = extras.getString(Consts.NOTIFICATION_URL_CODE, "");
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_splash;
	}

	/**
	 *
	 * Locale Handler
	 */

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// The runtime locale override is applied before each view is inflated, so the splash views
		// use the chosen language.
		RuntimeLocalChanger.overrideLocal(this);
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void initActivityView(Bundle savedInstanceState) {
		mVersionTv = findViewById(R.id.tv_version);
	}

	@Override
	protected void initActivityContent() {
		//set app version:
		mVersionTv.setText(BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
		// Initiate sound manager
		SoundManager.getInstance().init(this);
		// The reward amount and the target screen code with push URL are handed over before
		// onAppCreationLoadData starts loading.
		GeneralManager.getInstance().checkNotificationReward(mRewardAmount);
		NavigationManager.getInstance().setmScreenCode(mToScreenCode, mPushUrl);
		GeneralManager.getInstance().onAppCreationLoadData(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the splash is destroyed, the shared first-launch internet dialog held in
		// DialogUtils is dismissed if one exists.
		if(DialogUtils.appNeedInternetAtFirstLaunchDialog != null){
			DialogUtils.appNeedInternetAtFirstLaunchDialog.dismiss();
		}
	}
}
