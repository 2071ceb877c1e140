/*
 * Handles screen changes through one shared instance. Activity launches go through a private
 * startActivity that logs failures instead of throwing. Fragment screens go through showFragment,
 * which replaces the content of R.id.fragment in a transaction that commits even after state is
 * saved. Back presses come in through handleActivityBackPress, which offers them to the shown
 * fragment before the activity. A notification's target is stored by setmScreenCode and read by
 * handleAfterSplashNavigation, so it must be stored before the splash screen ends. The one open
 * subscription dialog is held so that a later call can dismiss it.
 */
package com.quateren.logotest.managers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quateren.logotest.R;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.FastGameActivity;
import com.quateren.logotest.activities.InviteFriendActivity;
import com.quateren.logotest.activities.LogosActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.RecordsTableActivity;
import com.quateren.logotest.activities.SettingActivity;
import com.quateren.logotest.dialogs.SubscriptionDialog;
import com.quateren.logotest.fragments.AllLogosFragment;
import com.quateren.logotest.fragments.BaseFragment;
import com.quateren.logotest.fragments.ChangeUsernameFragment;
import com.quateren.logotest.fragments.FastGameFragment;
import com.quateren.logotest.fragments.InviteFriendFragment;
import com.quateren.logotest.fragments.LevelsFragment;
import com.quateren.logotest.fragments.MainFragment;
import com.quateren.logotest.fragments.SettingFragment;
import com.quateren.logotest.fragments.StatisticsFragment;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;

/**
 * Opens the app's activities, fragments and outside pages, and routes back presses. A fragment is
 * shown in R.id.fragment, tagged with its class name; one opened from another screen of the same
 * activity goes on the back stack, an activity's first fragment does not.
 */
public class NavigationManager {
    private static final String TAG = NavigationManager.class.getSimpleName();
    /**
     * Created by the first getInstance call; every caller shares the pending notification target
     * and the dialog held below.
     */
    private static NavigationManager instance;

    /**
     * The screen and URL a push notification asked for, read once after the splash screen.
     */
    private String mScreenCode = "0";
    /**
     * Empty means no page: handleAfterSplashNavigation opens a page only when this is neither null
     * nor empty.
     */
    private String mPushUrl = "";
    /**
     * Tracks at most one dialog; null when none was shown or after closeSubscriptionDialog.
     */
    private SubscriptionDialog mSubscriptionDialog;

    public static NavigationManager getInstance() {
        if (instance == null)
            instance = new NavigationManager();
        return instance;
    }

    //region activities

    /**
     * Brings back the main screen, closing every screen above it. The calling screen is closed as
     * well, unless it is the main screen.
     */
    public void goToMainActivity(Activity activity) {
        // CLEAR_TOP finishes every activity above an existing MainActivity, and SINGLE_TOP lets
        // that instance take the intent instead of being recreated, so its state survives.
        startActivity(activity, new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // Finishing MainActivity here would close the screen just brought back, so only other
        // callers are finished.
        if (!(activity instanceof MainActivity))
            activity.finish();
    }

    /**
     * Opens the levels screen, or brings an open one back (e.g. back from the fast game), closing
     * the calling screen unless it is the main screen.
     */
    public void goToLogosActivity(Activity activity) {
        startActivity(activity, new Intent(activity, LogosActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // From the main screen, main stays under the levels screen, so back returns to it.
        if (!(activity instanceof MainActivity))
            activity.finish();
    }

    public void goToFastGameActivity(Activity activity) {
        // Plain launches like this one stack on top of the caller, which stays open, so back
        // returns to it.
        startActivity(activity, new Intent(activity, FastGameActivity.class));
    }

    /**
     * The coins popup; closing it returns to the calling screen.
     */
    public void goToCoinsActivity(Activity activity) {
        startActivity(activity, new Intent(activity, CoinsActivity.class));
    }

    public void goToSettingActivity(Activity activity) {
        startActivity(activity, new Intent(activity, SettingActivity.class));
    }

    public void goToInviteFriendActivity(Activity activity) {
        startActivity(activity, new Intent(activity, InviteFriendActivity.class));
    }

    public void goToRecordsTableActivity(Activity activity) {
        startActivity(activity, new Intent(activity, RecordsTableActivity.class));
    }

    //endregion

    //region fragments

    public void goToMainFragment(FragmentActivity activity) {
        // A root screen of its activity: with no back stack entry, back from here goes to the
        // activity with isRootFragment true.
        showFragment(activity, MainFragment.newInstance(), false);
    }

    public void goToLevelsFragment(FragmentActivity activity) {
        showFragment(activity, LevelsFragment.newInstance(), false);
    }

    public void goToAllLogosFragment(FragmentActivity activity, int level) {
        // Kept on the back stack so back pops to the screen it was opened from.
        showFragment(activity, AllLogosFragment.newInstance(level), true);
    }

    /**
     * Shows a new fast game.
     *
     * @param isFirstFragment true when it is the activity's first fragment (FastGameActivity's
     *                        start): it is not put on the back stack.
     * @param isNewGame       true for a new game from the finished screen: the back stack is
     *                        cleared and the new game replaces the finished screen as the root.
     *                        With both false the game goes on the back stack.
     */
    public void goToGameFragment(FragmentActivity activity, boolean isFirstFragment, boolean isNewGame) {
        try {
            // The inclusive pop with a null name empties the whole back stack; the pop is queued
            // ahead of the replace below, so the new game ends up as the only screen.
            if (isNewGame)
                activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
        // Trace: a first fragment (true, false) gives false; a new game (false, true) gives false;
        // only (false, false), a game started over another screen, gives true.
        showFragment(activity, FastGameFragment.newInstance(), !isFirstFragment && !isNewGame);
    }

    public void goToSettingFragment(FragmentActivity activity) {
        showFragment(activity, SettingFragment.newInstance(), false);
    }

    public void goToStatisticsFragment(FragmentActivity activity) {
        showFragment(activity, StatisticsFragment.newInstance(), true);
    }

    public void goToChangeUsernameFragment(FragmentActivity activity) {
        // Statistics and change-username are pushed with true, so back pops to whichever screen
        // opened them.
        showFragment(activity, ChangeUsernameFragment.newInstance(), true);
    }

    public void goToInviteFriendFragment(FragmentActivity activity) {
        showFragment(activity, InviteFriendFragment.newInstance(), false);
    }

    private void showFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        try {
            // The class name serves as both the fragment tag and the back stack entry name, so
            // each screen type has one fixed name.
            String tag = fragment.getClass().getName();
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, fragment, tag);
            if (addToBackStack)
                transaction.addToBackStack(tag);
            // Unlike plain commit, commitAllowingStateLoss does not throw after the activity has
            // saved its state; the cost is that such a change can be lost if the activity is
            // recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // A failed transaction is only logged, so a navigation error does not crash the
            // caller.
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    //endregion

    /**
     * The fragment in R.id.fragment gets the back press first. When it does not handle it, the
     * activity's handleBackPress decides, with isFragmentBackPress = a fragment is shown in
     * R.id.fragment, and isRootFragment = the back stack is empty.
     */
    public void handleActivityBackPress(BaseActivity activity) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // Null when no fragment is in the container.
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment);
            // A null fragment or one that is not a BaseFragment fails the instanceof check and
            // goes straight to the activity; true from isFragmentHandleBackPress means the
            // fragment used up the press.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).isFragmentHandleBackPress())
                return;
            // E.g. statistics pushed over settings gives a non-null fragment and one back stack
            // entry, so (true, false); settings alone gives (true, true).
            activity.handleBackPress(fragment != null, fragmentManager.getBackStackEntryCount() == 0);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    //region start-up

    /**
     * Kept until handleAfterSplashNavigation reads it once.
     *
     * @param screenCode one of Consts.TO_SCREEN_*, anything else opens only the main screen
     * @param url        a page to open after the screens, empty for none
     */
    public void setmScreenCode(String screenCode, String url) {
        // Overwrites any earlier unread target, so only the last one set before the splash screen
        // ends is used.
        mScreenCode = screenCode;
        mPushUrl = url;
    }

    /**
     * Leaves the splash screen, on the main thread whatever thread calls it: marks the player as
     * entered (the first entry shows the welcome dialog on main), opens the main screen, then the
     * screen and the page the notification asked for, and finishes the splash screen.
     */
    public void handleAfterSplashNavigation(final BaseActivity activity) {
        // Posting to the main looper runs the navigation on the UI thread; even from the main
        // thread it runs after the current message, not inline.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    DataManager dataManager = DataManager.getInstance();
                    // Only the first entry ever sets the welcome flag; later splashes leave it
                    // unchanged.
                    if (!dataManager.isEnteredApp()) {
                        dataManager.setEnteredApp();
                        dataManager.shouldShowWelcomeDialog = true;
                    }
                    String screenCode = mScreenCode;
                    String url = mPushUrl;
                    // Reset before navigating so that a later splash does not repeat this
                    // notification's screen or page.
                    mScreenCode = "0";
                    mPushUrl = "";
                    Logger.d(Logger.TEST, TAG, "after splash: screen " + screenCode);

                    // Main is started first, so the requested screen opens above it and back from
                    // that screen lands on main.
                    goToMainActivity(activity);
                    if (Consts.TO_SCREEN_INVITE_FRIEND_CODE.equals(screenCode)) {
                        GeneralManager.getInstance().goToInviteFriendView(activity, true);
                    } else if (Consts.TO_SCREEN_LEVELS_CODE.equals(screenCode)) {
                        goToLogosActivity(activity);
                    } else if (Consts.TO_SCREEN_GET_COINS_CODE.equals(screenCode)) {
                        goToCoinsActivity(activity);
                    } else if (Consts.TO_SCREEN_FAST_GAME_CODE.equals(screenCode)
                            && GeneralManager.getInstance().isFastGameOpen(activity.getRealm())) {
                        goToFastGameActivity(activity);
                    }
                    if (url != null && !url.isEmpty()) {
                        // Started last, so the page sits above any screen opened here.
                        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // Ends the splash screen once every launch has been started; when the splash
                    // is not MainActivity, goToMainActivity has already asked for this too.
                    activity.finish();
                } catch (Exception e) {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });
    }

    //endregion

    //region dialogs

    /**
     * Kept so that closeSubscriptionDialog can dismiss it once the subscription is bought.
     */
    public void showSubscriptionDialog(Activity activity, SubscriptionDialog.SubscriptionDialogListener listener, String price) {
        try {
            // Closing first keeps one dialog at a time; otherwise the earlier dialog would stay on
            // screen with its reference lost.
            closeSubscriptionDialog();
            mSubscriptionDialog = new SubscriptionDialog(activity, listener, price);
            mSubscriptionDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public void closeSubscriptionDialog() {
        try {
            if (mSubscriptionDialog != null)
                mSubscriptionDialog.dismiss();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
        // Cleared outside the try, so the reference is dropped even when dismiss throws.
        mSubscriptionDialog = null;
    }

    //endregion

    //region outside the app

    /**
     * The store app's page for the package, or its web page when no store app is installed.
     */
    public void openAppInPlayStore(Activity activity, String packageName) {
        try {
            // Called directly rather than through the private helper, because the helper would
            // swallow ActivityNotFoundException and the web fallback would never run.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // The web address goes through the helper, so a device with nothing to open it only
            // logs the failure.
            startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Launches the installed app; nothing happens when it has no launch intent.
     */
    public void navigateToApp(Activity activity, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
            startActivity(activity, intent);
    }

    public void openFacebookPage(Activity activity) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(Consts.FACEBOOK_URL)));
    }

    public void openInstagramPage(Activity activity) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + DataManager.getInstance().getIgUsername())));
    }

    /**
     * Shares the app's invitation text through WhatsApp.
     */
    public void shareOnWhatsapp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // setPackage limits the share to that one app; when it is absent the launch throws
        // ActivityNotFoundException, which the helper logs, so nothing opens.
        intent.setPackage(Consts.WHATSAPP_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_on_whatsapp_message));
        startActivity(activity, intent);
    }

    public void openPrivacyPolicy(Activity activity) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    /**
     * Finishes the calling activity and every activity below it in the task.
     */
    public void closeApp(Activity activity) {
        activity.finishAffinity();
    }

    //endregion

    private void startActivity(Activity activity, Intent intent) {
        // Every launch above that uses this helper has a missing handler or other failure logged,
        // and the caller carries on.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
}
