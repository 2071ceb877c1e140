/*
 * Provides the shared lifecycle for the app's screens. onCreate sets the subclass layout,
 * registers the screen with the exception manager, switches to immersive full screen, and opens a
 * Realm and a loader. It then calls the subclass hooks in a fixed order: initBundleData (skipped
 * when relaunched from history), initActivityView, and initActivityContent (only on a fresh
 * start). onDestroy undoes the Realm, loader and registration steps. onResume and onPause bracket
 * a timer whose elapsed seconds are added to game time, and a shared header bar routes back and
 * coins clicks to navigation.
 */
package com.quateren.logotest.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.dialogs.AppLoader;
import com.quateren.logotest.fragments.BasePurchasesFragment;
import com.quateren.logotest.interfaces.IOnActionBarChangeListener;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.ExceptionManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;
import com.quateren.logotest.utils.RuntimeLocalChanger;
import com.quateren.logotest.widgets.LocaleUtils;

import io.realm.Realm;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends AppCompatActivity implements ExceptionManager.ExceptionManagerHolder, IOnActionBarChangeListener, View.OnClickListener {
    public final String name = this.getClass().getName();
    public final String simpleName = this.getClass().getSimpleName();
    /**
     * True only between onStart and onStop; read through ismIsActivityRunning.
     */
    private boolean mIsActivityRunning = false;
    private AppLoader mLoader;
    /**
     * Epoch milliseconds taken at the last onResume; stopTimer measures from this value, and it is
     * 0 until the first resume.
     */
    private long start = 0;
    /**
     * Opened in onCreate and closed in onDestroy; stays null if onCreate threw before reaching
     * Realm.getDefaultInstance.
     */
    private Realm realm;

    public BaseActivity() {
        // Runs during construction, before attachBaseContext has supplied a base context.
        LocaleUtils.updateConfig(this);
    }

    /**
     * The same value is used both to register and to unregister the screen, so an override must
     * return a constant.
     */
    protected ExceptionManager.viewErrorType getViewErrorType() {
        return ExceptionManager.viewErrorType.NAVIGATION;
    }

    /**
     * Hands the press to the back-pressed dispatcher, which runs any registered callbacks;
     * subclasses override this to send root-fragment back presses to another screen.
     */
    public void handleBackPress(boolean isFragmentBackPress, boolean isRootFragment) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super gets it, so every resource lookup in the
        // activity uses the runtime-chosen locale.
        Context context = RuntimeLocalChanger.wrapContext(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set first because initActivityView finds its views in it.
            setContentView(getActivityLayout());
            getExceptionManager().addActivityToList(getName(), getViewErrorType());
            Logger.d(Logger.TEST, getSimpleName(), "onCreate");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Immersive sticky full screen: hide navigation and status bars
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            // The Realm is opened before the subclass hooks run, so getRealm is usable inside
            // initActivityContent.
            realm = Realm.getDefaultInstance();
            mLoader = new AppLoader(this);
            // When the screen is relaunched from the recent-apps list, the old intent extras are
            // not passed on to initBundleData.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                Logger.d(Logger.TEST, this.getClass().getSimpleName(), "Called from history");
            } else {
                Bundle extras = getIntent().getExtras();
                Bundle bundle = MyUtils.getNonNullBundle(extras);
                initBundleData(bundle);
            }
            initActivityView(savedInstanceState);
            // After recreation the fragment manager restores the fragments from saved state, so
            // content is built only on first creation to avoid adding fragments twice.
            if (savedInstanceState == null) {
                initActivityContent();
            }
        } catch (Exception e) {
            // Any failure during setup is reported to the exception manager as terminal for this
            // screen.
            Logger.e(Logger.TEST, e.getMessage(), e);
            getExceptionManager().handleError(ExceptionManager.errorTypes.TERMINAL, getName(), this);
        }
    }

    protected abstract int getActivityLayout();

    protected void initBundleData(Bundle bundle) {
    }

    protected abstract void initActivityView(Bundle savedInstanceState);

    protected abstract void initActivityContent();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The Realm is null if onCreate failed before opening it, and it is closed only once.
            if (realm != null && !realm.isClosed()) {
                realm.close();
            }
            dismissLoader();
            // Unregisters under the same name and error type that onCreate used.
            getExceptionManager().removeActivityFromList(getName(), getViewErrorType());
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    public void startTimer() {
        try {
            start = Calendar.getInstance().getTimeInMillis();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public void stopTimer() {
        try {
            long stop = Calendar.getInstance().getTimeInMillis();
            // Example: a resume at 10,000 ms and a pause at 75,900 ms give 65,900 ms, which
            // truncates to 65 seconds added to game time.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(stop - start);
            DataManager.getInstance().addGameTime(seconds);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActivityRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsActivityRunning = false;
    }




    public String getName() {
        return this.getClass().getName();
    }

    public String getSimpleName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public ExceptionManager getExceptionManager() {
        return ExceptionManager.getInstance();
    }




    public boolean ismIsActivityRunning() {
        return mIsActivityRunning;
    }

    public void showLoader() {
        if (mLoader != null) {
            mLoader.show();
        }
    }

    public void dismissLoader() {
        if (mLoader != null) {
            mLoader.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Activity results arrive here, so they are forwarded to a purchases fragment in the
            // R.id.fragment container; a fragment of any other type gets nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);

            if (fragment instanceof BasePurchasesFragment) {
                ((BasePurchasesFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onActionBarStateChange(ActionBarItem actionBarItem) {
        View header = findViewById(R.id.header);
        // A null item hides the whole header; otherwise the header's title, coins and back views
        // must all exist in the layout.
        if (actionBarItem != null) {
            header.setVisibility(View.VISIBLE);
            TextView titleTv = findViewById(R.id.tv_title);
            TextView coinsTv = findViewById(R.id.tv_coins);
            ImageView backIv = findViewById(R.id.iv_back);

            backIv.setVisibility(actionBarItem.isShouldShowBack() ? View.VISIBLE : View.GONE);

            titleTv.setText(actionBarItem.getTitle());
            coinsTv.setText(actionBarItem.getCoins());
            // Both clickable header views report to onClick below.
            backIv.setOnClickListener(this);
            coinsTv.setOnClickListener(this);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    public TextView getActionBarCoinsTv() {
        return findViewById(R.id.tv_coins);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every click, including ids that the switch does not handle.
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_coins:
                NavigationManager.getInstance().goToCoinsActivity(this);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
        }
        // Only a sound is added here; the key still reaches super, so normal back handling goes
        // on.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Every back press, from the key or from the header icon, is routed through
        // NavigationManager rather than simply finishing the activity.
        NavigationManager.getInstance().handleActivityBackPress(this);
    }
}
