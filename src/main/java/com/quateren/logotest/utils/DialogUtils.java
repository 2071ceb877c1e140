/*
 * Builds and shows the app's dialogs, almost all as ApplicationDialog instances made from a title,
 * a message, a positive label and a negative label, with "" passed where a dialog has no title or
 * second label. Each method reads its strings from resources, attaches an
 * ApplicationDialogListener before calling show, and sends button presses to a caller-supplied
 * listener interface or straight to NavigationManager or MyDatabase. Many methods wrap
 * construction and show in a try/catch that reports to Logger.e, but this only covers work done
 * during the call; click callbacks run later, outside it. The single shared state is the static
 * appNeedInternetAtFirstLaunchDialog, replaced on each call of showAppNeedInternetAtFirstLaunch.
 */
package com.quateren.logotest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.dialogs.ApplicationDialog;
import com.quateren.logotest.interfaces.IOnAppNeedInternetDialogListener;
import com.quateren.logotest.interfaces.IOnAppTerminationErrorOccurredDialogListener;
import com.quateren.logotest.interfaces.IOnFreeCoinsDialogListener;
import com.quateren.logotest.interfaces.IOnInviteFriendSuggestionListener;
import com.quateren.logotest.interfaces.IOnNavigateOutErrorOccurredDialogListener;
import com.quateren.logotest.interfaces.IOnWatchAnotherVideoAdDialogListener;
import com.quateren.logotest.managers.NavigationManager;

import io.realm.Realm;

import java.util.Locale;

public class DialogUtils {

    /**
     * Set only inside the UI-thread runnable of showAppNeedInternetAtFirstLaunch, so it stays null
     * until that runnable has run at least once. Each later call overwrites it with the newest
     * dialog.
     */
    public static ApplicationDialog appNeedInternetAtFirstLaunchDialog;

    /**
     * A forced-update notice with only a positive label. The store-and-close steps live in the
     * dismiss listener rather than the click handler, so they run on every way the dialog closes.
     */
    public static void showAppMustUpdateDialog(final BaseActivity baseActivity) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity, "",
                    baseActivity.getString(R.string.app_must_update_dialog_message),
                    baseActivity.getString(R.string.app_must_update_dialog_positive),""
            );
            applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                @Override
                public void onPositiveClicked(ApplicationDialog baseDialog) {
                    // The dismiss listener below opens the store and closes the app.
                    baseDialog.dismiss();
                }

                @Override
                public void onNegativeClicked(ApplicationDialog baseDialog) {

                }
            });
            // The dialog is not made non-cancelable, and a back-press cancel on an Android dialog
            // also fires the dismiss listener, so cancelling ends in the same store-and-close path
            // as the button.
            applicationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    // Opens this build's own package page first, then closes the app. Reversing
                    // the two would close the activity before the store request is made from it.
                    NavigationManager.getInstance().openAppInPlayStore(baseActivity, BuildConfig.APPLICATION_ID);
                    NavigationManager.getInstance().closeApp(baseActivity);
                }
            });
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * An optional update: positive dismisses and then opens the store page for
     * BuildConfig.APPLICATION_ID, negative only dismisses. The app keeps running either way.
     */
    public static void showAppHasNewUpdateAvailableDialog(final BaseActivity baseActivity) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity, "",
                    baseActivity.getString(R.string.app_has_new_update_dialog_message),
                    baseActivity.getString(R.string.app_has_new_update_dialog_positive),
                    baseActivity.getString(R.string.app_has_new_update_dialog_negative)
            );
            applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                @Override
                public void onPositiveClicked(ApplicationDialog baseDialog) {
                    baseDialog.dismiss();
                    NavigationManager.getInstance().openAppInPlayStore(baseActivity, BuildConfig.APPLICATION_ID);
                }

                @Override
                public void onNegativeClicked(ApplicationDialog baseDialog) {
                    baseDialog.dismiss();
                }
            });
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Takes a plain Context and sets no click listener, so what the single button does depends on
     * ApplicationDialog's own default handling.
     */
    public static void showRecordsTableIsNotAvailableNowDialog(Context context) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(context, "",
                    context.getString(R.string.records_table_not_available_dialog_message),
                    context.getString(R.string.records_table_not_available_dialog_neutral),
                    ""
            );
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * The Realm is captured by the click handler and used only when the user confirms, so the
     * caller must keep it open until the dialog closes. On confirm the game data is reset before
     * dismissing. Cancel leaves the data unchanged.
     */
    public static void showResetGameDialog(BaseActivity baseActivity, final Realm realm) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity, "",
                    baseActivity.getString(R.string.reset_game_dialog_message),
                    baseActivity.getString(R.string.reset_game_dialog_positive),
                    baseActivity.getString(R.string.reset_game_dialog_negative)
            );
            applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                @Override
                public void onPositiveClicked(ApplicationDialog baseDialog) {
                    MyDatabase.getInstance().resetGame(realm);
                    baseDialog.dismiss();
                }

                @Override
                public void onNegativeClicked(ApplicationDialog baseDialog) {
                    baseDialog.dismiss();
                }
            });
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static void showNetworkErrorOccurredDialog(Activity activity) {
        // activity must be non-null, because activity.getString runs here before showDialog gets
        // to check for null.
        showDialog(activity, activity.getString(R.string.network_failure_dialog_message));
    }

    /**
     * Package-private, so only classes in this utils package can call it. It has the same non-null
     * precondition for activity as the other showDialog wrappers.
     */
    static void showUsernameLengthIsNotValidDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.username_length_is_not_valid_dialog_message));
    }

    /**
     * The dialog is built 200 ms later on a new Handler bound to the calling thread's Looper, so
     * the caller needs a Looper thread. The outer try only covers scheduling. Anything thrown
     * inside run happens after this method returns and is not caught here.
     */
    public static void showAnotherRewardVideoAdDialog(final Activity activity, final IOnWatchAnotherVideoAdDialogListener iOnWatchAnotherVideoAdDialogListener) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This is checked at run time, not at schedule time, because the activity may
                    // finish during the 200 ms delay.
                    if(activity != null && !activity.isFinishing()) {
                        ApplicationDialog applicationDialog = new ApplicationDialog(activity, activity.getString(R.string.ask_for_new_video_ad_dialog_title),
                                activity.getString(R.string.ask_for_new_video_ad_dialog_message, Consts.REWARD_VIDEO_BONUS),
                                activity.getString(R.string.ask_for_new_video_ad_dialog_positive),
                                activity.getString(R.string.ask_for_new_video_ad_dialog_negative)
                        );
                        applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                            @Override
                            public void onPositiveClicked(ApplicationDialog baseDialog) {
                                // If onWatchNowClick throws, dismiss is skipped and the error is
                                // logged, so the dialog stays open and the user can press again.
                                try {
                                    iOnWatchAnotherVideoAdDialogListener.onWatchNowClick();
                                    baseDialog.dismiss();
                                } catch (Exception e){
                                    Logger.e(Logger.TEST, e.getMessage(), e);
                                }
                            }

                            @Override
                            public void onNegativeClicked(ApplicationDialog baseDialog) {
                                baseDialog.dismiss();
                            }
                        });
                        applicationDialog.show();
                    }
                }
            }, 200);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Shows nothing when activity is null or finishing. Only the single positive button is wired
     * up, and it just dismisses.
     */
    public static void showAdFailedToLoadDialog(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                ApplicationDialog applicationDialog = new ApplicationDialog(activity, "",
                        activity.getString(R.string.fail_to_load_video_ad_dialog_message),
                        activity.getString(R.string.fail_to_load_video_ad_dialog_neutral),
                        ""
                );
                applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                    @Override
                    public void onPositiveClicked(ApplicationDialog baseDialog) {
                        try {
                            baseDialog.dismiss();
                        } catch (Exception e) {
                            Logger.e(Logger.TEST, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onNegativeClicked(ApplicationDialog baseDialog) {

                    }
                });
                applicationDialog.show();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Shows a titled completion notice with one button. No listener is set, so the button relies
     * on ApplicationDialog's default behaviour.
     */
    public static void showGameCompletedDialog(Context context) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(context,
                    context.getString(R.string.game_finished_dialog_title),
                    context.getString(R.string.game_finished_dialog_message),
                    context.getString(R.string.game_finished_dialog_neutral),
                    ""
            );
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static void showLevelCompletedDialog(Context context, int levelNumber) {
        try {
            // The level number is turned into a String before formatting, so the resource receives
            // text. For example, levelNumber 7 is inserted as "7".
            String message = context.getString(R.string.level_finished_dialog_message, String.valueOf(levelNumber));
            ApplicationDialog applicationDialog = new ApplicationDialog(context,
                    context.getString(R.string.level_finished_dialog_title),
                    message,
                    context.getString(R.string.level_finished_dialog_neutral),
                    ""
            );
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Marked non-cancelable, so the single button is the only way out. onTermination is called
     * before dismiss. An exception from it is raised in the click callback and is not caught by
     * this method's try.
     */
    public static void showAppTerminationDialog(final Activity activity, final IOnAppTerminationErrorOccurredDialogListener iOnAppTerminationErrorOccurredDialogListener) {
        try {
            ApplicationDialog applicationDialog = new ApplicationDialog(activity, "",
                    activity.getString(R.string.termination_dialog_message),
                    activity.getString(R.string.default_dialog_neutral),
                    ""
            );
            applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                @Override
                public void onPositiveClicked(ApplicationDialog baseDialog) {
                    iOnAppTerminationErrorOccurredDialogListener.onTermination();
                    baseDialog.dismiss();
                }

                @Override
                public void onNegativeClicked(ApplicationDialog baseDialog) {

                }
            });
            applicationDialog.setCancelable(false);
            applicationDialog.show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Works the same way as showAppTerminationDialog but has no try/catch. A null activity shows
     * nothing, and any failure while building or showing propagates to the caller.
     */
    public static void showNavigateOutDialog(final Activity activity, final IOnNavigateOutErrorOccurredDialogListener iOnNavigateOutErrorOccurredDialogListener) {
        if(activity != null) {
            ApplicationDialog applicationDialog = new ApplicationDialog(activity, "",
                    activity.getString(R.string.navigate_out_dialog_message),
                    activity.getString(R.string.default_dialog_neutral),
                    ""
            );
            applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                @Override
                public void onPositiveClicked(ApplicationDialog baseDialog) {
                    iOnNavigateOutErrorOccurredDialogListener.onNavigateOut();
                    baseDialog.dismiss();
                }

                @Override
                public void onNegativeClicked(ApplicationDialog baseDialog) {

                }
            });
            applicationDialog.setCancelable(false);
            applicationDialog.show();
        }
    }

    // UTILS
    private static void showDialog(Activity activity, String message) {
        // This is the shared one-button path for plain messages. It skips a null or finishing
        // activity, so no window is opened for an activity that is closing, and logs any other
        // failure.
        try {
            if(activity != null && !activity.isFinishing()) {
                ApplicationDialog applicationDialog = new ApplicationDialog(activity, "", message,
                        activity.getString(R.string.default_dialog_neutral),"");
                applicationDialog.show();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static void showFastGameErrorDialog(Activity activity) {
        // activity must be non-null, because its getString runs before showDialog checks it.
        showDialog(activity, activity.getString(R.string.fast_game_error_dialog_message));
    }

    /**
     * The finishing check happens before posting, not inside the runnable. runOnUiThread lets
     * callers on any thread use this method, and the dialog is always created and stored on the UI
     * thread.
     */
    public static void showAppNeedInternetAtFirstLaunch(final BaseActivity baseActivity, final IOnAppNeedInternetDialogListener iOnAppNeedInternetDialogListener) {
        try {
            if(baseActivity != null && !baseActivity.isFinishing()) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = baseActivity.getString(R.string.app_need_internet_connection_at_first_launch_dialog_message);
                        String neutral = baseActivity.getString(R.string.app_need_internet_connection_at_first_launch_dialog_neutral);
                        appNeedInternetAtFirstLaunchDialog = new ApplicationDialog(baseActivity, "", message, neutral,"");
                        appNeedInternetAtFirstLaunchDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                            @Override
                            public void onPositiveClicked(ApplicationDialog baseDialog) {
                                // Dismissing first lets onTryAgain open a fresh dialog, or call
                                // this method again, without the old one still on screen.
                                baseDialog.dismiss();
                                iOnAppNeedInternetDialogListener.onTryAgain();
                            }

                            @Override
                            public void onNegativeClicked(ApplicationDialog baseDialog) {

                            }
                        });
                        // Non-cancelable, so the user can only leave by pressing the try-again
                        // button, which hands control back to the listener.
                        appNeedInternetAtFirstLaunchDialog.setCancelable(false);
                        appNeedInternetAtFirstLaunchDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static void showRewardedForReferringUsersDialog(BaseActivity baseActivity, int referredUsersAmount) {
        // The invite reward per referred user, grouped with US separators regardless of device
        // locale. For example, 3 users gives "60,000". The int product overflows from 107375 users
        // upward.
        String coinsReward = String.format(Locale.US, "%,d", (Consts.REWARD_INVITE_FRIEND * referredUsersAmount));
        // The resource gets two arguments: the referred-user count first, then the grouped coin
        // string. baseActivity must be non-null, since getString runs before showDialog checks it.
        showDialog(baseActivity, baseActivity.getString(R.string.reward_for_referring_users_dialog_message, referredUsersAmount, coinsReward));
    }

    /**
     * There is no try/catch or finishing check here. Positive dismisses first and then calls
     * onGoToInviteFriendClick, so the listener runs with the dialog already closed. Negative only
     * dismisses.
     */
    public static void showInviteFriendSuggestionDialog(BaseActivity baseActivity, final IOnInviteFriendSuggestionListener onInviteFriendSuggestionListener) {
        ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity,
                baseActivity.getString(R.string.invite_friend_suggestion_dialog_title),
                baseActivity.getString(R.string.invite_friend_suggestion_dialog_message),
                baseActivity.getString(R.string.invite_friend_suggestion_dialog_positive),
                baseActivity.getString(R.string.invite_friend_suggestion_dialog_negative));
        applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
            @Override
            public void onPositiveClicked(ApplicationDialog baseDialog) {
                baseDialog.dismiss();
                onInviteFriendSuggestionListener.onGoToInviteFriendClick();
            }

            @Override
            public void onNegativeClicked(ApplicationDialog baseDialog) {
                baseDialog.dismiss();
            }
        });
        applicationDialog.show();
    }

    /**
     * The video bonus in the message is display text only. The actual reward is handled by the
     * listener.
     */
    public static void showFreeCoinsDialog(BaseActivity baseActivity, final IOnFreeCoinsDialogListener freeCoinsDialogListener) {
        ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity,
                baseActivity.getString(R.string.free_coins_dialog_title),
                baseActivity.getString(R.string.free_coins_dialog_message, Consts.REWARD_VIDEO_BONUS),
                baseActivity.getString(R.string.free_coins_dialog_neutral),
                "");
        applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
            @Override
            public void onPositiveClicked(ApplicationDialog baseDialog) {
                // The listener runs before dismiss, so an exception from onWatchVideo leaves the
                // dialog open and propagates out of the click callback.
                freeCoinsDialogListener.onWatchVideo();
                baseDialog.dismiss();
            }

            @Override
            public void onNegativeClicked(ApplicationDialog baseDialog) {
                baseDialog.dismiss();
            }
        });
        applicationDialog.show();
    }

    /**
     * levelPrice is already formatted text and is inserted unchanged into the message. Positive
     * calls onOpenLockedLevel before dismissing. Negative only dismisses.
     */
    public static void showOpenLockedLevelDialog(BaseActivity baseActivity, String levelPrice, final IOnOpenLockedLevelDialogListener openLockedLevelDialogListener) {
        ApplicationDialog applicationDialog = new ApplicationDialog(baseActivity,
                baseActivity.getString(R.string.open_locked_level_dialog_title),
                baseActivity.getString(R.string.open_locked_level_dialog_message, levelPrice),
                baseActivity.getString(R.string.open_locked_level_dialog_positive),
                baseActivity.getString(R.string.open_locked_level_dialog_negative));
        applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
            @Override
            public void onPositiveClicked(ApplicationDialog baseDialog) {
                openLockedLevelDialogListener.onOpenLockedLevel();
                baseDialog.dismiss();
            }

            @Override
            public void onNegativeClicked(ApplicationDialog baseDialog) {
                baseDialog.dismiss();
            }
        });
        applicationDialog.show();
    }

    public static void showAppRatingDialog(final BaseActivity baseActivity, RatingDialog.OpenFrom openFrom) {
        try {
            // Text and the icon are resolved from baseActivity here, but the colours are passed as
            // resource ids. openFrom is passed through unchanged, and the form-submit callback is
            // an empty lambda, so this method does nothing with the feedback or email entered. Any
            // exception from building or showing is logged.
            new RatingDialog.Builder(baseActivity)
                    .icon(ContextCompat.getDrawable(baseActivity, R.drawable.ic_rank_us))
                    .session(10)
                    .threshold(5.0f)
                    .title(baseActivity.getString(R.string.rating_dialog_title))
                    .titleTextColor(R.color.black)
                    .submitRatingButtonText(baseActivity.getString(R.string.rating_dialog_submit_rating))
                    .positiveButtonText(baseActivity.getString(R.string.rating_dialog_postive))
                    .negativeButtonText(baseActivity.getString(R.string.rating_dialog_negative))
                    .submitRatingButtonTextColor(R.color.colorPrimary)
                    .positiveButtonTextColor(R.color.black)
                    .negativeButtonTextColor(R.color.grey_500)
                    .formTitle(baseActivity.getString(R.string.feedback_dialog_title))
                    .formHint(baseActivity.getString(R.string.feedback_dialog_hint))
                    .formEmailHint(baseActivity.getString(R.string.feedback_dialog_email_address_hint))
                    .formSubmitText(baseActivity.getString(R.string.feedback_dialog_positive))
                    .formCancelText(baseActivity.getString(R.string.feedback_dialog_negative))
                    .ratingBarColor(R.color.yellow_rating)
                    .openFrom(openFrom)
                    .onRatingBarFormSumbit((feedback, email) -> {})
                    .build()
                    .show();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    public static void showReviewRewardDialog(BaseActivity activity, final IOnReviewRewardDialogListener iOnRewardForReviewDialogListener) {
        try {
            // Skips a null or finishing activity. Consts.REWARD_RATE_US only fills the message
            // text, and any reward belongs to the listener.
            if (activity != null && !activity.isFinishing()) {
                ApplicationDialog applicationDialog = new ApplicationDialog(activity,
                        activity.getString(R.string.review_reward_dialog_title),
                        activity.getString(R.string.review_reward_dialog_message, Consts.REWARD_RATE_US),
                        activity.getString(R.string.review_reward_dialog_neutral),
                        ""
                );
                // Puts the same rank-us drawable used by the rating dialog above the title.
                applicationDialog.setmTitleImageRes(R.drawable.ic_rank_us);
                applicationDialog.setOnClickListener(new ApplicationDialog.ApplicationDialogListener() {
                    @Override
                    public void onPositiveClicked(ApplicationDialog baseDialog) {
                        // onRateUs runs before dismiss, so if it throws the dialog stays open.
                        iOnRewardForReviewDialogListener.onRateUs();
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(ApplicationDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                });
                applicationDialog.show();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * This is the callback for showOpenLockedLevelDialog. Its single method runs only when the
     * positive button is pressed.
     */
    public interface IOnOpenLockedLevelDialogListener {
        void onOpenLockedLevel();
    }

    /**
     * This is the callback for showReviewRewardDialog. onRateUs runs only when the single button
     * is pressed.
     */
    public interface IOnReviewRewardDialogListener {
        void onRateUs();
    }
}
