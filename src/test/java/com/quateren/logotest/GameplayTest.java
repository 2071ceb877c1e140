/*
 * Robolectric tests of playing: the levels list, a level's logo grid, solving a logo with letter
 * tiles and paid helps, and the timed fast game. Before each test the UserAccountManager singleton
 * is reset by reflection and the app is started from the splash screen through AppDriver. A Realm
 * is also opened so tests can mark logos solved and read back what the screens store. Screens open
 * through driver.launch or by tapping rows of lists that are laid out large. Tiles and answer
 * slots are turned into short strings, '.' for a hidden tile and '_' for an empty slot, so each
 * step of a puzzle is checked with one assertEquals.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.FastGameActivity;
import com.quateren.logotest.activities.LogosActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.SplashActivity;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.Logo;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.dialogs.SubscriptionDialog;
import com.quateren.logotest.fragments.FastGameFragment;
import com.quateren.logotest.fragments.GameFinishedFragment;
import com.quateren.logotest.fragments.LevelsFragment;
import com.quateren.logotest.fragments.LogoFragment;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;
import com.quateren.logotest.views.RandomLettersLayout;
import com.quateren.logotest.views.SolutionLettersLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gameplay: the levels list, a level's logos, solving a logo with its helps, the fast
 * game. The sample server data (4 levels of 6 logos, ids 1-24) is loaded by the start-up chain.
 */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {
    private final AppDriver driver = new AppDriver();
    private Application app;
    /**
     * A Realm on the test thread, used both to set logo states and to read them back.
     */
    private Realm realm;

    @Before
    public void startApp() throws Exception {
        // A process singleton that counts the solves (every 4th offers a video instead of next).
        Field f = UserAccountManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a fresh manager, so
        // solve counts do not carry over between tests.
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        driver.launch(new Intent(app, SplashActivity.class));
        assertTrue(driver.waitFor(() -> driver.current() instanceof MainActivity, 20000));
        realm = Realm.getDefaultInstance();
        // 24 confirms that start-up loaded all the logos before any test acts.
        assertEquals(24, MyDatabase.getInstance().getTotalLogosCount(realm));
    }

    /**
     * The range is inclusive, so solved(1, 9) marks nine logos.
     */
    private void solved(int from, int to) {
        for (int id = from; id <= to; id++)
            MyDatabase.getInstance().setStatusSolved(realm, id);
    }

    private static void setCoins(int coins) {
        // Adds the difference, which can be negative. For example, going from 5200 to 1000 adds
        // -4200.
        DataManager.getInstance().increaseCoinsByAmount(coins - MyUtils.getCoins());
    }

    private LogosActivity openLevels() {
        return (LogosActivity) driver.launch(new Intent(app, LogosActivity.class));
    }

    /** Opens the logo from its level's grid, as a player does. */
    private LogosActivity openLogo(int id) {
        LogosActivity a = openLevels();
        // Maps an id to its level row and grid index: id 9 gives row (8 / 6) + 1 = 2 and index 8 %
        // 6 = 2.
        click(row(a, R.id.FragmentLevelsRecyclerView, (id - 1) / 6 + 1));
        click(row(a, R.id.FragmentAllLogosRecyclerView, (id - 1) % 6));
        assertTrue(fragment(a) instanceof LogoFragment);
        return a;
    }

    private static Fragment fragment(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    private static View row(Activity a, int recyclerId, int index) {
        RecyclerView rv = a.findViewById(recyclerId);
        // 4000 px fits every row of these lists. getChildAt returns null past the last row, which
        // is what ends levelRows.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 4000, 4000);
        return rv.getChildAt(index);
    }

    private static List<String> levelRows(Activity a) {
        List<String> rows = new ArrayList<>();
        for (View row; (row = row(a, R.id.FragmentLevelsRecyclerView, rows.size())) != null; )
            rows.add(String.join("|", AppDriver.texts(row)));
        return rows;
    }

    private static <T> T find(View view, Class<T> cls) {
        // Depth-first search that returns the first match, or null if none is found.
        if (cls.isInstance(view))
            return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The tiles (RandomLettersLayout) or the slots (SolutionLettersLayout) on screen. */
    private static List<TextView> letters(Activity a, Class<? extends ViewGroup> cls) {
        ViewGroup layout = find(a.getWindow().getDecorView(), cls);
        List<TextView> views = new ArrayList<>();
        for (int r = 0; r < layout.getChildCount(); r++) {
            // Each child of the layout is a row of letter views.
            ViewGroup row = (ViewGroup) layout.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++)
                views.add((TextView) row.getChildAt(i));
        }
        return views;
    }

    /** The tiles' letters, '.' for a tile not shown. */
    private static String tileState(Activity a) {
        return letters(a, RandomLettersLayout.class).stream().map(t -> t.getVisibility() == View.VISIBLE ? t.getText() : ".").collect(Collectors.joining());
    }

    /** The slots as shown: '_' for an empty slot, the fixed char (' ' for a space) for a fixed one. */
    private static String slots(Activity a) {
        // An empty slot has a background and is shown as '_'. A slot with no text and no
        // background is a space.
        return letters(a, SolutionLettersLayout.class).stream().map(t -> t.length() > 0 ? t.getText() : t.getBackground() == null ? " " : "_").collect(Collectors.joining());
    }

    /** Taps a shown tile for each letter. */
    private static void type(Activity a, String letters) {
        for (char c : letters.toCharArray())
            click(letters(a, RandomLettersLayout.class).stream().filter(t -> t.getVisibility() == View.VISIBLE && t.getText().charAt(0) == c).findFirst().get());
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Logo logo(int id) {
        return realm.where(Logo.class).equalTo("mId", id).findFirst();
    }

    private static List<String> dialogTexts() {
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
    }

    private static AppLogo fastGameLogo(FastGameActivity a) throws Exception {
        // Reads the fast game fragment's private current logo, so the test can type its answer.
        Field f = FastGameFragment.class.getDeclaredField("mLogo");
        f.setAccessible(true);
        return (AppLogo) f.get(fragment(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsListShowsFastGameLevelsAndSoonRows() {
        solved(1, 9);
        // With 9 solved: level 1 shows 6/6 and level 2 shows 3/6. Level 3 is open since floor(0.8
        // × 12) = 9. Level 4 needs floor(0.8 × 18) = 14, so 5 are missing. The fast game needs all
        // 24, so 15 are missing.
        assertEquals(Arrays.asList("Jogo rápido|Faltam 15 logos", "Nível 1|6/6|100%", "Nível 2|3/6|50%",
                "Nível 3|0/6|0%", "Nível 4|Faltam 5 logos", "Nível 5|Em breve", "Nível 6|Em breve"), levelRows(openLevels()));
    }

    @Test
    public void lockedLevelOffersPurchaseThatStaysUnpaid() {
        LogosActivity a = openLevels();
        // Row 3 is level 3, which is locked while nothing is solved.
        click(row(a, R.id.FragmentLevelsRecyclerView, 3));
        assertEquals("Nível bloqueado", dialogTexts().get(0));
        click(AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv));
        // Gives the purchase flow time to run; the level must still be locked and the list still
        // shown.
        driver.settle(100);
        assertTrue(fragment(a) instanceof LevelsFragment);
        assertFalse(DataManager.getInstance().isLevelOpened(3));
        // Still 9 missing, which is floor(0.8 × 12) with no solves.
        assertEquals("Nível 3|Faltam 9 logos", levelRows(a).get(3));
    }

    @Test
    public void lockedFastGameShowsSubscriptionOffer() {
        LogosActivity a = openLevels();
        click(row(a, R.id.FragmentLevelsRecyclerView, 0));
        assertTrue(AppDriver.dialog() instanceof SubscriptionDialog);
        click(AppDriver.dialog().findViewById(R.id.DialogSubscriptionStartTv));
        driver.settle(100);
        assertFalse(DataManager.getInstance().isUserSubscribed());
        // With no solves the fast game lacks all 24 logos.
        assertEquals("Jogo rápido|Faltam 24 logos", levelRows(openLevels()).get(0));
    }

    @Test
    public void openFastGameStartsIt() {
        GeneralData2 general = UserAccountManager.getInstance().getGeneral();
        // Being subscribed opens the fast game without any solves.
        general.setmIsUserSubscribed(true);
        UserAccountManager.getInstance().updateGeneral(general);
        LogosActivity a = openLevels();
        assertEquals("Jogo rápido|Meu recorde: 0", levelRows(a).get(0));
        click(row(a, R.id.FragmentLevelsRecyclerView, 0));
        // The fast game is its own activity, so waitFor's settle passes are what launch it.
        assertTrue(driver.waitFor(() -> driver.current() instanceof FastGameActivity, 5000));
        assertTrue(fragment((FastGameActivity) driver.current()) instanceof FastGameFragment);
    }

    @Test
    public void tilesFillSlotsAndSlotGivesLetterBack() {
        LogosActivity a = openLogo(2); // Brisa
        String tiles = tileState(a);
        type(a, "B");
        assertEquals("B____", slots(a));
        // replaceFirst marks the one B tile that was used as hidden.
        assertEquals(tiles.replaceFirst("B", "."), tileState(a));
        assertTrue(shown(a, R.id.FragmentLogoClearIv));
        // Tapping the filled slot returns its letter to the tiles.
        click(letters(a, SolutionLettersLayout.class).get(0));
        assertEquals("_____", slots(a));
        assertEquals(tiles, tileState(a));
    }

    @Test
    public void fullWrongAnswerIsNotSolved() {
        int coins = MyUtils.getCoins();
        LogosActivity a = openLogo(2); // Brisa
        // Brisa's letters in the wrong order fill every slot but do not solve the logo or pay
        // anything.
        type(a, "ASIRB");
        assertEquals("ASIRB", slots(a));
        assertEquals(Consts.STATUS_CLEAN, logo(2).getmStatus());
        assertFalse(shown(a, R.id.cv_next));
        assertEquals(coins, MyUtils.getCoins());
    }

    @Test
    public void rightAnswerSolvesLogoAndGridShowsIt() {
        int coins = MyUtils.getCoins();
        LogosActivity a = openLogo(5); // D'Areia
        // The apostrophe is a fixed slot, so only six letters are typed.
        assertEquals("_'_____", slots(a));
        type(a, "DAREIA");
        assertEquals(Consts.STATUS_SOLVED, logo(5).getmStatus());
        // Each solve pays 200.
        assertEquals(coins + 200, MyUtils.getCoins());
        assertEquals("D'AREIA", slots(a));
        assertTrue(shown(a, R.id.cv_next));
        assertTrue(shown(a, R.id.FragmentLogoDisplayDarkLayout));
        assertFalse(find(a.getWindow().getDecorView(), RandomLettersLayout.class).isShown());
        click(a, R.id.cv_next);
        // Grid row 4 is logo 5, now showing a check and its name; row 3 (logo 4) is unsolved and
        // shows no text.
        assertEquals(Arrays.asList("✓", "D'Areia"), AppDriver.texts(row(a, R.id.FragmentAllLogosRecyclerView, 4)));
        assertEquals(Arrays.asList(), AppDriver.texts(row(a, R.id.FragmentAllLogosRecyclerView, 3)));
    }

    @Test
    public void solveThatOpensLevelShowsBanner() {
        solved(1, 8);
        LogosActivity a = openLogo(9); // Vento-Sul, the 9th solve opens level 3
        type(a, "VENTOSUL");
        // The confetti runs the clock on past the banner's 5 s, so its text tells that it showed.
        assertEquals("Nível 3 desbloqueado!", text(a, R.id.tv_new_level_opened));
    }

    @Test
    public void lastLogoOfLevelOrGameShowsItsDialog() {
        solved(1, 5);
        LogosActivity a = openLogo(6);
        type(a, "JACARANA");
        // Solving the last logo of level 1 opens its dialog and shows no level banner.
        assertEquals(Arrays.asList("Nível concluído!", "Você resolveu todos os logos do nível 1!", "OK"), dialogTexts());
        assertEquals("", text(a, R.id.tv_new_level_opened));
        // Marks 7 to 23, so logo 24 is the last unsolved logo of the whole game.
        solved(7, 23);
        type(openLogo(24), "CARAMELO");
        assertEquals("Parabéns!", dialogTexts().get(0));
    }

    /** Also guards that the seconds before a help count in the logo's time. */
    @Test
    public void revealLetterCosts400() throws Exception {
        setCoins(1000);
        LogosActivity a = openLogo(2); // Brisa
        String tiles = tileState(a);
        // A real sleep of over a second, so the time counted before the help is at least 1 s.
        Thread.sleep(1100);
        click(a, R.id.FragmentLogoSolveLetterIv);
        assertEquals("B____", slots(a));
        // 1000 - 400 = 600.
        assertEquals(600, MyUtils.getCoins());
        assertEquals(tiles.replaceFirst("B", "."), tileState(a));
        click(letters(a, SolutionLettersLayout.class).get(0)); // a help letter stays
        assertEquals("B____", slots(a));
        click(a, R.id.iv_back);
        // Leaving the logo stores its time.
        assertTrue(MyDatabase.getInstance().getTimeForLogo(realm, 2) >= 1);
    }

    @Test
    public void removeExtraTilesCosts1200OncePerLogo() {
        setCoins(3000);
        LogosActivity a = openLogo(2); // Brisa
        click(a, R.id.FragmentLogoRemoveLettersIv);
        char[] left = tileState(a).replace(".", "").toCharArray();
        Arrays.sort(left);
        // The removal leaves exactly Brisa's five letters, which sort to ABIRS.
        assertEquals("ABIRS", new String(left));
        assertEquals(1800, MyUtils.getCoins());
        click(a, R.id.FragmentLogoRemoveLettersIv);
        // A second tap is free and changes nothing: 3000 - 1200 = 1800 still holds.
        assertEquals(1800, MyUtils.getCoins());
        assertTrue(logo(2).ismIsUsedUnnecessaryRemovalLettersHelp());
    }

    @Test
    public void solveLogoCosts3000() {
        setCoins(3500);
        LogosActivity a = openLogo(4); // Mar-Doce
        click(a, R.id.FragmentLogoSolveLogoIv);
        assertEquals("MAR-DOCE", slots(a));
        assertEquals(Consts.STATUS_SOLVED, logo(4).getmStatus());
        // 3500 - 3000 for the help, plus the 200 reward for solving, gives 700.
        assertEquals(3500 - 3000 + 200, MyUtils.getCoins());
    }

    @Test
    public void tooFewCoinsOpensCoinsScreen() {
        // 399 is one coin below the cheapest help, which costs 400.
        setCoins(399);
        LogosActivity a = openLogo(2);
        for (int help : new int[]{R.id.FragmentLogoSolveLetterIv, R.id.FragmentLogoRemoveLettersIv, R.id.FragmentLogoSolveLogoIv}) {
            click(a, help);
            // Each start intent is taken straight off the queue; nothing settles here, so the
            // coins screen is never launched.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(CoinsActivity.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("_____", slots(a));
        assertEquals(399, MyUtils.getCoins());
    }

    @Test
    public void clearButtonReturnsEveryPlacedLetter() {
        setCoins(400);
        LogosActivity a = openLogo(2); // Brisa
        // The revealed B is a help letter, so clearing keeps it.
        click(a, R.id.FragmentLogoSolveLetterIv);
        String tiles = tileState(a);
        type(a, "IRA");
        assertEquals("BIRA_", slots(a));
        click(a, R.id.FragmentLogoClearIv);
        assertEquals("B____", slots(a));
        assertEquals(tiles, tileState(a));
        assertFalse(shown(a, R.id.FragmentLogoClearIv));
    }

    /** Also guards the saved letters encoding (Consts '#' and '@'). */
    @Test
    public void halfDoneLogoReopensAsLeft() {
        // 2800 pays for the letter help (400) and the removal (1200), leaving 1200, which a second
        // removal must not touch.
        setCoins(2800);
        LogosActivity a = openLogo(4); // Mar-Doce
        click(a, R.id.FragmentLogoSolveLetterIv);
        click(a, R.id.FragmentLogoRemoveLettersIv);
        type(a, "AR");
        String tiles = tileState(a), slots = slots(a);
        assertEquals("MAR-____", slots);
        click(a, R.id.iv_back);
        Logo stored = logo(4);
        // The helped M is saved as '@', the typed A and R and the fixed '-' as themselves, and
        // each empty slot as '#'.
        assertEquals("@AR-####", stored.getmLastTry());
        String edited = stored.getmEditedRandomLetters();
        assertEquals(2, edited.replaceAll("[^#]", "").length());
        // Two '#' match the two typed tiles. The count of '#' and '@' equals the number of hidden
        // tiles, so the helped and removed tiles are the '@'.
        assertEquals(tiles.replaceAll("[^.]", "").length(), edited.replaceAll("[^#@]", "").length());
        // Grid row 3 reopens logo 4.
        click(row(a, R.id.FragmentAllLogosRecyclerView, 3));
        assertEquals(tiles, tileState(a));
        assertEquals(slots, slots(a));
        assertTrue(shown(a, R.id.FragmentLogoClearIv));
        click(a, R.id.FragmentLogoRemoveLettersIv); // once per logo, also after reopening
        assertEquals(1200, MyUtils.getCoins());
    }

    @Test
    public void fastGameLogosFollowSolvedCountAndAddTime() throws Exception {
        FastGameActivity a = (FastGameActivity) driver.launch(new Intent(app, FastGameActivity.class));
        assertEquals("1:00", text(a, R.id.FragmentFastGameTimerTv));
        assertEquals("Acertos: 0", text(a, R.id.FragmentFastGameSolvedCountTv));
        AppLogo first = fastGameLogo(a);
        // Only letters are typed: separators are fixed slots, and the tiles are upper case.
        type(a, first.getmLogoName().replaceAll("[^A-Za-z]", "").toUpperCase());
        assertEquals("Acertos: 1", text(a, R.id.FragmentFastGameSolvedCountTv));
        // A solve adds 4 seconds to the clock.
        assertEquals("1:04", text(a, R.id.FragmentFastGameTimerTv));
        AppLogo second = fastGameLogo(a);
        assertNotEquals(first.getmId(), second.getmId());
        // The next logo starts with no letters placed and every tile shown.
        assertTrue(slots(a).matches("[_ .&:'-]+"));
        assertFalse(tileState(a).contains("."));
        click(a, R.id.FragmentFastGameSkipBtn);
        assertNotEquals(second.getmId(), fastGameLogo(a).getmId());
        assertEquals("Acertos: 1", text(a, R.id.FragmentFastGameSolvedCountTv));
        // Fast game solves are never stored as solved logos.
        assertEquals(0, MyDatabase.getInstance().getTotalSolvedLogosCount(realm));
    }

    @Test
    public void fastGameEndShowsFinishedScreenAndNewGameStartsAgain() throws Exception {
        FastGameActivity a = (FastGameActivity) driver.launch(new Intent(app, FastGameActivity.class));
        type(a, fastGameLogo(a).getmLogoName().replaceAll("[^A-Za-z]", "").toUpperCase());
        // With 1:04 on the clock the game ends at 64 s, so it is still running at 63 s and
        // finished 2 s later.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(63));
        assertTrue(fragment(a) instanceof FastGameFragment);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(fragment(a) instanceof GameFinishedFragment);
        assertEquals("1", text(a, R.id.FragmentGameFinishedLogoSolvedTv));
        assertEquals("Meu recorde: 1", text(a, R.id.FragmentGameFinishedRecordTv));
        // The record of one solve is stored.
        assertEquals(1, DataManager.getInstance().getSpeedGameRecord());
        click(a, R.id.FragmentGameFinishedNewGameTv);
        assertTrue(fragment(a) instanceof FastGameFragment);
        assertEquals("1:00", text(a, R.id.FragmentFastGameTimerTv));
        assertEquals("Acertos: 0", text(a, R.id.FragmentFastGameSolvedCountTv));
    }

    /** 80 % of the logos before a level, rounded down; a bought level opens; a completed game opens the fast game. */
    @Test
    public void levelOpeningRules() {
        // Levels 1 and 2 are open with no solves, while level 3 needs floor(0.8 × 12) = 9.
        assertEquals(Arrays.asList("Nível 1|0/6|0%", "Nível 2|0/6|0%", "Nível 3|Faltam 9 logos"), levelRows(openLevels()).subList(1, 4));
        solved(1, 8);
        List<String> rows = levelRows(openLevels());
        assertEquals("Nível 3|Falta 1 logo", rows.get(3));
        // Level 4 needs floor(0.8 × 18) = 14, and 14 - 8 = 6.
        assertEquals("Nível 4|Faltam 6 logos", rows.get(4));
        // A bought level opens whatever the solve count.
        DataManager.getInstance().setLevelOpened(4);
        assertEquals("Nível 4|0/6|0%", levelRows(openLevels()).get(4));
        // Solving all 24 logos opens the fast game.
        solved(9, 24);
        assertEquals("Jogo rápido|Meu recorde: 0", levelRows(openLevels()).get(0));
    }

    /** Separators (. & : - space) and apostrophes are fixed slots; the check ignores case. */
    @Test
    public void solutionCheckWithSeparatorsAndApostrophes() {
        LogosActivity a = openLevels();
        // A logo built in memory and shown through a fragment transaction, without going through
        // the levels flow.
        AppLogo logo = new AppLogo(new Logo(99, 0, 0, 1, "A.b & C:d'E-f", null, null), false);
        a.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, LogoFragment.newInstance(logo), LogoFragment.class.getName()).commitNow();
        assertEquals("_._ &_:_'_-_", slots(a)); // no space at the row break
        // The tiles are upper case, and typing ABCDEF solves the mixed-case name.
        type(a, "ABCDEF");
        assertEquals("A.B &C:D'E-F", slots(a));
        assertTrue(shown(a, R.id.cv_next));
    }

}
