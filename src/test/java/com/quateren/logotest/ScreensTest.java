/*
 * Drives the app through AppDriver under Robolectric, screen by screen, as a player would. Each
 * screen test first runs the splash-to-main chain with main(), which also stores the main activity
 * in mMain. It then moves on with go() for a click or back() for a back press. Both record the
 * current activity and the fragment in R.id.fragment, then poll until a different activity or
 * fragment of the wanted class shows. The rule tests call MyUtils, MyDatabase and
 * UserAccountManager directly, and solve() changes the Realm state that the statistics, reset and
 * promotion checks read.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.FastGameActivity;
import com.quateren.logotest.activities.InviteFriendActivity;
import com.quateren.logotest.activities.LogosActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.RecordsTableActivity;
import com.quateren.logotest.activities.SettingActivity;
import com.quateren.logotest.activities.SplashActivity;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.Logo;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.fragments.AllLogosFragment;
import com.quateren.logotest.fragments.ChangeUsernameFragment;
import com.quateren.logotest.fragments.LevelsFragment;
import com.quateren.logotest.fragments.LogoFragment;
import com.quateren.logotest.fragments.SettingFragment;
import com.quateren.logotest.fragments.StatisticsFragment;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, the settings screen and back navigation, run as a new player runs them
 * from the start-up chain, and the rules they rest on (versionCompare, isUsernameValid,
 * checkPromotion).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final AppDriver mDriver = new AppDriver();
    /**
     * Set only by main(), so a test must call main() or settings() before it reads this field.
     */
    private MainActivity mMain;

    // 1. Main screen

    @Test
    public void startOpensTheLevels() {
        // go() returns the current activity, so the levels list is expected as a fragment hosted
        // inside LogosActivity.
        assertTrue(go(main().findViewById(R.id.v_start), LevelsFragment.class) instanceof LogosActivity);
    }

    @Test
    public void settingsInviteCoinsAndCoinsCounterOpenTheirScreens() {
        Activity settings = go(main().findViewById(R.id.iv_settings), SettingFragment.class);
        assertTrue(settings instanceof SettingActivity);
        go(settings.findViewById(R.id.tv_coins), CoinsActivity.class);
        // go() compares against the activity current before the click, which is now CoinsActivity.
        // So this passes only if tapping the main screen puts a different CoinsActivity on top of
        // the one just opened.
        go(mMain.findViewById(R.id.ll_get_coins), CoinsActivity.class);
        go(mMain.findViewById(R.id.iv_invite_friends), InviteFriendActivity.class);
    }

    @Test
    public void trophyOpensTheRecordsTable() {
        go(main().findViewById(R.id.iv_victory), RecordsTableActivity.class);
    }

    @Test
    public void trophyShowsNotAvailableWhenTheServerTurnsTheTableOff() {
        // The flag is written before main() runs the start-up chain, so the main screen already
        // sees the table switched off when the trophy is tapped.
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child("general/version/mIsUsersAvailable").setValue(0);
        main().findViewById(R.id.iv_victory).performClick();
        assertTrue(mDriver.waitFor(() -> dialogShows(R.string.records_table_not_available_dialog_message), 3000));
        // Checked only after the dialog has appeared, so it proves the tap opened no records
        // screen at all, not merely that none had opened yet.
        assertTrue(mDriver.current() == mMain);
    }

    @Test
    public void backOnceShowsToastTwiceWithinTwoSecondsLeaves() {
        MainActivity main = main();
        // Timeline: the first press shows the toast. 2100 ms later the second press is outside the
        // two-second window, so it only shows the toast again. 1900 ms after that, the third press
        // falls inside the window and finishes the activity.
        main.onBackPressed();
        assertEquals(mApp.getString(R.string.main_click_again_to_exit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the first toast, so the next assertion can only pass on a toast shown by the
        // second press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(mApp.getString(R.string.main_click_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // 2. Settings

    @Test
    public void soundRowTogglesItsIconAndStaysToggledInANewScreen() {
        Activity settings = settings();
        assertEquals(R.drawable.ic_sound_on, soundIcon(settings));
        settings.findViewById(R.id.FragmentSettingSoundsLayout).performClick();
        assertEquals(R.drawable.ic_sound_off, soundIcon(settings));
        // A fresh SettingActivity is opened from mMain. Finding the icon off there shows the
        // choice outlives the activity that made it.
        assertEquals(R.drawable.ic_sound_off, soundIcon(go(mMain.findViewById(R.id.iv_settings), SettingFragment.class)));
    }

    @Test
    public void resetGameAsksAndYesClearsEveryLogosProgress() {
        Activity settings = settings();
        Realm realm = mMain.getRealm();
        solve(realm, 3);
        // Gives the first logo a last try as well as a solved status, so the reset is checked on
        // both kinds of progress.
        MyDatabase.getInstance().setLastTry(realm, first(realm).getmId(), "AB");
        settings.findViewById(R.id.FragmentSettingResetGameLayout).performClick();
        assertTrue(dialogShows(R.string.reset_game_dialog_message));
        // The negative button must leave the three solved logos untouched before the positive path
        // is tried.
        AppDriver.dialog().findViewById(R.id.DialogApplicationNegativeTv).performClick();
        assertEquals(3, MyDatabase.getInstance().getTotalSolvedLogosCount(realm));
        settings.findViewById(R.id.FragmentSettingResetGameLayout).performClick();
        AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv).performClick();
        assertNull(AppDriver.dialog());
        assertEquals(0, MyDatabase.getInstance().getTotalSolvedLogosCount(realm));
        assertNull(first(realm).getmLastTry());
    }

    @Test
    public void statisticsShowsLogosSolvedUnsolvedPlayTimeAndPercent() {
        Activity settings = settings();
        solve(mMain.getRealm(), 3);
        // Adds the difference, so the stored total becomes exactly 3723 s whatever was there
        // before. 3723 s is 1 h 2 min 3 s, hence "01:02:03".
        DataManager.getInstance().addGameTime(3723 - DataManager.getInstance().getGameTime());
        go(settings.findViewById(R.id.FragmentSettingStatisticsLayout), StatisticsFragment.class);
        assertEquals("24", text(settings, R.id.FragmentStatisticsLogosCountTv));
        assertEquals("3", text(settings, R.id.FragmentStatisticsSolvedLogosCountTv));
        assertEquals("21", text(settings, R.id.FragmentStatisticsUnSolvedLogosCountTv));
        assertEquals("01:02:03", text(settings, R.id.FragmentStatisticsGameTimeTv));
        // 3 solved out of the 24 logos loaded at start-up is 12.5 %, which the screen shows as
        // "12%".
        assertEquals("12%", text(settings, R.id.FragmentStatisticsProgressPercentTv));
    }

    @Test
    public void changeUsernameSavesAValidNameAndRejectsEmptyOr17Characters() {
        Activity settings = settings();
        go(settings.findViewById(R.id.FragmentSettingChangeUsernameLayout), ChangeUsernameFragment.class);
        EditText name = settings.findViewById(R.id.FragmentChangeUsernameEt);
        // Both the empty string and 17 characters must bring up the length dialog. After each one
        // the stored records-table name must still be the empty string a new player starts with.
        for (String bad : new String[]{"", "abcdefghijklmnopq"}) {
            name.setText(bad);
            settings.findViewById(R.id.FragmentChangeUsernameSaveTv).performClick();
            assertTrue(bad, dialogShows(R.string.username_length_is_not_valid_dialog_message));
            AppDriver.dialog().dismiss();
            assertEquals("", UserAccountManager.getInstance().getGeneral().getmRecordsTableUserName());
        }
        name.setText("Jogador");
        // A valid save leaves the username page and returns to the settings fragment in the same
        // activity.
        go(settings.findViewById(R.id.FragmentChangeUsernameSaveTv), SettingFragment.class);
        assertEquals("Jogador", UserAccountManager.getInstance().getGeneral().getmRecordsTableUserName());
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        settings().findViewById(R.id.FragmentSettingPrivacyPolicyLayout).performClick();
        Intent page = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(mApp.getString(R.string.privacy_policy_url)), page.getData());
    }

    @Test
    public void tokenRowPutsTheTokenOnTheClipboard() {
        settings().findViewById(R.id.tokenLayout).performClick();
        ClipboardManager clipboard = mApp.getSystemService(ClipboardManager.class);
        // The token arrives after the click rather than during it, so the clipboard is polled for
        // up to 3000 ms.
        assertTrue(mDriver.waitFor(clipboard::hasPrimaryClip, 3000));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // 3. Back

    @Test
    public void backFromInnerScreensReturnsToTheScreenBefore() {
        Activity settings = settings();
        go(settings.findViewById(R.id.FragmentSettingStatisticsLayout), StatisticsFragment.class);
        back(settings, SettingFragment.class);
        go(settings.findViewById(R.id.FragmentSettingChangeUsernameLayout), ChangeUsernameFragment.class);
        back(settings, SettingFragment.class);
        Activity logos = go(mMain.findViewById(R.id.v_start), LevelsFragment.class);
        // Opens row 1 of the levels list. Once all 24 logos are solved, row 0 leads to
        // FastGameActivity instead, as the next test shows.
        go(item(logos, R.id.FragmentLevelsRecyclerView, 1), AllLogosFragment.class);
        go(item(logos, R.id.FragmentAllLogosRecyclerView, 0), LogoFragment.class);
        back(logos, AllLogosFragment.class);
        back(logos, LevelsFragment.class);
    }

    @Test
    public void backFromRootScreensGoesWhereTheActivitySays() {
        MainActivity main = main();
        GeneralData2 general = UserAccountManager.getInstance().getGeneral();
        // A non-empty records-table name is stored before the loop, whose list includes the
        // trophy. The loop expects every button, the trophy among them, to open an activity.
        general.setmRecordsTableUserName("Jogador");
        UserAccountManager.getInstance().updateGeneral(general);
        for (int id : new int[]{R.id.iv_settings, R.id.v_start, R.id.ll_get_coins, R.id.iv_invite_friends, R.id.iv_victory}) {
            // Activity.class matches any new activity, so each button only has to leave the main
            // screen.
            Activity screen = go(main.findViewById(id), Activity.class);
            back(screen, MainActivity.class);
            // Back must both return to MainActivity and finish the screen that was left, not just
            // cover it.
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
        // With all 24 logos solved, row 0 of the levels list opens FastGameActivity, and back from
        // it returns to LogosActivity rather than the main screen.
        solve(main.getRealm(), 24);
        Activity logos = go(main.findViewById(R.id.v_start), LevelsFragment.class);
        Activity fastGame = go(item(logos, R.id.FragmentLevelsRecyclerView, 0), FastGameActivity.class);
        back(fastGame, LogosActivity.class);
    }

    // Rules

    @Test
    public void versionCompareGivesTheSignOfTheNumericDifference() {
        assertEquals(0, MyUtils.versionCompare("2.3.5", "2.3.5"));
        assertEquals(-1, MyUtils.versionCompare("2.3.5", "2.4.0"));
        // 10 beats 9, so the parts are compared as numbers, not as strings.
        assertEquals(1, MyUtils.versionCompare("2.10.0", "2.9.9"));
        assertEquals(-1, MyUtils.versionCompare("1", "3"));
        // "1.0" equals "1" and "1.0.1" is larger, so a missing part counts as zero. The result is
        // exactly -1, 0 or 1.
        assertEquals(0, MyUtils.versionCompare("1.0", "1"));
        assertEquals(1, MyUtils.versionCompare("1.0.1", "1"));
    }

    @Test
    public void usernameIsValidWithOneTo16CharactersAfterTrimming() {
        // isUsernameValid shows its dialog on the given activity, so a live SettingActivity is
        // launched first.
        Activity activity = mDriver.launch(new Intent(mApp, SettingActivity.class));
        // "  abcdefghijklmnop  " is 20 characters but 16 after trimming, so the limit applies to
        // the trimmed name.
        for (String good : new String[]{"A", "abcdefghijklmnop", "  abcdefghijklmnop  "}) {
            assertTrue(good, MyUtils.isUsernameValid(activity, good));
            assertNull(AppDriver.dialog());
        }
        // "   " trims to empty and fails like "", and 17 characters is one over the limit.
        for (String bad : new String[]{"", "   ", "abcdefghijklmnopq"}) {
            assertFalse(bad, MyUtils.isUsernameValid(activity, bad));
            assertTrue(bad, dialogShows(R.string.username_length_is_not_valid_dialog_message));
            AppDriver.dialog().dismiss();
        }
    }

    @Test
    public void checkPromotionIsTrueOnceForEachReachedKeyForANonSubscriber() {
        Realm realm = Realm.getDefaultInstance();
        // No start-up chain runs here, so these 600 logos are the only ones in Realm.
        realm.executeTransaction(r -> {
            for (int id = 1; id <= 600; id++)
                r.copyToRealmOrUpdate(new Logo(id, 1, 1, 1, "LOGO" + id, "", ""));
        });
        assertFalse(MyUtils.checkPromotion(realm));
        solve(realm, 160);
        // With 160 solved, exactly two calls return true before a false, so two keys count as
        // reached at that point and each is used up by one true answer.
        assertTrue(MyUtils.checkPromotion(realm));
        assertTrue(MyUtils.checkPromotion(realm));
        assertFalse(MyUtils.checkPromotion(realm));
        solve(realm, 600);
        GeneralData2 general = UserAccountManager.getInstance().getGeneral();
        general.setmIsUserSubscribed(true);
        UserAccountManager.getInstance().updateGeneral(general);
        // A subscriber gets false. The two true answers after unsubscribing show that this false
        // did not use up the keys newly reached by solving all 600.
        assertFalse(MyUtils.checkPromotion(realm));
        general.setmIsUserSubscribed(false);
        UserAccountManager.getInstance().updateGeneral(general);
        assertTrue(MyUtils.checkPromotion(realm));
        assertTrue(MyUtils.checkPromotion(realm));
        assertFalse(MyUtils.checkPromotion(realm));
        realm.close();
    }

    // Helpers

    /** Runs the start-up chain from the splash screen to the main screen and closes the welcome dialog. */
    private MainActivity main() {
        // Fixes ANDROID_ID before the splash runs. This is the same id that StartupTest reads back
        // as the users document key.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        mDriver.launch(new Intent(mApp, SplashActivity.class));
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof MainActivity, 10000));
        // On a first launch the main screen opens with a welcome dialog, which is closed so later
        // clicks reach the screen itself.
        if (AppDriver.dialog() != null)
            AppDriver.dialog().dismiss();
        mMain = (MainActivity) mDriver.current();
        return mMain;
    }

    private Activity settings() {
        return go(main().findViewById(R.id.iv_settings), SettingFragment.class);
    }

    /** Clicks the view and waits for a new screen that is (or shows in R.id.fragment) the given class. */
    private Activity go(View view, Class<?> screen) {
        Activity before = mDriver.current();
        // The fragment is recorded too, so a fragment swap inside the same activity counts as
        // navigation.
        Fragment beforeFragment = fragment(before);
        view.performClick();
        return await(before, beforeFragment, screen);
    }

    /** Presses back on the activity and waits for the screen it leads to. */
    private Activity back(Activity activity, Class<?> screen) {
        Activity before = mDriver.current();
        Fragment beforeFragment = fragment(before);
        activity.onBackPressed();
        return await(before, beforeFragment, screen);
    }

    private Activity await(Activity before, Fragment beforeFragment, Class<?> screen) {
        assertTrue(screen.getSimpleName(), mDriver.waitFor(() -> {
            Activity now = mDriver.current();
            // A screen counts only if something changed, either the activity or its fragment, and
            // the new activity or its fragment is of the wanted class. After 5000 ms the class
            // name becomes the failure message.
            return (now != before || fragment(now) != beforeFragment)
                    && (screen.isInstance(now) || screen.isInstance(fragment(now)));
        }, 5000));
        // Returns whatever is current once the wait ends, which is the activity and not the
        // fragment.
        return mDriver.current();
    }

    private static Fragment fragment(Activity activity) {
        // Casts to FragmentActivity, so any non-fragment activity passed here throws
        // ClassCastException.
        return activity == null ? null : ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The list item at the position, laid out first. */
    private View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // The list is measured and laid out at an exact 1080×1920 so it builds its view holders.
        // Without this, findViewHolderForAdapterPosition has nothing to return and the call below
        // would throw on null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean dialogShows(int message) {
        Dialog dialog = AppDriver.dialog();
        // False when no dialog is open. Otherwise the message must be one of the texts found
        // anywhere in the dialog's window.
        return dialog != null && AppDriver.texts(dialog.getWindow().getDecorView()).contains(mApp.getString(message));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int soundIcon(Activity settings) {
        // Compares by the resource id the drawable was created from, not by pixels.
        return shadowOf(((ImageView) settings.findViewById(R.id.FragmentSettingSoundIv)).getDrawable()).getCreatedFromResId();
    }

    private static Logo first(Realm realm) {
        return MyDatabase.getInstance().getAllLogos(realm).get(0);
    }

    /** Marks the first count logos solved. */
    private static void solve(Realm realm, int count) {
        // Goes in the order getAllLogos returns. A count larger than the list throws
        // IndexOutOfBoundsException.
        List<Logo> logos = MyDatabase.getInstance().getAllLogos(realm);
        for (int i = 0; i < count; i++)
            MyDatabase.getInstance().setStatusSolved(realm, logos.get(i).getmId());
    }
}
