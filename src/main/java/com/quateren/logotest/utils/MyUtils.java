/*
 * Static helpers shared across the app. They cover screen metrics, the sounds switch kept in the
 * app's private preferences, coin reads and writes passed on to DataManager, answer-character
 * rules, and dotted version checks. They also hold translation and fade animations, the one-time
 * promotion check, and copying the push token. Nothing here keeps state between calls: sounds and
 * promotions persist through preferences and UserAccountManager, so every read sees the last
 * stored value.
 */
package com.quateren.logotest.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.UserAccountManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyUtils {

    /**
     * Milliseconds, the same for every animation made by animate.
     */
    private static final long ANIMATION_DURATION = 500;

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(int dp) {
        // Uses the system density, so 2 dp at density 2.75 gives 5.5, rounded to 6 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // System metrics describe the whole display, not the window the view sits in.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    // SOUNDS

    private static SharedPreferences getPreferences() {
        // Reads the context from the application singleton each time, so it needs MyApplication to
        // be created first.
        return MyApplication.getInstance().getContext().getSharedPreferences(Consts.MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Sounds are on until the player turns them off.
     */
    public static boolean isSoundsWork() {
        // The default of true applies while the key has never been written.
        return getPreferences().getBoolean(Consts.IS_SOUNDS_WORK, true);
    }

    public static void turnSoundsOn() {
        getPreferences().edit().putBoolean(Consts.IS_SOUNDS_WORK, true).apply();
    }

    public static void turnSoundsOff() {
        getPreferences().edit().putBoolean(Consts.IS_SOUNDS_WORK, false).apply();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package details; only the lookup's success matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // COINS

    public static int getCoins() {
        // The coin amount arrives as text, and parseInt throws NumberFormatException if it is not
        // a plain integer.
        return Integer.parseInt(DataManager.getInstance().getCoinsAmountAsStr());
    }

    public static void increaseCoinsBy(int amount) {
        DataManager.getInstance().increaseCoinsByAmount(amount);
    }

    public static void decreaseCoinsBy(int amount) {
        DataManager.getInstance().decreaseCoinsByAmount(amount);
    }

    /**
     * True for the characters that separate the words of a logo's name and are not guessed.
     */
    public static boolean isSeparator(char c) {
        // Apostrophes are not in this set; the letter layouts test them separately.
        return c == Consts.SPACE || c == Consts.DOT || c == Consts.HYPHEN_MINUS || c == Consts.AMPERSAND || c == Consts.COLON;
    }

    /**
     * Valid when the trimmed name has 1 to Consts.MAXIMUM_USERNAME_LENGTH characters; otherwise
     * the length dialog is shown.
     */
    public static boolean isUsernameValid(Activity activity, String userName) {
        // Trimming first means a name of only spaces has length 0 and is rejected.
        int length = userName.trim().length();
        if (length >= 1 && length <= Consts.MAXIMUM_USERNAME_LENGTH) {
            return true;
        }
        // The dialog is shown before returning false, so callers need only check the result.
        DialogUtils.showUsernameLengthIsNotValidDialog(activity);
        return false;
    }

    // VERSIONS

    /**
     * Compares dotted numbers part by part, a missing or empty part counting as 0: the sign of
     * version1 - version2 as -1, 0 or 1. For example "2.3.5" against "2.4.0" gives -1.
     */
    public static int versionCompare(String version1, String version2) {
        // A null version becomes an empty array, so every part reads as 0 and null compares equal
        // to "0".
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        // Runs to the longer length so that "1.0" and "1" compare equal, the missing part counting
        // as 0.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Parts compare as numbers, not as text, so "1.10" against "1.9" gives 1, since 10 is
            // greater than 9. A part that is not a number throws NumberFormatException.
            long part1 = i < parts1.length && !parts1[i].isEmpty() ? Long.parseLong(parts1[i].trim()) : 0;
            long part2 = i < parts2.length && !parts2[i].isEmpty() ? Long.parseLong(parts2[i].trim()) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * True when the running version is below the minimum the server asks for.
     */
    public static boolean isAppMustUpdate(String minAppVersion) {
        // For example, with VERSION_NAME "1.4" and a minimum of "1.5", the result is -1, which is
        // below 0, so an update is needed.
        return versionCompare(BuildConfig.VERSION_NAME, minAppVersion) < 0;
    }

    /**
     * True when the server's database version is newer than the stored one, or nothing is stored.
     */
    public static boolean isDatabaseNeedToBeUpdate(String storedDbVersion, String serverDbVersion) {
        // An empty or missing stored version always counts as outdated, before any comparison is
        // made.
        return storedDbVersion == null || storedDbVersion.trim().isEmpty()
                || versionCompare(serverDbVersion, storedDbVersion) > 0;
    }

    public static Bundle getNonNullBundle(Bundle bundle) {
        return bundle != null ? bundle : new Bundle();
    }

    /**
     * Play time as hours:minutes:seconds, for example 3723 seconds gives "01:02:03".
     */
    public static String getGameTimeFormatted(Context context, long seconds) {
        // The %02d format pads to at least two digits only, so 100 hours prints as "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * A new top-to-bottom gradient of the app's primary colours for a screen background.
     */
    public static Drawable getBackground() {
        // Each call builds a new drawable, so views never share one mutable gradient.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                ColorUtils.getColorFromResource(R.color.colorPrimary),
                ColorUtils.getColorFromResource(R.color.colorPrimaryDark)});
    }

    // ANIMATIONS

    private static ObjectAnimator animate(View view, String property, float from, float to) {
        // Starts at once and returns the animator so callers can add an end listener. The listener
        // still fires because the end comes on a later frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
        return animator;
    }

    /**
     * Slides the view up from the bottom of the screen into its place.
     */
    public static void slideUp(View view, Context context) {
        // Starts one full screen height below, so the view is off screen on the first frame.
        animate(view, "translationY", getScreenHeight(), 0);
    }

    /**
     * Slides the view down from above the screen into its place.
     */
    public static void slideDown(View view, Context context) {
        animate(view, "translationY", -getScreenHeight(), 0);
    }

    /**
     * Slides the view up out of the screen, then hides it and puts it back in place.
     */
    public static void slideUpFromScreen(final View view, Context context) {
        // Moves the view a full screen height upwards, so it ends fully above the screen before
        // the listener runs.
        animate(view, "translationY", 0, -getScreenHeight()).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Resetting the offset after hiding means a later slideUp or setVisibility shows
                // the view in its laid-out place.
                view.setTranslationY(0);
            }
        });
    }

    /**
     * Slides the view leftwards from the right edge of the screen into its place.
     */
    public static void SlideLeftToScreen(View view, Context context) {
        animate(view, "translationX", getScreenWidth(), 0);
    }

    /**
     * Slides the view rightwards from the left edge of the screen into its place.
     */
    public static void SlideRightToScreen(View view, Context context) {
        animate(view, "translationX", -getScreenWidth(), 0);
    }

    /**
     * Fades the view in; it becomes clickable when the fade ends.
     */
    public static void onGameFinishedNewGameAndExitFadeInAnimation(final View view, Context context) {
        // Alpha runs from 0, so the view flashes invisible even if it was already shown.
        animate(view, "alpha", 0, 1).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clickable is only set here, so taps made during the fade do nothing if the
                // caller turned clicks off beforehand.
                view.setClickable(true);
            }
        });
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True once for each key of the promotion map (solved logos counts) that the solved logos
     * count has reached, lowest first, for a player who is not subscribed. The key is then stored
     * as shown.
     */
    public static boolean checkPromotion(Realm realm) {
        // When no general data is stored, a fresh object is used. It is saved through
        // updateGeneral only if a promotion fires.
        GeneralData2 general = UserAccountManager.getInstance().getGeneral();
        if (general == null) {
            general = new GeneralData2();
        }
        if (general.ismIsUserSubscribed()) {
            return false;
        }
        int solvedLogos = MyDatabase.getInstance().getTotalSolvedLogosCount(realm);
        // Keys are solved-logo counts stored as strings; parseInt below throws if one is not a
        // number.
        HashMap<String, Boolean> promotions = general.getmShowPromotion();
        List<Integer> keys = new ArrayList<>();
        for (String key : promotions.keySet()) {
            keys.add(Integer.parseInt(key));
        }
        // The keys are sorted as numbers, so 20 comes before 100; a text sort would put "100"
        // first.
        Collections.sort(keys);
        for (int key : keys) {
            String keyStr = String.valueOf(key);
            // Only the first reached, not-yet-shown key fires per call. With 55 solved and keys 20
            // and 50 both unshown, the first call marks 20 and the next call marks 50.
            if (solvedLogos >= key && !Boolean.TRUE.equals(promotions.get(keyStr))) {
                promotions.put(keyStr, true);
                general.setmShowPromotion(promotions);
                // Saving the map before returning keeps the same key from firing again on the next
                // call.
                UserAccountManager.getInstance().updateGeneral(general);
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the push notification token on the clipboard and tells the player with a toast.
     */
    public static void copyFirebasePushNotificationTokenToClipboard(final Activity activity) {
        // The token arrives asynchronously. The clipboard and toast run only on success, and a
        // failure shows nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("token", token));
            showToast(activity, activity.getString(R.string.token_copied_to_clipboard));
        });
    }
}
