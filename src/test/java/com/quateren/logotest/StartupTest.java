/*
 * Covers the start-up chain and the local data rules behind it. The chain runs from SplashActivity
 * through AppDriver until the splash finishes and MainActivity is current. Server data is seeded
 * through Realtime Database paths under general/ and through Firestore documents before
 * runSplash() runs, because the chain reads them while it runs. Results are then read back from
 * Realm through MyDatabase and from ComplexPreferences. The data rule tests call MyDatabase and
 * ComplexPreferences directly, without any screen.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.SplashActivity;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.Logo;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.dialogs.WelcomeDialog;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.services.Invitee;
import com.quateren.logotest.services.mLogo;
import com.quateren.logotest.services.mOurApp;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.widgets.ComplexPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up chain from SplashActivity (server stand-ins, Realm, preferences) and the
 * data rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final AppDriver mDriver = new AppDriver();
    private final MyDatabase mDb = MyDatabase.getInstance();

    @Test
    public void firstLaunchStoresLevelsAndOpensMainWithWelcomeOnce() {
        Activity splash = runSplash(launcher());
        assertTrue(mDriver.current() instanceof MainActivity);
        // The sample server data gives four levels of six logos, 24 in all.
        assertEquals(24, mDb.getTotalLogosCount(realm()));
        for (int level = 1; level <= 4; level++)
            assertEquals(6, mDb.getLogosInLevelCount(realm(), level));
        assertTrue(splash.isFinishing());
        Dialog welcome = AppDriver.dialog();
        assertTrue(welcome instanceof WelcomeDialog);
        // Confirming the welcome dialog and launching MainActivity again must show no dialog, so
        // the welcome appears only once.
        welcome.findViewById(R.id.DialogApplicationPositiveTv).performClick();
        mDriver.settle(100);
        mDriver.launch(new Intent(app(), MainActivity.class));
        mDriver.settle(100);
        assertNull(AppDriver.dialog());
    }

    @Test
    public void laterLaunchLoadsLevelsOnlyForHigherDbVersion() {
        runSplash(launcher());
        // Logo 1 is solved before the reload, to check that the later server load keeps local
        // progress.
        mDb.setStatusSolved(realm(), 1);
        Map<String, Object> logo = new HashMap<>();
        logo.put("mId", 25);
        logo.put("mLogoName", "Novo Logo");
        // The node under levels/3 ends up counted in level 4, as the check after the reload shows.
        server("levels/3/mLogos/6").setValue(logo);
        SoundManager.getInstance().release(); // a later start loads the sounds again
        runSplash(launcher());
        // Only the new logo was changed on the server, so this launch must not load it.
        assertEquals(24, mDb.getTotalLogosCount(realm()));
        server("version/mDbVersion").setValue("2");
        runSplash(launcher());
        // Raising mDbVersion makes the next launch load the levels: 25 logos, the new one in level
        // 4. Logo 1 stays solved.
        assertEquals(25, mDb.getTotalLogosCount(realm()));
        assertEquals(6 + 1, mDb.getLogosInLevelCount(realm(), 4));
        assertEquals(1, mDb.getTotalSolvedLogosCount(realm()));
        assertEquals(Consts.STATUS_SOLVED, logo(1).getmStatus());
    }

    @Test
    public void offlineFirstLaunchAsksForInternetAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Keeps the real network info, so it can be restored for the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = mDriver.launch(launcher());
        String needsInternet = app().getString(R.string.app_need_internet_connection_at_first_launch_dialog_message);
        assertTrue(mDriver.waitFor(() -> shownDialog(needsInternet) != null, 5000));
        assertFalse(splash.isFinishing());
        // No logos are stored while offline, and the splash stays open behind the dialog.
        assertEquals(0, mDb.getTotalLogosCount(realm()));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The positive button retries with the network back on, and the chain then completes.
        shownDialog(needsInternet).findViewById(R.id.DialogApplicationPositiveTv).performClick();
        assertTrue(mDriver.waitFor(() -> splash.isFinishing() && mDriver.current() instanceof MainActivity, 20000));
        assertEquals(24, mDb.getTotalLogosCount(realm()));

        shadowOf(cm).setActiveNetworkInfo(null);
        // Once the levels are stored, an offline launch no longer asks for internet.
        runSplash(launcher());
        assertNull(shownDialog(needsInternet));
    }

    @Test
    public void serverVersionsAskForUpdates() {
        // A minimum version of 2.4.0 stops the chain on the must-update dialog before any logo is
        // stored.
        server("version/mMinAppVersion").setValue("2.4.0");
        Activity splash = mDriver.launch(launcher());
        String mustUpdate = app().getString(R.string.app_must_update_dialog_message);
        assertTrue(mDriver.waitFor(() -> shownDialog(mustUpdate) != null, 5000));
        assertFalse(splash.isFinishing());
        assertEquals(0, mDb.getTotalLogosCount(realm()));
        // Its button opens the store once and closes the app.
        shownDialog(mustUpdate).findViewById(R.id.DialogApplicationPositiveTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int storeOpened = 0;
        // Drains every started intent and counts only ACTION_VIEW ones, so exactly one store page
        // may have been opened.
        for (Intent started; (started = shadowOf(app()).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(started.getAction()))
                storeOpened++;
        assertEquals(1, storeOpened);
        assertTrue(splash.isFinishing());

        server("version/mMinAppVersion").setValue("2.3.5");
        // With 2.3.5 the chain goes on to main, and the later mLastAppVersion of 2.3.6 brings up
        // the optional update dialog there.
        server("version/mLastAppVersion").setValue("2.3.6");
        runSplash(launcher());
        assertTrue(mDriver.current() instanceof MainActivity);
        assertNotNull(shownDialog(app().getString(R.string.app_has_new_update_dialog_message)));
    }

    @Test
    public void inviteLinkCreatesReferredUserAndInviteesPayTheReferrer() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // ANDROID_ID device-1 becomes the users document id. The invitedby query value is stored
        // as referred_by, and the player starts with 5000 coins.
        runSplash(launcher().setData(Uri.parse("https://logoquiz.example/?invitedby=friend-7")));
        assertEquals("friend-7", firestore("users/device-1").toObject(Map.class).get("referred_by"));
        assertEquals(5000, coins());

        for (String id : new String[]{"a", "b", "c"}) {
            Map<String, Object> invitee = new HashMap<>();
            invitee.put("udid", id);
            // Only invitee c is already marked rewarded, so the next launch must pay for a and b
            // only.
            invitee.put("is_rewarded", id.equals("c"));
            FirebaseFirestore.getInstance().collection("users").document("device-1").collection("invitees").document(id).set(invitee);
        }
        runSplash(launcher());
        // 2 unrewarded invitees at 20000 coins each gives 40,000 in the dialog text and 45000
        // coins in total. Both are then marked rewarded.
        assertNotNull(shownDialog(app().getString(R.string.reward_for_referring_users_dialog_message, 2, "40,000")));
        assertEquals(5000 + 2 * 20000, coins());
        for (String id : new String[]{"a", "b"})
            assertTrue(firestore("users/device-1/invitees/" + id).toObject(Invitee.class).isIs_rewarded());
    }

    @Test
    public void launchExtrasAddCoinsThenOpenScreenAndPageAfterMain() {
        // Extra "1" carries the coins to add, "2" the screen code, and "3" the page to open after
        // the main screen.
        Activity splash = mDriver.launch(new Intent(app(), SplashActivity.class)
                .putExtra("1", "300").putExtra("2", Consts.TO_SCREEN_GET_COINS_CODE).putExtra("3", "https://exemplo.com/promo"));
        // Not AppDriver.waitFor: it would take the started intents, whose order is checked here.
        long end = System.currentTimeMillis() + 20000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives the newest first: the page, then the coded screen, then main.
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://exemplo.com/promo", page.getDataString());
        assertEquals(CoinsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Exactly 300 means the amount from extra "1" was added to a zero balance.
        assertEquals(300, coins());
    }

    @Test
    public void logoSentAgainKeepsProgressAndResetClearsIt() {
        Realm realm = realm();
        mDb.addOrUpdateLogo(realm, serverLogo("{mId: 1, mLogoName: 'Pardal'}"), 1);
        mDb.setStatusSolved(realm, 1);
        mDb.setOriginalRandomLetters(realm, 1, "PARDALXYZ");
        mDb.setEditedRandomLetters(realm, 1, "#ARDALXYZ");
        mDb.setLastTry(realm, 1, "PARDA");
        mDb.useUnnecessaryRemovalLettersHelp(realm, 1);
        mDb.addTimeForLogo(realm, 1, 5);
        mDb.addTimeForLogo(realm, 1, 7);
        // Sending logo 1 again takes the new name and the new level, 2, from this call. Every
        // progress field stays as it was, and the two times add up to 5 + 7 = 12.
        mDb.addOrUpdateLogo(realm, serverLogo("{mId: 1, mLogoName: 'Pardal Azul'}"), 2);
        Logo logo = logo(1);
        assertEquals("Pardal Azul", logo.getmLogoName());
        assertEquals(2, logo.getmLevel());
        assertEquals(Consts.STATUS_SOLVED, logo.getmStatus());
        assertEquals("PARDALXYZ", logo.getmOriginalRandomLetters());
        assertEquals("#ARDALXYZ", logo.getmEditedRandomLetters());
        assertEquals("PARDA", logo.getmLastTry());
        assertTrue(logo.ismIsUsedUnnecessaryRemovalLettersHelp());
        assertEquals(12, mDb.getTimeForLogo(realm, 1));

        // resetGame returns the status to clean and clears the letters, the last try, the help
        // flag and the time.
        mDb.resetGame(realm);
        logo = logo(1);
        assertEquals(Consts.STATUS_CLEAN, logo.getmStatus());
        assertNull(logo.getmOriginalRandomLetters());
        assertNull(logo.getmEditedRandomLetters());
        assertNull(logo.getmLastTry());
        assertFalse(logo.ismIsUsedUnnecessaryRemovalLettersHelp());
        assertEquals(0, mDb.getTimeForLogo(realm, 1));

        mDb.addOrUpdateOurApp(realm, new Gson().fromJson("{id: 1, name: 'Quiz'}", mOurApp.class));
        mDb.setRewardedForDownloadOurApp(realm, 1);
        // Sending the app again keeps its rewarded flag, just as a re-sent logo keeps its
        // progress.
        mDb.addOrUpdateOurApp(realm, new Gson().fromJson("{id: 1, name: 'Quiz 2'}", mOurApp.class));
        assertTrue(mDb.getAllOurApps(realm).get(0).isRewarded());
    }

    @Test
    public void levelsOpenAtEightyPercentOfTheLogosBefore() {
        // Checked before the splash stores any logo.
        assertFalse(mDb.isGameCompleted(realm()));
        runSplash(launcher());
        Realm realm = realm();
        // Counts the logos in the levels below the given one: 0 before level 1, 12 before level 3,
        // 18 before level 4.
        assertEquals(0, mDb.getTotalQuestionsTilLevelCount(realm, 1));
        assertEquals(12, mDb.getTotalQuestionsTilLevelCount(realm, 3));
        assertEquals(18, mDb.getTotalQuestionsTilLevelCount(realm, 4));
        int[] opened = new int[25];
        for (int id = 1; id <= 24; id++) {
            mDb.setStatusSolved(realm, id);
            // isNewLevelOpened reports a level number once, on the solve that opens it, and -1 on
            // every other call.
            opened[id] = mDb.isNewLevelOpened(realm);
        }
        // Level 3 at 80 % of 12 = 9 solved, level 4 at 80 % of 18 = 14; level 2 (4 solved) is always open.
        assertEquals(-1, opened[4]);
        assertEquals(-1, opened[8]);
        // The thresholds are the products cut down to whole numbers: 9.6 gives 9 and 14.4 gives
        // 14.
        assertEquals(3, opened[9]);
        assertEquals(-1, opened[10]);
        assertEquals(4, opened[14]);
        assertEquals(-1, opened[24]);
        assertTrue(mDb.isLevelCompleted(realm, 1));
        assertTrue(mDb.isGameCompleted(realm));
    }

    @Test
    public void generalDataComesBackWholeFromPreferences() {
        ComplexPreferences prefs = ComplexPreferences.getComplexPreferences(app(), "Round", 0);
        // Nothing is stored under this name and key before the test writes it.
        assertNull(prefs.getObject("generalData", GeneralData2.class));
        GeneralData2 data = new GeneralData2();
        data.increaseCoinsBy(1234);
        data.setEnteredApp(true);
        data.setLevelOpened(3);
        data.setPriceForProductId("purchase1", "R$ 1,99");
        HashMap<String, Boolean> promotions = data.getmShowPromotion();
        promotions.put("50", true);
        data.setmShowPromotion(promotions);
        prefs.putObject("generalData", data);
        prefs.commit();

        GeneralData2 loaded = ComplexPreferences.getComplexPreferences(app(), "Round", 0).getObject("generalData", GeneralData2.class);
        assertEquals(1234, loaded.getmMoney());
        assertTrue(loaded.isEnteredApp());
        assertTrue(loaded.isLevelOpened(3));
        assertEquals("R$ 1,99", loaded.getPriceForProductId("purchase1"));
        assertEquals(Boolean.TRUE, loaded.getmShowPromotion().get("50"));
        // The "150" key was never set but reads FALSE, so it is already present in a new
        // GeneralData2's promotion map.
        assertEquals(Boolean.FALSE, loaded.getmShowPromotion().get("150"));
    }

    // region helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent, as the system starts the app. */
    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first activity matching the launcher intent and names it explicitly in the
        // intent.
        return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Launches the splash screen and lets the start-up chain run until the splash screen is left. */
    private Activity runSplash(Intent intent) {
        Activity splash = mDriver.launch(intent);
        // Fails if the splash has not finished with MainActivity current within 20000 ms.
        assertTrue(mDriver.waitFor(() -> splash.isFinishing() && mDriver.current() instanceof MainActivity, 20000));
        return splash;
    }

    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static Logo logo(int id) {
        // A linear scan over getAllLogos. It returns null when no logo has that id.
        for (Logo logo : MyDatabase.getInstance().getAllLogos(realm()))
            if (logo.getmId() == id)
                return logo;
        return null;
    }

    private static mLogo serverLogo(String json) {
        return new Gson().fromJson(json, mLogo.class);
    }

    /** A node under general/ of the server's Realtime Database. */
    private static DatabaseReference server(String path) {
        // Every path is taken relative to the general node.
        return FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child("general").child(path);
    }

    private static DocumentSnapshot firestore(String path) {
        // Parts alternate collection and document, so the path needs an even number of parts.
        String[] parts = path.split("/");
        DocumentReference document = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2)
            document = document.collection(parts[i]).document(parts[i + 1]);
        return document.get().getResult();
    }

    private static int coins() {
        // Reads the balance from the preferences file and key the app itself uses. It throws if no
        // GeneralData2 has been stored yet.
        return ComplexPreferences.getComplexPreferences(app(), Consts.MY_PREFERENCES, 0)
                .getObject(Consts.GENERAL_DATA_KEY, GeneralData2.class).getmMoney();
    }

    /** The newest dialog still showing that holds the text, or null. */
    private static Dialog shownDialog(String text) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Reversed so the newest dialog is checked first. Dialogs that have been dismissed are
        // skipped.
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs)
            if (dialog.isShowing() && AppDriver.texts(dialog.getWindow().getDecorView()).contains(text))
                return dialog;
        return null;
    }

    // endregion
}
