/*
 * Runs one timed round. initFragmentContent zeroes FastGameManager's solved count, sizes the tile
 * area and shows the first logo, and the clock ticks once a second through mTick on mHandler while
 * the fragment is resumed. Tile clicks arrive in onRandomLetterSelected, which passes them to the
 * solution layout; once the layout reports the answer complete, the solve is counted, time is
 * added and the next logo appears. At zero, onTimeUp stops the handler, offers an interstitial
 * through the host's IOnAdListener and swaps in GameFinishedFragment.
 */
package com.quateren.logotest.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quateren.logotest.R;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.interfaces.IOnAdListener;
import com.quateren.logotest.managers.FastGameManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;
import com.quateren.logotest.views.RandomLettersLayout;
import com.quateren.logotest.views.SolutionLettersLayout;
import com.quateren.logotest.widgets.RoundedCornersTransformation;

import java.util.Locale;

/**
 * Fast game play: FastGameManager's logos one after another against a countdown. A solved logo
 * counts one and adds GeneralData2's bonus seconds; skip shows another logo; at zero the finished
 * screen replaces this one. Nothing is written to the database.
 */
public class FastGameFragment extends BaseFragment implements View.OnClickListener, RandomLettersLayout.RandomLettersListener, SolutionLettersLayout.SolutionLettersListener {

    /**
     * Seconds on the clock when a game starts.
     */
    public static final int FAST_GAME_SECONDS = 60;

    private TextView mTimerTv, mSolvedCountTv;
    private ImageView mLogoIv;
    private SolutionLettersLayout mSolutionLayout;
    private FrameLayout mRandomContainer;
    private View mSkipBtn;
    private RandomLettersLayout mRandomLayout;
    private AppLogo mLogo;
    /**
     * True from a solve until the next logo is on screen, so the full answer is counted once.
     */
    private boolean mIsLogoSolved = false;
    /**
     * Set only when the fragment object is made, so a recreated view keeps the remaining time even
     * though initFragmentContent zeroes the count.
     */
    private long mSecondsLeft = FAST_GAME_SECONDS;
    /**
     * Set in onAttach when the host implements IOnAdListener; otherwise it stays null and no ad is
     * shown.
     */
    private IOnAdListener mIOnAdListener;
    /**
     * Bound to the looper of the thread that creates the fragment, so ticks and posted logo
     * switches run there.
     */
    private Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Counts down one second, redraws, and then either ends the game or posts itself
            // again. Starting from 1, it reaches 0, shows 0:00 and ends without posting.
            mSecondsLeft--;
            updateTimer();
            if (mSecondsLeft <= 0)
                onTimeUp();
            else
                mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_fast_game;
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        return null;
    }

    @Override
    protected void initFragmentView(View view) {
        mTimerTv = view.findViewById(R.id.FragmentFastGameTimerTv);
        mSolvedCountTv = view.findViewById(R.id.FragmentFastGameSolvedCountTv);
        mLogoIv = view.findViewById(R.id.FragmentFastGameLogoIv);
        mSolutionLayout = view.findViewById(R.id.FragmentFastGameSolutionLayout);
        mRandomContainer = view.findViewById(R.id.FragmentFastGameRandomContainer);
        mSkipBtn = view.findViewById(R.id.FragmentFastGameSkipBtn);
    }

    @Override
    protected void initFragmentContent() {
        FastGameManager.getInstance().setmSolvedLogosCount(0);
        mSkipBtn.setOnClickListener(this);
        // Room for three and a half rows of tiles, as in LogoFragment.
        mRandomContainer.getLayoutParams().height = (int) (RandomLettersLayout.getLetterTvSize() * 3.5);
        // Draws the starting 1:00 and the count, since the first tick only comes a second after
        // onResume.
        updateTimer();
        updateSolvedCount();
        showNextLogo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IOnAdListener) {
            mIOnAdListener = (IOnAdListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks only while resumed, so paused time isn't counted, and the clock doesn't restart
        // once time is up; onPause removes the tick, so it is never posted twice.
        if (mSecondsLeft > 0)
            mHandler.postDelayed(mTick, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending tick and logo switch, so none of them touches views that are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Puts the next logo with fresh tiles and slots on screen.
     */
    private void showNextLogo() {
        try {
            // Cleared first so that tile input for the new logo is accepted again.
            mIsLogoSolved = false;
            mLogo = FastGameManager.getInstance().getLogo();
            Glide.with(getActivity())
                    .load(mLogo.getmImgUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(getActivity(), MyUtils.dpToPx(15), MyUtils.dpToPx(1))))
                    .into(mLogoIv);
            // The solution slots are set up first, the old tiles are removed from the container,
            // and setRandomLayout then links the slots to the new tiles.
            mSolutionLayout.init(mLogo, this);
            mRandomContainer.removeAllViews();
            mRandomLayout = new RandomLettersLayout(getActivity(), this, mLogo);
            mRandomContainer.addView(mRandomLayout);
            mSolutionLayout.setRandomLayout(mRandomLayout);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void onLogoSolved() {
        mIsLogoSolved = true;
        SoundManager.getInstance().playSound(Consts.SOUND_CORRECT);
        FastGameManager.getInstance().setmSolvedLogosCount(FastGameManager.getInstance().getmSolvedLogosCount() + 1);
        // The bonus comes from the general data; 60 seconds left with a bonus of 5 gives 65.
        mSecondsLeft += UserAccountManager.getInstance().getGeneral().getmFastGameOnLogoSolvedAddedSecs();
        updateTimer();
        updateSolvedCount();
        // Posted so the tile that completed the answer finishes its click before its layout goes.
        mHandler.post(this::showNextLogo);
    }

    private void onTimeUp() {
        try {
            // Clears the tick and any pending showNextLogo before the screen is replaced.
            mHandler.removeCallbacksAndMessages(null);
            if (mIOnAdListener != null)
                mIOnAdListener.showInterstitialAd();
            // replace without addToBackStack, so back does not return to the finished round.
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, GameFinishedFragment.newInstance())
                    .commit();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void updateTimer() {
        // Clamped at zero; 75 shows 1:15 and 5 shows 0:05. Locale.US keeps the digits ASCII.
        long seconds = Math.max(mSecondsLeft, 0);
        mTimerTv.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    private void updateSolvedCount() {
        mSolvedCountTv.setText(getString(R.string.fast_game_solved_count, FastGameManager.getInstance().getmSolvedLogosCount()));
    }

    public static FastGameFragment newInstance() {
        Bundle args = new Bundle();
        FastGameFragment fragment = new FastGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.FragmentFastGameSkipBtn) {
            SoundManager.getInstance().playSound(Consts.SOUND_FAST_GAME_SKIP);
            // A skip changes neither the count nor the clock.
            showNextLogo();
        }
    }

    @Override
    public void onRandomLetterSelected(String text) {
        // Ignored until showNextLogo clears the flag.
        if (mIsLogoSolved)
            return;
        mSolutionLayout.onRandomLetterSelected(text);
        // Checked after every tile, so the solve is noticed on the tile that completes the answer.
        if (mSolutionLayout.isLogoSolvedNow()) {
            onLogoSolved();
        }
    }

    /**
     * Slot taps need nothing here; solves are checked only in onRandomLetterSelected.
     */
    @Override
    public void onSolutionLetterClicked() {
    }
}
