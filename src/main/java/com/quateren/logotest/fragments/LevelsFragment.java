/*
 * Builds the level-selection list shown through LevelsAdapter. The list holds a fast-game tile
 * (open or locked), one tile for each level to display (open or locked by progress), then two
 * "soon" tiles. All counts come from the local Realm through MyDatabase. The list is rebuilt on
 * every resume after the first, and when a subscription is bought or cancelled, because those
 * paths call onResume. The subscription dialog can be opened from a promotion or from the locked
 * fast-game tile; purchaseSubscriptionFrom records which one, and onStartSubscriptionClicked
 * passes it on to the purchase.
 */
package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quateren.logotest.R;
import com.quateren.logotest.adapters.LevelsAdapter;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.dialogs.SubscriptionDialog;
import com.quateren.logotest.dividers.VerticalSpaceItemDecoration;
import com.quateren.logotest.interfaces.ILevel;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.FastGameManager;
import com.quateren.logotest.managers.FirebaseManager;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.type_obj.FastGameLock;
import com.quateren.logotest.type_obj.FastGameOpen;
import com.quateren.logotest.type_obj.LockLevel;
import com.quateren.logotest.type_obj.OpenLevel;
import com.quateren.logotest.type_obj.SoonLevel;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;

public class LevelsFragment extends BasePurchasesFragment implements LevelsAdapter.LevelsListener, PurchasesManager.RemoveAdsAndSubscriptionListener, SubscriptionDialog.SubscriptionDialogListener {
    private RecyclerView mRecyclerView;
    private LevelsAdapter mAdapter;
    /**
     * The same list instance is given to the adapter; getDataFromDatabase clears it and refills it
     * in place.
     */
    private ArrayList<ILevel> mData = new ArrayList<>();
    /**
     * False until the first onResume, which skips a rebuild because initFragmentContent has just
     * built the list.
     */
    private boolean started = false;
    private GeneralData2 mGeneral;
    /**
     * Set just before each subscription dialog is shown, and read when the user starts the
     * subscription from that dialog.
     */
    private Consts.PurchaseSubscriptionFrom purchaseSubscriptionFrom;

    public LevelsFragment() {
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_levels;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return ActionBarItem.createSimpleActionBar("");
    }

    @Override
    protected void initFragmentView(View view) {
        mRecyclerView = view.findViewById(R.id.FragmentLevelsRecyclerView);
    }

    @Override
    protected void initFragmentContent() {
        // The data is built before the adapter is created, so the adapter starts with the full
        // list.
        getDataFromDatabase();
        mAdapter = new LevelsAdapter(this, mData);
        RecyclerView.ItemDecoration itemDecoration = new VerticalSpaceItemDecoration(MyUtils.dpToPx(10));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        GeneralManager.getInstance().showInviteFriendSuggestionIfNeed(getBaseActivity());
    }

    private void getDataFromDatabase() {
        mGeneral = UserAccountManager.getInstance().getGeneral();
        long noOfLevels = DataManager.getInstance().getNumberOfLevelsToDisplay();
        // Clearing first keeps repeated rebuilds from duplicating tiles.
        mData.clear();
        int logosNum = MyDatabase.getInstance().getTotalLogosCount(getRealm());
        int solvedLogosNum = MyDatabase.getInstance().getTotalSolvedLogosCount(getRealm());
        // An open fast game also checks for a promotion offer. A locked fast game shows how many
        // logos are still unsolved; example: 200 logos with 150 solved gives 50.
        if (GeneralManager.getInstance().isFastGameOpen(getRealm())) {
            FastGameOpen fastGameOpen = new FastGameOpen(DataManager.getInstance().getSpeedGameRecord());
            mData.add(fastGameOpen);
            checkPromotionOffer();
        } else {
            FastGameLock fastGameLock = new FastGameLock(logosNum - solvedLogosNum);
            mData.add(fastGameLock);
        }
        // Declared outside the loop so that after the loop it holds noOfLevels + 1 for the "soon"
        // tiles. Example: 5 levels gives soon tiles 6 and 7; 0 levels skips the loop and gives 1
        // and 2.
        int levelNum = 1;
        for (levelNum = 1; levelNum <= noOfLevels; levelNum++) {
            int solvedPercentNeed = 80;
            int questionNum = MyDatabase.getInstance().getTotalQuestionsTilLevelCount(getRealm(), levelNum);
            // Unlock threshold is 80% of all questions in the levels before this one, rounded
            // down by integer division. Example: 45 questions give 45 * 80 / 100 = 36.
            int levelSolvedNeeded = questionNum * solvedPercentNeed / 100;
            // Levels 1 and 2 are always open. Any later level opens once enough logos are solved,
            // or when DataManager reports it as opened regardless of the count.
            if (levelNum == 1 || levelNum == 2 || solvedLogosNum >= levelSolvedNeeded || DataManager.getInstance().isLevelOpened(levelNum)) {//open Level
                int l = MyDatabase.getInstance().getLogosInLevelCount(getRealm(), levelNum);
                int sl = MyDatabase.getInstance().getSolvedLogosInLevelCount(getRealm(), levelNum);
                OpenLevel openLevel = new OpenLevel(levelNum, sl, l);
                mData.add(openLevel);
            } else { //close Level
                // In this branch solvedLogosNum is below the threshold, so the count is at least
                // 1. Example: a threshold of 36 with 30 solved shows 6 to go.
                int needToSolve = levelSolvedNeeded - solvedLogosNum;
                LockLevel lockLevel = new LockLevel(levelNum, needToSolve);
                mData.add(lockLevel);
            }
        }
        SoonLevel soonLevel = new SoonLevel(levelNum);
        mData.add(soonLevel);
        // The pre-increment gives the second "soon" tile the number after the first one.
        SoonLevel lastSoonLevel = new SoonLevel(++levelNum);
        mData.add(lastSoonLevel);
    }

    private void checkPromotionOffer() {
        // Any exception while fetching the subscription listing or its price is logged, and the
        // dialog is not shown.
        try {
            if (MyUtils.checkPromotion(getRealm())) {
                purchaseSubscriptionFrom = Consts.PurchaseSubscriptionFrom.OFFER;
                NavigationManager.getInstance().showSubscriptionDialog(getBaseActivity()
                        , LevelsFragment.this, PurchasesManager.getInstance().
                                getSubscriptionListing(getContext())
                                .getPrice());
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On later resumes the list is rebuilt from the database and pushed into the existing
            // adapter rather than a new one.
            if (started) {
                mGeneral = UserAccountManager.getInstance().getGeneral();
                getDataFromDatabase();
                mAdapter.update(mData);
            } else {
                started = true;
                return;
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onOpenLevelClicked(int levelId) {
        try {
            FirebaseManager.getInstance().reportEvent(Consts.OPEN_LEVEL_EVENT_NAME, "level_name", getString(R.string.stage) + " " + levelId);
            NavigationManager.getInstance().goToAllLogosFragment(getBaseActivity(), levelId);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onLockLevelClick(LockLevel level) {
        // The third argument is the action handed to the dialog; it starts the purchase that opens
        // this locked level by its number.
        DialogUtils.showOpenLockedLevelDialog(getBaseActivity()
                , DataManager.getInstance().getPriceForProductId(PurchasesManager.SKU_OPEN_LOCKED_LEVEL)
                , () -> PurchasesManager.getInstance().purchaseOpenLockedLevel(getBaseActivity(), level.getLevelNum()));
    }

    @Override
    public void onOpenFastGameClicked() {
        try {
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
            // The logos must be loaded before hasLogos is asked; if none are found, an error
            // dialog is shown instead of starting the game.
            FastGameManager.getInstance().loadLogosFromDatabase(getRealm());
            if (FastGameManager.getInstance().hasLogos()) {
                FirebaseManager.getInstance().reportEvent(Consts.OPEN_LEVEL_EVENT_NAME, "level_name", getString(R.string.game_fast_game));
                NavigationManager.getInstance().goToFastGameActivity(getBaseActivity());

            } else {
                Logger.e(Logger.TEST, "No Logos in Database", new Throwable("No Logos In Database!"));
                DialogUtils.showFastGameErrorDialog(getActivity());
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onLockFastGameClicked() {
        try {
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);
            // Records the locked-tile path before the dialog opens, so the later purchase is
            // tagged with it.
            purchaseSubscriptionFrom = Consts.PurchaseSubscriptionFrom.CLICK_ON_LOCK;
            NavigationManager.getInstance().showSubscriptionDialog(getBaseActivity()
                    , LevelsFragment.this, PurchasesManager.getInstance().
                            getSubscriptionListing(getContext())
                            .getPrice());
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    public static LevelsFragment newInstance() {
        Bundle args = new Bundle();
        LevelsFragment fragment = new LevelsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSubscriptionPurchased() {
        try {
            NavigationManager.getInstance().closeSubscriptionDialog();
            // Calling onResume directly rebuilds the list, because started is already true by the
            // time a purchase can happen.
            onResume();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    @Override
    public void onSubscriptionCanceled() {
        try {
            onResume();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onOpenLockedLevelPurchased(int levelId) {
        // Reports the same event and opens the same screen as tapping an open level, but without
        // the exception guard.
        FirebaseManager.getInstance().reportEvent(Consts.OPEN_LEVEL_EVENT_NAME, "level_name", getString(R.string.stage) + " " + levelId);
        NavigationManager.getInstance().goToAllLogosFragment(getBaseActivity(), levelId);
    }

    @Override
    public void onStartSubscriptionClicked() {
        try {
            PurchasesManager.getInstance().purchaseSubscription(getActivity(), purchaseSubscriptionFrom);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
}
