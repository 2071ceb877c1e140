/*
 * Robolectric tests of the coins screen and of the rewards, purchases and ads it leads to. The app
 * is started from the splash screen through an AppDriver, and views are then tapped as a player
 * does. A purchase is only granted when a test calls PurchasesManager.onProductPurchased itself in
 * storeAnswers, so any check made before that call proves that a tap alone grants nothing. List
 * rows are read by laying their RecyclerView out on a huge size so that every row has a view. Each
 * row's visible texts are then joined with " | " and compared with string resources.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.quateren.logotest.activities.CoinsActivity;
import com.quateren.logotest.activities.InviteFriendActivity;
import com.quateren.logotest.activities.FastGameActivity;
import com.quateren.logotest.activities.LogosActivity;
import com.quateren.logotest.activities.MainActivity;
import com.quateren.logotest.activities.SplashActivity;
import com.quateren.logotest.fragments.AllLogosFragment;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coins screen, its rewards, the purchases (unpaid until a test answers as the store) and the ads. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    /**
     * rows appends DONE to a row whose done mark is visible. QUIZ is the quiz app row exactly as
     * rows renders it, with its title and reward joined by " | ".
     */
    private static final String DONE = " [feito]", QUIZ = "Quiz das Bandeiras | +300 moedas";
    private final AppDriver mDriver = new AppDriver();
    private final Application mApp = RuntimeEnvironment.getApplication();

    // 1. Opens from main, the levels' coins and an unaffordable help; lists its rows; close returns.
    @Test
    public void coinsScreenOpensFromItsEntriesAndListsItsRows() {
        // The server marks its second app unavailable.
        FirebaseDatabase.getInstance(Consts.REALTIME_DATABASE_URL).getReference().child("general/version/ourAppList/1/available").setValue(false);
        Activity main = startApp();
        tap(main, R.id.ll_get_coins);
        Activity coins = await(CoinsActivity.class);
        // The same order as on screen: section headers are single strings, and each reward row
        // joins its title and reward, plus the price for the subscription, with " | ". Only one
        // app is listed under our games because the other was marked unavailable above.
        List<String> expected = new ArrayList<>(Arrays.asList(s(R.string.coins_dialog_our_games),
                QUIZ, s(R.string.coins_dialog_support_us),
                row(R.string.invite_friends, R.string.invite_friend_reward), row(R.string.like_on_facebook, R.string.like_on_facebook_reward),
                row(R.string.follow_on_instagram, R.string.follow_on_instagram_reward), row(R.string.video_reward_text, R.string.video_reward),
                s(R.string.get_coins_rank_us), s(R.string.coins_dialog_purchases),
                row(R.string.get_coins_subscription_title, R.string.get_coins_subscription_desc, R.string.subscription_default_price),
                row(R.string.remove_ads, R.string.remove_ads_price), row(R.string.purchase1_reward, R.string.purchase1_price),
                row(R.string.purchase2_reward, R.string.purchase2_price), row(R.string.purchase3_reward, R.string.purchase3_price),
                row(R.string.purchase4_reward, R.string.purchase4_price)));
        assertEquals(expected, rows(coins));
        tap(coins, R.id.cv_close);
        await(MainActivity.class);

        // WhatsApp's row shows once it is installed; the levels' action bar coins open the screen.
        install("com.whatsapp");
        tap(main, R.id.v_start);
        Activity levels = await(LogosActivity.class);
        // The banner is still visible at this point because remove ads has not been bought;
        // purchasesChangeMainAndLevels checks the opposite.
        assertEquals(View.VISIBLE, levels.findViewById(R.id.adViewContainer).getVisibility());
        tap(levels, R.id.tv_coins);
        coins = await(CoinsActivity.class);
        // Index 4 places the WhatsApp row after invite friends, which is at index 3, and before
        // Facebook.
        expected.add(4, row(R.string.share_on_whatsapp, R.string.share_on_whatsapp_reward));
        assertEquals(expected, rows(coins));
        tap(coins, R.id.cv_close);
        await(LogosActivity.class);

        // A help the player cannot afford opens it as well.
        openLogo(levels, 1, 0);
        // Less than the 3000 the solve help costs, so the tap below must send the player to the
        // coins screen instead of solving.
        assertTrue(MyUtils.getCoins() < 3000);
        tap(levels, R.id.FragmentLogoSolveLogoIv);
        await(CoinsActivity.class);
    }

    // 2. Facebook, Instagram and WhatsApp pay 5000 once, are marked done and open their page each time.
    @Test
    public void socialRowsPayOnceAndOpenTheirPages() {
        // Installed before the screen is built, so the WhatsApp row is in the list from the start.
        install("com.whatsapp");
        startApp();
        // Built directly rather than through mDriver, so the test holds the controller and can
        // cycle the screen's lifecycle.
        ActivityController<CoinsActivity> controller = Robolectric.buildActivity(CoinsActivity.class).setup();
        Activity coins = controller.get();
        String[][] cases = {{s(R.string.like_on_facebook), "https://www.facebook.com/"},
                {s(R.string.follow_on_instagram), "https://www.instagram.com/exemplo.perfil"},
                {s(R.string.share_on_whatsapp), "com.whatsapp"}};
        for (String[] c : cases) {
            int before = MyUtils.getCoins();
            tap(item(coins, c[0]));
            assertEquals(before + 5000, MyUtils.getCoins());
            // tap only idles the looper, and nothing here calls settle, so the page's intent is
            // still waiting in the queue for assertOpened to read.
            assertOpened(c[1]);
            // Cycling the lifecycle shows the done mark the screen now keeps. The second tap must
            // open the page again but add no coins: before + 5000 still holds.
            controller.pause().stop().restart().start().resume();
            assertTrue(rows(coins).contains(c[0] + DONE));
            tap(item(coins, c[0]));
            assertEquals(before + 5000, MyUtils.getCoins());
            assertOpened(c[1]);
        }
    }

    // 3. Remove ads, the subscription and a coin pack stay unpaid until the store answers.
    @Test
    public void purchasesStayUnpaidUntilTheStoreAnswers() {
        startApp();
        Activity coins = Robolectric.buildActivity(CoinsActivity.class).setup().get();
        int before = MyUtils.getCoins();
        tap(item(coins, s(R.string.purchase1_reward)));
        tap(item(coins, s(R.string.remove_ads)));
        tap(item(coins, s(R.string.get_coins_subscription_title)));
        // The subscription row opens a dialog, and its start button begins the purchase; the
        // dialog stays open until the store answers.
        tap(AppDriver.dialog().findViewById(R.id.DialogSubscriptionStartTv));
        assertEquals(before, MyUtils.getCoins());
        // Neither flag is set by the taps alone.
        assertFalse(DataManager.getInstance().isAdsRemoved() || DataManager.getInstance().isUserSubscribed());
        assertTrue(rows(coins).contains(row(R.string.remove_ads, R.string.remove_ads_price)));
        assertNotNull(AppDriver.dialog());

        storeAnswers(PurchasesManager.SKU_PURCHASE1);
        // The first coin pack adds 6000.
        assertEquals(before + 6000, MyUtils.getCoins());
        storeAnswers(PurchasesManager.SKU_REMOVE_ADS);
        assertFalse(rows(coins).contains(row(R.string.remove_ads, R.string.remove_ads_price)));
        // The subscription closes its dialog and adds 20000 coins, so the total gain becomes 6000
        // + 20000 = 26000.
        storeAnswers(PurchasesManager.SKU_KING_USER_SUBSCRIPTION);
        assertNull(AppDriver.dialog());
        assertEquals(before + 26000, MyUtils.getCoins());
        // Checked against all rows joined together, since the title would sit inside a longer row
        // string.
        assertFalse(String.join("\n", rows(coins)).contains(s(R.string.get_coins_subscription_title)));
    }

    // 4. A solved logo every fourth time offers 1500 coins for a video; the free-coins button offers 1000.
    @Test
    public void logoScreenOffersCoinsForVideos() {
        Activity main = startApp();
        // Enough coins for eight paid solves at 3000 each (24000) with plenty left over.
        DataManager.getInstance().increaseCoinsByAmount(100000);
        tap(main, R.id.v_start);
        Activity levels = await(LogosActivity.class);
        List<Boolean> offers = new ArrayList<>();
        boolean watched = false;
        // Eight solves: logos 0 to 5 of level 1, then logos 0 and 1 of level 2. At i == 6 one
        // extra back leaves the grid, so openLogo goes through the levels list into level 2.
        for (int i = 0; i < 8; i++) {
            if (i == 6)
                back(levels);
            openLogo(levels, 1 + i / 6, i % 6);
            // Solves the logo with the paid solve help.
            tap(levels, R.id.FragmentLogoSolveLogoIv);
            // Records whether the extra-coins offer is showing after this solve.
            offers.add(levels.findViewById(R.id.layout_solve_question_extra_coins).getVisibility() == View.VISIBLE);
            if (offers.get(i) && !watched) {
                assertTrue(AppDriver.texts(levels.findViewById(R.id.layout_solve_question_extra_coins)).contains("+1500"));
                int before = MyUtils.getCoins();
                // A video closed before its end keeps the offer.
                ((LogosActivity) levels).onRewardedAdClosed(Consts.AdPlatform.ADMOB, Consts.RewardedAdType.QUESTION_EXTRA_COINS, 1500, false);
                assertEquals(View.VISIBLE, levels.findViewById(R.id.layout_solve_question_extra_coins).getVisibility());
                // After this tap the 1500 are added and the next button is shown.
                tap(levels, R.id.cv_solve_question_extra_coins);
                assertEquals(before + 1500, MyUtils.getCoins());
                assertEquals(View.VISIBLE, levels.findViewById(R.id.cv_next).getVisibility());
                watched = true;
            }
            back(levels);
        }
        // The offer must appear at exactly one solve in every four, first within the first four.
        // For example, [F,T,F,F,F,T,F,F] passes.
        assertEvery(4, offers);

        openLogo(levels, 1, 0);
        tap(levels, R.id.layout_free_coins);
        // The dialog's message is the string resource formatted with 1000, the amount this button
        // pays.
        assertTrue(dialogTexts().contains(s(R.string.free_coins_dialog_message, 1000)));
        int before = MyUtils.getCoins();
        tap(AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv));
        // Lets main-thread work due in the next 300 ms of simulated time run before the coins are
        // read.
        idleFor(300);
        assertEquals(before + 1000, MyUtils.getCoins());
        // After the reward another video is offered, with the same 1000.
        assertTrue(dialogTexts().contains(s(R.string.ask_for_new_video_ad_dialog_message, 1000)));
    }

    // The video pays and offers another; an installed app pays once; rank us and invite navigate.
    @Test
    public void videoOurAppRankUsAndInviteRows() {
        startApp();
        ActivityController<CoinsActivity> controller = Robolectric.buildActivity(CoinsActivity.class).setup();
        Activity coins = controller.get();
        int before = MyUtils.getCoins();
        tap(item(coins, s(R.string.video_reward_text)));
        idleFor(300);
        // The row's video adds 1000 as soon as the looper has advanced.
        assertEquals(before + 1000, MyUtils.getCoins());
        tap(AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv));
        idleFor(300);
        // Accepting the follow-up dialog pays 1000 more, for 2000 in total, and yet another offer
        // dialog opens.
        assertEquals(before + 2000, MyUtils.getCoins());
        assertNotNull(AppDriver.dialog());

        assertTrue(rows(coins).contains(QUIZ));
        install("com.exemplo.quizbandeiras");
        // The claim label appears only after this pause and resume, once the app is installed.
        controller.pause().resume();
        assertTrue(rows(coins).contains(QUIZ + " | " + s(R.string.get_coins_our_app_claim)));
        int claimed = MyUtils.getCoins();
        tap(item(coins, "Quiz das Bandeiras").findViewById(R.id.tv_claim));
        // Claiming pays 300 once and marks the row done.
        assertEquals(claimed + 300, MyUtils.getCoins());
        assertTrue(rows(coins).contains(QUIZ + DONE));
        Activity again = Robolectric.buildActivity(CoinsActivity.class).setup().get();
        // A newly built coins screen also shows the row done, so the claim is stored and not only
        // kept on the old screen.
        assertTrue(rows(again).contains(QUIZ + DONE));

        tap(item(coins, s(R.string.get_coins_rank_us)));
        assertOpened("market://details?id=com.quateren.logotestbrasil");
        // After opening the store page the rank us row disappears, both here and on a new coins
        // screen.
        assertFalse(rows(coins).contains(s(R.string.get_coins_rank_us)));
        assertFalse(rows(Robolectric.buildActivity(CoinsActivity.class).setup().get()).contains(s(R.string.get_coins_rank_us)));
        tap(item(again, s(R.string.invite_friends)));
        await(InviteFriendActivity.class);
    }

    // Bought remove ads, subscription and locked level change main and the levels screen.
    @Test
    public void purchasesChangeMainAndLevels() {
        Activity main = startApp();
        View removeAds = main.findViewById(R.id.iv_remove_ads);
        // Tapping only starts the purchase, so the icon stays until the store answers.
        tap(removeAds);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        storeAnswers(PurchasesManager.SKU_REMOVE_ADS);
        assertEquals(View.GONE, removeAds.getVisibility());
        tap(main, R.id.v_start);
        Activity levels = await(LogosActivity.class);
        assertEquals(View.GONE, levels.findViewById(R.id.adViewContainer).getVisibility());

        // The locked fast game (row 0) asks for the subscription; level 3 (row 3) for its price.
        String fastGame = texts(level(levels, 0));
        tap(level(levels, 0));
        tap(AppDriver.dialog().findViewById(R.id.DialogSubscriptionStartTv));
        assertEquals(fastGame, texts(level(levels, 0)));
        storeAnswers(PurchasesManager.SKU_KING_USER_SUBSCRIPTION);
        assertNull(AppDriver.dialog());
        // Once subscribed, the fast game row shows the player's record instead of its lock text.
        assertTrue(texts(level(levels, 0)).contains(s(R.string.my_record)));

        String locked = texts(level(levels, 3));
        tap(level(levels, 3));
        // The locked-level dialog's positive button starts the level purchase.
        tap(AppDriver.dialog().findViewById(R.id.DialogApplicationPositiveTv));
        assertEquals(locked, texts(level(levels, 3)));
        storeAnswers(PurchasesManager.SKU_OPEN_LOCKED_LEVEL);
        // After the level purchase is granted, the levels screen opens that level's logo grid.
        assertTrue(((LogosActivity) levels).getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof AllLogosFragment);
        assertTrue(DataManager.getInstance().isLevelOpened(3));
        Activity fastGameScreen = Robolectric.buildActivity(FastGameActivity.class).setup().get();
        // A fast game screen built after remove ads was granted also hides its banner.
        assertEquals(View.GONE, fastGameScreen.findViewById(R.id.adViewContainer).getVisibility());
    }

    // An interstitial follows every mShowAdAfterLogos logos, none once ads are removed.
    @Test
    public void interstitialFollowsEveryFewLogosUnlessAdsRemoved() throws Exception {
        tap(startApp(), R.id.v_start);
        Activity levels = await(LogosActivity.class);
        // Swaps the activity's private interstitial for a counting one, so that shows can be seen
        // from the test.
        CountedInterstitial ad = new CountedInterstitial(levels);
        Field field = LogosActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        field.set(levels, ad);
        // The period comes from the general data held by UserAccountManager.
        int every = (int) UserAccountManager.getInstance().getGeneral().getmShowAdAfterLogos();
        List<Boolean> shown = new ArrayList<>();
        // every + 2 visits cover more than one full period.
        for (int i = 0; i < every + 2; i++)
            shown.add(adAfterLogo(levels, ad));
        assertEvery(every, shown);
        storeAnswers(PurchasesManager.SKU_REMOVE_ADS);
        for (int i = 0; i < every; i++)
            assertFalse(adAfterLogo(levels, ad));
    }

    /** Opens a logo and leaves it after the interstitial's delay: was one shown? */
    private boolean adAfterLogo(Activity levels, CountedInterstitial ad) {
        int count = ad.mShown;
        openLogo(levels, 1, 0);
        // Waits the interval in seconds plus a 100 ms margin of simulated time. For example, an
        // interval of 3 waits 3100 ms.
        idleFor(DataManager.getInstance().getInterval() * 1000 + 100);
        back(levels);
        return ad.mShown > count;
    }

    /** Counts the shows of the levels screen's interstitial; reloads after each, as the app's listener does. */
    private static class CountedInterstitial extends InterstitialAd {
        int mShown;

        CountedInterstitial(Context context) {
            super(context);
            // Loaded at once, so the first show call has an ad.
            loadAd(new AdRequest.Builder().build());
        }

        @Override
        public void show() {
            mShown++;
            super.show();
            loadAd(new AdRequest.Builder().build());
        }
    }

    private Activity startApp() {
        // A fixed ANDROID_ID gives the app the same device identity on every run.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        mDriver.launch(new Intent(mApp, SplashActivity.class));
        Activity main = await(MainActivity.class);
        // Any start-up dialog is closed so that AppDriver.dialog() later returns only dialogs the
        // test opened.
        if (AppDriver.dialog() != null)
            AppDriver.dialog().dismiss();
        return main;
    }

    private Activity await(Class<? extends Activity> cls) {
        // Waits up to 20 s and names the expected screen if it never comes to the front.
        assertTrue("expected " + cls.getSimpleName(), mDriver.waitFor(() -> cls.isInstance(mDriver.current()), 20000));
        return mDriver.current();
    }

    /** Opens the level's logo at the index from the levels or the level's logos, as a player taps them. */
    private void openLogo(Activity levels, int level, int index) {
        // When the logo grid is not on screen, the level is opened from the levels list first. Row
        // n there is level n, because row 0 is the fast game.
        if (levels.findViewById(R.id.FragmentAllLogosRecyclerView) == null)
            tap(level(levels, level));
        tap(items(levels, R.id.FragmentAllLogosRecyclerView).get(index));
    }

    private static View level(Activity levels, int row) {
        return items(levels, R.id.FragmentLevelsRecyclerView).get(row);
    }

    /** The store's answer, as only a test may give it here. */
    private static void storeAnswers(String productId) {
        // Calls the purchase callback directly with no purchase object; idle then runs the work
        // the app's listeners post.
        PurchasesManager.getInstance().onProductPurchased(productId, null);
        idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Makes the package known to the app's PackageManager, so installed-app checks find it.
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    private void assertOpened(String uriOrPackage) {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        // Web and store links carry a data URI, while the WhatsApp share names only its package.
        // startsWith allows extra text after the expected target.
        String target = intent.getData() != null ? intent.getData().toString() : intent.getPackage();
        assertTrue(target, target.startsWith(uriOrPackage));
    }

    /** True exactly at every period-th place, the first within one period. */
    private static void assertEvery(int period, List<Boolean> seen) {
        int first = seen.indexOf(true);
        // For example, period 4 with [F,T,F,F,F,T] gives first = 1, and true is then expected only
        // at places 1 and 5.
        assertTrue(seen.toString(), first >= 0 && first < period);
        for (int i = 0; i < seen.size(); i++)
            assertEquals(seen.toString(), i >= first && (i - first) % period == 0, seen.get(i));
    }

    /** The list's rows, all laid out as on a tall screen. */
    private static List<View> items(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // The RecyclerView only makes views for rows that fit, so an exact 20000 px size lays out
        // every row of these short lists as a child.
        int size = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 20000, 20000);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            items.add(list.getChildAt(i));
        return items;
    }

    /** Each coins row as shown: its texts, and whether it is marked done. */
    private static List<String> rows(Activity coins) {
        List<String> rows = new ArrayList<>();
        for (View item : items(coins, R.id.rv_get_coins)) {
            View done = item.findViewById(R.id.iv_done);
            // Rows without an iv_done view never get the DONE suffix.
            rows.add(String.join(" | ", AppDriver.texts(item)) + (done != null && done.getVisibility() == View.VISIBLE ? DONE : ""));
        }
        return rows;
    }

    /** The coins row showing the text. */
    private static View item(Activity coins, String text) {
        for (View item : items(coins, R.id.rv_get_coins))
            if (AppDriver.texts(item).contains(text))
                return item;
        // Fails the test when no row shows that text.
        throw new AssertionError("no row " + text);
    }

    private String row(int... ids) {
        List<String> parts = new ArrayList<>();
        for (int id : ids)
            parts.add(s(id));
        // Joined the same way as rows, so the two compare directly.
        return String.join(" | ", parts);
    }

    private String s(int id, Object... args) {
        // Passes format arguments through, as in the free-coins message formatted with 1000.
        return mApp.getString(id, args);
    }

    private static void back(Activity activity) {
        // Calls onBackPressed directly, then runs the work it posts.
        activity.onBackPressed();
        idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) {
        // performClick runs the listener at once; idle then runs anything it posted for now.
        view.performClick();
        idle();
    }

    private static String texts(View view) {
        // A string snapshot lets the test show that a row's texts are unchanged.
        return AppDriver.texts(view).toString();
    }

    private static List<String> dialogTexts() {
        return AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Advances Robolectric's main-looper clock, so delayed tasks within the span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
