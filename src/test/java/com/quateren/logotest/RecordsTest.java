/*
 * Drives the app under Robolectric from the splash screen to the main screen, then through the
 * records tables, the end of a fast game and the invite flows, checking what is shown and what
 * reaches the Firebase realtime database. Every test begins with startMain, and openRecords needs
 * the main activity it returns because it clicks the trophy view there. Lists are read by binding
 * every adapter position into a fresh view holder, so rows off screen count too. click and server
 * idle the main looper so that posted work and database callbacks have run before anything is
 * asserted.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.FastGameActivity;
import com.quateren.logotest.activities.InviteFriendActivity;
import com.quateren.logotest.activities.LogosActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.RecordsTableActivity;
import com.quateren.logotest.activities.SplashActivity;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.fragments.FastGameFragment;
import com.quateren.logotest.fragments.GameFinishedFragment;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.FastGameManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The records tables (general, speed, after a fast game) and inviting friends, run from
 * the main screen on the sample server data.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Written as ANDROID_ID in setUp; the tests expect it as the key under general/users and
     * general/speed_game_users, and as the invitedby query parameter of the invite link.
     */
    private static final String DEVICE = "device-1";
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * driver.
     */
    private final AppDriver mDriver = new AppDriver();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Set before any activity is launched, so that the id the app reads is this value.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** 1: join dialog (back, cancel, bad names), then the general table ranked with this device marked. */
    @Test
    public void trophy_asksNameThenShowsRankedGeneralTable() {
        Activity main = startMain();
        Realm realm = Realm.getDefaultInstance();
        // Marks three logos solved so the player's row shows a count of 3 in the general table
        // checked below.
        for (int id = 1; id <= 3; id++)
            MyDatabase.getInstance().setStatusSolved(realm, id);

        Activity records = openRecords(main);
        // Pressing back on the join dialog must finish the records screen. The next openRecords
        // then starts a new RecordsTableActivity.
        AppDriver.dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(records.isFinishing());
        records = openRecords(main);
        click(AppDriver.dialog().findViewById(R.id.DialogEnterTableCancelTv));
        assertTrue(records.isFinishing());

        records = openRecords(main);
        Dialog join = AppDriver.dialog();
        // An empty name and a 17-character name are both rejected. The join dialog stays open and
        // the length message appears in the dialog that dialog() returns. That message dialog is
        // dismissed so the next attempt starts from the join dialog alone.
        for (String bad : new String[]{"", "12345678901234567"}) {
            saveName(join, bad);
            assertTrue(join.isShowing());
            assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                    .contains(mApp.getString(R.string.username_length_is_not_valid_dialog_message)));
            AppDriver.dialog().dismiss();
        }
        saveName(join, "Zeca");
        assertFalse(join.isShowing());
        // An accepted name closes the dialog and is stored in the player's general data.
        assertEquals("Zeca", UserAccountManager.getInstance().getGeneral().getmRecordsTableUserName());

        RecyclerView list = waitRows(records, R.id.FragmentGeneralTableRecyclerView, 6);
        assertEquals(Arrays.asList(
                Arrays.asList("1", "Bruno", "20", "00:10:00"),
                Arrays.asList("2", "Ana Clara", "20", "00:15:00"),
                Arrays.asList("3", "Carla", "14", "00:05:00"),
                Arrays.asList("4", "Diego", "7", "00:20:00"),
                Arrays.asList("5", "Zeca", "3", MyUtils.getGameTimeFormatted(mApp, UserAccountManager.getInstance().getGeneral().getmGameTime())),
                Arrays.asList("6", "Elisa", "3", "00:01:40")), rows(list));
        // marks is true only where a row's background is the own-row color, so only the fifth row,
        // the player's, may be highlighted.
        assertEquals(Arrays.asList(false, false, false, false, true, false), marks(list));
        // The message for a player outside the table stays hidden because the player is ranked.
        assertEquals(View.GONE, records.findViewById(R.id.FragmentGeneralTableNotInTheTableTv).getVisibility());
    }

    /** 2: the speed tab shows the speed table highest first with this player's record; tabs keep their tables. */
    @Test
    public void speedTab_showsRecordsHighestFirstAndTabsKeepTheirTables() {
        Activity main = startMain();
        // Sets the name and a speed record of 20, which the speed table is expected to list third.
        joinTable("Zeca", 20);
        Activity records = openRecords(main);
        RecyclerView general = waitRows(records, R.id.FragmentGeneralTableRecyclerView, 6);
        List<List<String>> generalRows = rows(general);

        click(records.findViewById(R.id.ActivityRecordsTableSpeedTableTabTv));
        RecyclerView speed = waitRows(records, R.id.FragmentSpeedGameTableRecyclerView, 6);
        List<List<String>> speedRows = rows(speed);
        assertEquals(Arrays.asList(
                Arrays.asList("1", "Iara", "31"),
                Arrays.asList("2", "Gabi", "25"),
                Arrays.asList("3", "Zeca", "20"),
                Arrays.asList("4", "Fabio", "18"),
                Arrays.asList("5", "João", "12"),
                Arrays.asList("6", "Heitor", "9")), speedRows);
        assertEquals(Arrays.asList(false, false, true, false, false, false), marks(speed));
        // Switching tabs hides the general list instead of leaving both visible.
        assertFalse(general.isShown());

        // The adapters are kept so the checks below can prove that switching tabs back and forth
        // reuses the same adapter and rows instead of rebuilding them.
        RecyclerView.Adapter<?> speedAdapter = speed.getAdapter(), generalAdapter = general.getAdapter();
        click(records.findViewById(R.id.ActivityRecordsTableGeneralTableTabTv));
        assertTrue(general.isShown());
        assertFalse(speed.isShown());
        assertSame(generalAdapter, general.getAdapter());
        assertEquals(generalRows, rows(general));
        click(records.findViewById(R.id.ActivityRecordsTableSpeedTableTabTv));
        assertTrue(speed.isShown());
        assertSame(speedAdapter, speed.getAdapter());
        assertEquals(speedRows, rows(speed));
    }

    /** 3: a fast game's new record is uploaded after the name is asked, and the top scores show. */
    @Test
    public void gameFinished_asksNameThenUploadsNewRecordAndShowsTopScores() {
        startMain();
        // Ends a fast game with 22 solved. The finished screen shows that as the record and asks
        // for a name, because none was set.
        FragmentActivity game = playFastGame(22);
        assertTrue(AppDriver.texts(game.getWindow().getDecorView()).contains(mApp.getString(R.string.my_record) + " 22"));
        Dialog join = AppDriver.dialog();
        assertNotNull(join.findViewById(R.id.DialogEnterTableEditText));
        // Nothing may be uploaded before a name is given.
        assertNull(server("general/speed_game_users/" + DEVICE));

        saveName(join, "Zeca");
        RecyclerView list = waitRows(game, R.id.FragmentGameFinishedLBRecyclerView, 6);
        assertEquals(Arrays.asList("Iara", "Gabi", "Zeca", "Fabio", "João", "Heitor"), column(list, 1));
        assertEquals(Arrays.asList("3", "Zeca", "22"), rows(list).get(2));
        // Read as Number and compared as a long, so the check does not depend on which numeric
        // type the snapshot returns.
        assertEquals(22L, ((Number) server("general/speed_game_users/" + DEVICE + "/score")).longValue());
    }

    /** 4: invite from main makes a short link carrying this device's id and shares it. */
    @Test
    public void inviteFromMain_makesLinkForThisDeviceAndSharesIt() {
        Activity main = startMain();
        click(main.findViewById(R.id.iv_invite_friends));
        // Waits until the invite screen is current and its share view exists.
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof InviteFriendActivity
                && mDriver.current().findViewById(R.id.cv_share) != null, 5000));
        String link = DataManager.getInstance().getDynamicLink();
        assertTrue(link, link.startsWith("https://links.logoquiz.example/"));
        // Resolves the short link back to its long form, so the device id it carries can be
        // checked.
        Uri longLink = FirebaseDynamicLinks.getInstance().getDynamicLink(new Intent().setData(Uri.parse(link))).getResult().getLink();
        assertEquals(DEVICE, longLink.getQueryParameter("invitedby"));

        click(mDriver.current().findViewById(R.id.cv_share));
        // The share action starts a chooser; the ACTION_SEND intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(mApp).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the share message, a newline, then the short link.
        assertEquals(mApp.getString(R.string.share_link_message) + "\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 4: with no network and no stored link, the coins screen's and the levels suggestion's invite show the network error. */
    @Test
    public void inviteWithoutLink_showsNetworkError() {
        Activity main = startMain();
        // Ten entries into the levels fragment, so that starting the levels later shows the
        // suggestion dialog whose positive button is clicked below.
        for (int i = 0; i < 10; i++)
            DataManager.getInstance().enteredLevelsFragment();
        // A null active network means no connection, so no invite link can be made.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        click(main.findViewById(R.id.ll_get_coins));
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof CoinsActivity, 5000));
        // row searches only the laid-out children, so the invite row must be on screen in the
        // coins list.
        click(row(waitRows(mDriver.current(), R.id.rv_get_coins, 1), mApp.getString(R.string.invite_friends)));
        assertNetworkError(CoinsActivity.class);

        // Finishing the coins screen returns to main, where the second invite path starts.
        mDriver.current().finish();
        click(main.findViewById(R.id.v_start));
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof LogosActivity && AppDriver.dialog() != null, 5000));
        click(AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv));
        assertNetworkError(LogosActivity.class);
    }

    /** Rules: both tables are cut to the server's maximums; no speed record means nothing uploaded. */
    @Test
    public void tables_cutToServerMaximums_andNoSpeedRecordIsNotUploaded() {
        // The maximums are written before startMain so the app has them when the tables load. With
        // 3 and 2, each table is cut to that many rows.
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child("general/version/mMaxRecords").setValue(3);
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child("general/version/mMaxRecordsFast").setValue(2);
        Activity main = startMain();
        // A speed record of 0 counts as no record, which is why nothing may be under
        // speed_game_users at the end.
        joinTable("Zeca", 0);
        Activity records = openRecords(main);
        RecyclerView general = waitRows(records, R.id.FragmentGeneralTableRecyclerView, 3);
        assertEquals(Arrays.asList("Bruno", "Ana Clara", "Carla"), column(general, 1));
        // The player is outside the top three, so the not-in-table message shows. The player's
        // general entry is still uploaded, as the next check shows.
        assertEquals(View.VISIBLE, records.findViewById(R.id.FragmentGeneralTableNotInTheTableTv).getVisibility());
        assertNotNull(server("general/users/" + DEVICE));

        click(records.findViewById(R.id.ActivityRecordsTableSpeedTableTabTv));
        RecyclerView speed = waitRows(records, R.id.FragmentSpeedGameTableRecyclerView, 2);
        assertEquals(Arrays.asList("Iara", "Gabi"), column(speed, 1));
        assertEquals(View.VISIBLE, records.findViewById(R.id.FragmentSpeedGameTableNotInTheTableTv).getVisibility());
        assertNull(server("general/speed_game_users/" + DEVICE));
    }

    /** Rule: the speed record changes (and is uploaded, with no name asked again) only when beaten. */
    @Test
    public void speedRecord_keptUnlessBeaten() {
        startMain();
        // A stored record of 30 with a name already set, so no join dialog should appear in either
        // game.
        joinTable("Zeca", 30);
        FragmentActivity game = playFastGame(12);
        // A game of 12 does not beat 30. The screen still shows 30, the record is unchanged and
        // nothing is uploaded.
        assertTrue(AppDriver.texts(game.getWindow().getDecorView()).contains(mApp.getString(R.string.my_record) + " 30"));
        assertEquals(30, UserAccountManager.getInstance().getGeneral().getmSpeedGameRecord());
        // Five rows are the server's other players only, because the player has not been uploaded.
        waitRows(game, R.id.FragmentGameFinishedLBRecyclerView, 5);
        assertNull(server("general/speed_game_users/" + DEVICE));

        game.finish();
        // A game of 35 beats 30. It replaces the record, tops the leaderboard and asks no name.
        game = playFastGame(35);
        assertEquals(35, UserAccountManager.getInstance().getGeneral().getmSpeedGameRecord());
        RecyclerView list = waitRows(game, R.id.FragmentGameFinishedLBRecyclerView, 6);
        assertEquals(Arrays.asList("1", "Zeca", "35"), rows(list).get(0));
        assertNull(AppDriver.dialog());
    }

    // ---- helpers ----

    private Activity startMain() {
        mDriver.launch(new Intent(mApp, SplashActivity.class));
        // Allows up to 30 seconds for the splash screen to reach the main screen.
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof MainActivity, 30000));
        // Any dialog that main shows on start is dismissed so it does not cover the clicks that
        // follow.
        if (AppDriver.dialog() != null)
            AppDriver.dialog().dismiss();
        return mDriver.current();
    }

    private Activity openRecords(Activity main) {
        click(main.findViewById(R.id.iv_victory));
        assertTrue(mDriver.waitFor(() -> mDriver.current() instanceof RecordsTableActivity, 5000));
        return mDriver.current();
    }

    /** Gives the player a table name and a speed record, as the finished screen stores them. */
    private void joinTable(String name, int speedRecord) {
        GeneralData2 general = UserAccountManager.getInstance().getGeneral();
        general.setmRecordsTableUserName(name);
        general.setmSpeedGameRecord(speedRecord);
        UserAccountManager.getInstance().updateGeneral(general);
    }

    /** Plays a fast game to its end with the given number of logos solved. */
    private FragmentActivity playFastGame(int solved) {
        mDriver.launch(new Intent(mApp, FastGameActivity.class));
        assertTrue(mDriver.waitFor(() -> fragmentOf(mDriver.current()) instanceof FastGameFragment, 5000));
        // The solved count is set directly instead of solving logos. The main looper clock is then
        // advanced one second past FAST_GAME_SECONDS so the game timer runs out.
        FastGameManager.getInstance().setmSolvedLogosCount(solved);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FastGameFragment.FAST_GAME_SECONDS + 1));
        assertTrue(mDriver.waitFor(() -> fragmentOf(mDriver.current()) instanceof GameFinishedFragment, 5000));
        return (FragmentActivity) mDriver.current();
    }

    private static Object fragmentOf(Activity activity) {
        // Returns null for activities that are not FragmentActivity, so the waits above keep
        // polling instead of failing on a cast.
        return activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment) : null;
    }

    private void saveName(Dialog join, String name) {
        ((EditText) join.findViewById(R.id.DialogEnterTableEditText)).setText(name);
        click(join.findViewById(R.id.DialogEnterTableSaveTv));
    }

    private void click(View view) {
        view.performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNetworkError(Class<? extends Activity> stays) {
        // Gives the screen 200 ms to react. The activity must not change, and the network failure
        // message must be in the current dialog, which is then dismissed.
        mDriver.settle(200);
        assertTrue(stays.isInstance(mDriver.current()));
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView())
                .contains(mApp.getString(R.string.network_failure_dialog_message)));
        AppDriver.dialog().dismiss();
    }

    private RecyclerView waitRows(Activity activity, int listId, int count) {
        RecyclerView list = activity.findViewById(listId);
        // Passes once the adapter exists and holds at least count items. It fails after 5 seconds,
        // with the list id in the message.
        assertTrue("rows of " + listId, mDriver.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() >= count, 5000));
        return list;
    }

    /** Each row of the list as the adapter binds it, on screen or not. */
    @SuppressWarnings("unchecked")
    private static List<View> items(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<View> items = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position does not depend on layout, so rows
            // beyond the visible area are included. These views are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            items.add(holder.itemView);
        }
        return items;
    }

    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (View item : items(list))
            rows.add(AppDriver.texts(item));
        return rows;
    }

    private static List<String> column(RecyclerView list, int index) {
        List<String> column = new ArrayList<>();
        for (List<String> row : rows(list))
            column.add(row.get(index));
        return column;
    }

    private List<Boolean> marks(RecyclerView list) {
        int own = ContextCompat.getColor(mApp, R.color.records_table_own_row_color);
        List<Boolean> marks = new ArrayList<>();
        for (View row : items(list))
            marks.add(row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == own);
        return marks;
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.texts(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        // The error lists every row's texts so a failed lookup shows what the list held.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The server node at path as the stand-in holds it (null when absent). */
    private static Object server(String path) {
        // A one-element array lets the anonymous listener hand its value back to this method.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Reads the node as a generic object: a map for a node with children, a
                        // number or string for a leaf, null when absent.
                        value[0] = snapshot.getValue(Object.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling the main looper runs the listener before value[0] is returned. If onCancelled
        // fires instead, the result stays null.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }
}
