/*
 * Coordinates app-level flows across DataManager, NavigationManager and the dialogs. The startup
 * chain runs onAppCreationLoadData, then getVersionData, optionally getLevelsData, then
 * deepLinkRewardCheck, which on a first entry reads the dynamic link to register the user with a
 * referrer and otherwise checks for unrewarded invitees. Except for the forced-update dialog and
 * the first-launch offline dialogs, whose retry restarts the chain, every path ends in
 * handleAfterSplashNavigation. The remaining public methods handle invite links, update prompts,
 * coin rewards for invitees and notifications, link sharing, and access checks for the records
 * table and the fast game.
 */
package com.quateren.logotest.managers;

import android.content.Intent;
import android.net.Uri;

import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.asyncTasks.CheckInternetConnectionAsyncTask;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.interfaces.IInternetConnectionListener;
import com.quateren.logotest.interfaces.IOnAppNeedInternetDialogListener;
import com.quateren.logotest.interfaces.IOnDynamicLinkListener;
import com.quateren.logotest.interfaces.IOnGetUserInviteesListener;
import com.quateren.logotest.interfaces.IOnGetUserListener;
import com.quateren.logotest.interfaces.IOnGetVersionDataListener;
import com.quateren.logotest.interfaces.IOnInviteFriendSuggestionListener;
import com.quateren.logotest.interfaces.IOnSimpleResponseListener;
import com.quateren.logotest.services.Invitee;
import com.quateren.logotest.services.UserInvite;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.MyUtils;

import io.realm.Realm;

import java.util.List;

public class GeneralManager {
    private static GeneralManager instance;

    public static synchronized GeneralManager getInstance() {
        if (instance == null) {
            instance = new GeneralManager();
        }
        return instance;
    }

    /**
     * When isGoToScreenNav is true no loader is shown or dismissed. On success the fresh link is
     * stored before the invite screen opens, so shareDynamicLink can use it.
     */
    public void goToInviteFriendView(BaseActivity baseActivity, boolean isGoToScreenNav) {
        if (!isGoToScreenNav)
            baseActivity.showLoader();

        DataManager.getInstance().createDynamicLink(baseActivity, new IOnDynamicLinkListener() {
            @Override
            public void onSuccess(Uri deepLink) {
                if (!isGoToScreenNav)
                    baseActivity.dismissLoader();
                DataManager.getInstance().setDynamicLink(deepLink.toString());
                NavigationManager.getInstance().goToInviteFriendActivity(baseActivity);
            }

            @Override
            public void onFailure() {
                if (!isGoToScreenNav)
                    baseActivity.dismissLoader();
                // The first else belongs to the isGoToScreenNav check and the second to the
                // empty-link check. A link stored earlier still opens the invite screen after a
                // failure; with none stored, screen navigation falls back to the main activity and
                // other callers see the network error dialog.
                if (DataManager.getInstance().getDynamicLink().isEmpty())
                    if (isGoToScreenNav)
                        NavigationManager.getInstance().goToMainActivity(baseActivity);
                    else
                        DialogUtils.showNetworkErrorOccurredDialog(baseActivity);
                else
                    NavigationManager.getInstance().goToInviteFriendActivity(baseActivity);
            }
        });
    }

    public void checkForHasAppNewUpdateAvailable(BaseActivity activity) {
        // The running version is compared with the server's last version. A negative result,
        // e.g. "2.3.5" against "2.4.0", offers the optional update.
        int currentAppVersionCompareResult = MyUtils.versionCompare(BuildConfig.VERSION_NAME, DataManager.getInstance().getLastAppVersion());
        // A zero or positive result means the app is current or newer, and no dialog is shown.
        if (currentAppVersionCompareResult < 0) {
            DialogUtils.showAppHasNewUpdateAvailableDialog(activity);
        }
    }

    /**
     * Connectivity is checked asynchronously. When online, the chain continues with version data.
     * When offline, a user who has entered before continues with cached data, while a first launch
     * is blocked by a dialog whose retry runs this method again.
     */
    public void onAppCreationLoadData(BaseActivity baseActivity){
        new CheckInternetConnectionAsyncTask(new IInternetConnectionListener() {
            @Override
            public void onInternetConnected() {
                // getInstance returns this same singleton, so this is equivalent to calling
                // getVersionData directly.
                getInstance().getVersionData(baseActivity);
            }

            @Override
            public void onInternetDisconnected() {
                if (DataManager.getInstance().isEnteredApp())
                    deepLinkRewardCheck(baseActivity);
                else
                    DialogUtils.showAppNeedInternetAtFirstLaunch(baseActivity, new IOnAppNeedInternetDialogListener() {
                        @Override
                        public void onTryAgain() {
                            onAppCreationLoadData(baseActivity);
                        }
                    });
            }
        }).execute();
    }

    /**
     * A forced update stops the chain at its dialog. onDatabaseUpdate(true) fetches levels first
     * and continues from there; false goes straight to the reward check. A failure is handled the
     * same way as being offline.
     */
    private void getVersionData(BaseActivity baseActivity){
        DataManager.getInstance().getVersionData(new IOnGetVersionDataListener() {
            @Override
            public void onAppMustUpdate() {
                DialogUtils.showAppMustUpdateDialog(baseActivity);
            }

            @Override
            public void onDatabaseUpdate(boolean shouldUpdateLevels) {
                if (shouldUpdateLevels){
                    getLevelsData(baseActivity);
                    return;
                }
                deepLinkRewardCheck(baseActivity);
            }

            @Override
            public void onFailure() {
                if (DataManager.getInstance().isEnteredApp())
                    deepLinkRewardCheck(baseActivity);
                else
                    DialogUtils.showAppNeedInternetAtFirstLaunch(baseActivity, new IOnAppNeedInternetDialogListener() {
                        @Override
                        public void onTryAgain() {
                            onAppCreationLoadData(baseActivity);
                        }
                    });
            }
        });
    }

    /**
     * Whether the levels fetch succeeds or fails, a returning user always reaches the reward
     * check; only a first launch that fails is stopped at the retry dialog.
     */
    private void getLevelsData(BaseActivity baseActivity){
        DataManager.getInstance().getLevelsData(new IOnSimpleResponseListener() {
            @Override
            public void onSuccess() {
                deepLinkRewardCheck(baseActivity);
            }

            @Override
            public void onFailure() {
                if (DataManager.getInstance().isEnteredApp())
                    deepLinkRewardCheck(baseActivity);
                else
                    DialogUtils.showAppNeedInternetAtFirstLaunch(baseActivity, new IOnAppNeedInternetDialogListener() {
                        @Override
                        public void onTryAgain() {
                            onAppCreationLoadData(baseActivity);
                        }
                    });
            }
        });
    }

    private void deepLinkRewardCheck(BaseActivity baseActivity){
        // Only a first entry reads the dynamic link; returning users go straight to the invitee
        // reward check.
        if (!DataManager.getInstance().isEnteredApp()){
            DataManager.getInstance().getDynamicLink(baseActivity, new IOnDynamicLinkListener() {
                @Override
                public void onSuccess(Uri deepLink) {
                    // This is null when the link has no invitedby parameter, and the new user is
                    // still created with that value.
                    String referrerUid = deepLink.getQueryParameter("invitedby");
                    // The user is looked up by device id; an existing record means this device is
                    // already registered, so no invitee reward is given.
                    DataManager.getInstance().getUser(baseActivity, MyUtils.getDeviceId(baseActivity), new IOnGetUserListener() {
                        @Override
                        public void onUserExists(UserInvite userInvite) {
                            NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
                        }

                        @Override
                        public void onUserNotExist() {
                            UserInvite userInvite = new UserInvite();
                            userInvite.setReferred_by(referrerUid);
                            userInvite.setUdid(MyUtils.getDeviceId(baseActivity));
                            DataManager.getInstance().createUser(baseActivity, userInvite, new IOnSimpleResponseListener() {
                                @Override
                                public void onSuccess() {
                                    // Coins are granted only after the server confirms the new
                                    // user, so a failed creation gives no REWARD_INVITEE coins.
                                    DataManager.getInstance().increaseCoinsByAmount(Consts.REWARD_INVITEE);
                                    NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
                                }

                                @Override
                                public void onFailure() {
                                    NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    // Without a link, a first entry falls back to the same invitee check that
                    // returning users get.
                    checkUserNeedToBeRewardedForInvitees(baseActivity);
                }
            });
        } else
            checkUserNeedToBeRewardedForInvitees(baseActivity);
    }

    /**
     * Each invitee not yet rewarded is marked as rewarded by device id and counted, and the count
     * is added to a stored counter that checkRewardForInvitees pays out later. For example, three
     * invitees with one already rewarded means two are marked and the counter grows by 2. The
     * marking calls take no listener, so navigation does not wait for them.
     */
    private void checkUserNeedToBeRewardedForInvitees(BaseActivity baseActivity){
        DataManager.getInstance().getUserInvitees(baseActivity, MyUtils.getDeviceId(baseActivity), new IOnGetUserInviteesListener() {
            @Override
            public void onSuccess(List<Invitee> invitees) {
                int countFreshlyInvited = 0;
                for (Invitee invitee : invitees) {
                    if (!invitee.isIs_rewarded()) {
                        DataManager.getInstance().setUserRewardedForInvitee(baseActivity, MyUtils.getDeviceId(baseActivity), invitee.getUdid());
                        countFreshlyInvited++;
                    }
                }
                DataManager.getInstance().addInviteesToCounter(countFreshlyInvited);
                NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
            }

            @Override
            public void onFailure() {
                NavigationManager.getInstance().handleAfterSplashNavigation(baseActivity);
            }
        });
    }

    public void checkRewardForInvitees(BaseActivity activity) {
        int inviteesCount = DataManager.getInstance().getInviteesCounter();
        if (inviteesCount > 0) {
            // The counter is reset before any payout, so a second call finds 0 and pays nothing
            // again. The payout is inviteesCount times REWARD_INVITE_FRIEND; for 2 invitees, twice
            // that constant.
            DataManager.getInstance().resetInviteesCounter();
            DialogUtils.showRewardedForReferringUsersDialog(activity, inviteesCount);
            SoundManager.getInstance().playSound(R.raw.got_cash);
            DataManager.getInstance().increaseCoinsByAmount(inviteesCount * Consts.REWARD_INVITE_FRIEND);
        }
    }

    /**
     * Text that is not a number, such as "abc", or null fails to parse and counts as 0. Zero or
     * negative values, such as "-5", grant no coins.
     */
    public void checkNotificationReward(String notificationData) {
        int coinsCount;
        try {
            coinsCount = Integer.parseInt(notificationData);
        } catch (Exception e) {
            coinsCount = 0;
        }
        if (coinsCount > 0)
            DataManager.getInstance().increaseCoinsByAmount(coinsCount);
    }

    public void shareDynamicLink(BaseActivity baseActivity) {
        String shareMessage = baseActivity.getString(R.string.share_link_message);
        String dynamicLink = DataManager.getInstance().getDynamicLink();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the localized message and the stored link on separate lines, and the
        // chooser lets the user pick the target app.
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\n" + dynamicLink);
        shareIntent.setType("text/plain");
        baseActivity.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    public void onVictoryCupClickInMain(BaseActivity baseActivity) {
        // When the users table is not available, a dialog is shown instead of the records screen.
        if (DataManager.getInstance().isUsersTableAvailable())
            NavigationManager.getInstance().goToRecordsTableActivity(baseActivity);
        else
            DialogUtils.showRecordsTableIsNotAvailableNowDialog(baseActivity);
    }

    public void showInviteFriendSuggestionIfNeed(BaseActivity baseActivity) {
        if (DataManager.getInstance().shouldShowInviteFriendSuggestion()) {
            DialogUtils.showInviteFriendSuggestionDialog(baseActivity, new IOnInviteFriendSuggestionListener() {
                @Override
                public void onGoToInviteFriendClick() {
                    // false is passed so that a loader is shown while the link is created.
                    goToInviteFriendView(baseActivity, false);
                }
            });
        }
        // Runs whether or not the suggestion was shown, so every visit to the levels screen is
        // recorded.
        DataManager.getInstance().enteredLevelsFragment();
    }

    public boolean isFastGameOpen(Realm realm) {
        // The fast game opens for subscribers, or for other users once the game is completed.
        return DataManager.getInstance().isUserSubscribed() || MyDatabase.getInstance().isGameCompleted(realm);
    }
}
