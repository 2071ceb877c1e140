/*
 * Shows one logo puzzle, where the user spells the logo's name by tapping letters from
 * RandomLettersLayout into the slots of SolutionLettersLayout, buys helps with coins, and can
 * share the logo image. newInstance packs an AppLogo into the arguments, and initBundle reads it
 * into mLogo. initFragmentContent builds the screen from that logo and from the views bound in
 * initFragmentView. Every path that can complete the answer (a letter tap, the one-letter help,
 * the full-solve help) ends in onLogoSolved, which saves the solved status, pays the bonus, logs
 * analytics, animates coins and notifies the host. Time on the puzzle is measured from the
 * startTime set in onResume; onPause adds it to the database while the logo is unsolved and saves
 * the letter state.
 */
package com.quateren.logotest.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.data_obj.AppLogo;
import com.quateren.logotest.data_obj.GeneralData2;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.interfaces.ILogoSolvedListener;
import com.quateren.logotest.interfaces.IOnAdListener;
import com.quateren.logotest.managers.AdsManager;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.ExceptionManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.managers.UserAccountManager;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;
import com.quateren.logotest.views.RandomLettersLayout;
import com.quateren.logotest.views.SolutionLettersLayout;
import com.quateren.logotest.widgets.RoundedCornersTransformation;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click handler for every button on the screen and as the listener both letter layouts
 * call back when a random letter or a solution slot is tapped.
 */
public class LogoFragment extends BaseFragment implements View.OnClickListener, RandomLettersLayout.RandomLettersListener, SolutionLettersLayout.SolutionLettersListener {

    /**
     * Argument key shared by newInstance, which writes the parcel, and initBundle, which reads it
     * back; both must use this same key.
     */
    private static final String LOGO_PARAMS = "logo";

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult compares against them
     * to decide which share to run once storage permission is granted.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_STORAGE_WHATSAPP = 111;
    private static final int PERMISSIONS_REQUEST_WRITE_STORAGE_FACEBOOK = 112;

    /**
     * Layouts
     */
    private LinearLayout mAddedCoinsLayout;
    /**
     * Created in code, and only for unsolved logos, so it stays null when the screen opens on an
     * already solved logo; setLogoSolvedLayout checks for that.
     */
    private RandomLettersLayout mRandomLayout;
    private SolutionLettersLayout mSolutionLayout;
    private RelativeLayout mBackgroundLayout;
    /**
     * Host for mRandomLayout; its height is set by setBottomLayoutHeight from the letter tile
     * size.
     */
    private FrameLayout mBottomLayout;
    /**
     * Square frame around the logo image; setLogoContainerLayout sizes it to half the screen width
     * and gives it a two-tone background.
     */
    private FrameLayout mLogoContainer;
    //region memebrs
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The logo the user needs to solve
     */
    private AppLogo mLogo = new AppLogo();
    /**
     * Cached in initFragmentContent and used as the format argument of the "after solved" share
     * message.
     */
    private String mLogoName;
    /**
     * Side of the logo container in pixels, half the screen width; on a 1080 px wide screen it is
     * 540.
     */
    private int mLogoImgLength;
    /**
     * Millisecond timestamp taken in onResume; onPause and onLogoSolved turn the time since then
     * into whole seconds. It stays 0 until the first onResume.
     */
    private long startTime = 0;
    /**
     * Set when the review reward callback opens the store, so that the next onResume plays the
     * cash sound once and clears the flag.
     */
    private boolean mIsReturnFromRateUs = false;
    /**
     * Both listeners are set in onAttach only when the host activity implements the interface;
     * otherwise they stay null.
     */
    private ILogoSolvedListener mILogoSolvedListener;
    private IOnAdListener mIOnAdListener;

    //endregion

    /**
     * Views
     */
    private ImageView mLogoIv;
    private ImageView mClearIv;
    /**
     * Dark overlay shown only in the solved state.
     */
    private View mDisplayDarkLayout;
    private ImageView mFacebookIv;
    private ImageView mWhatsappIv;
    /**
     * Helps views
     */
    private ImageView mSolveLogoIv;
    private ImageView mRemoveLettersIv;
    private ImageView mSolveLetterIv;
    private View mFreeCoinsLayout;

    /**
     * Next button; it is shown when the logo opens already solved, after a solve without the video
     * offer, or after the extra coins reward.
     */
    private CardView mNextCv;

    //region lifecycle

    private View view;
    /**
     * Views of the optional "watch a video for extra coins" offer that onLogoSolved may show after
     * a solve.
     */
    private CardView mSolveQuestionExtraCoinsCv;
    private TextView mSolveQuestionExtraCoinsTv;
    private LinearLayout mSolveQuestionExtraCoinsLayout;
    private TextView mNoExtraCoinsTv;

    /**
     * Runs the delayed reveal of the help and share icons; onDestroy removes anything still
     * pending on it.
     */
    private Handler mHandler;

    /**
     * Takes no arguments; the logo is passed through newInstance, and the Handler is created here
     * on the thread that constructs the fragment.
     */
    public LogoFragment() {
        // Required empty public constructor
        mHandler = new Handler();
    }

    @Override
    protected ActionBarItem getActionBarItem() {
        // Title is the "stage" string plus the level, so level 3 gives "<stage> 3".
        // updateCoinsLayout also calls this to push a fresh item to the activity.
        return ActionBarItem.createSimpleActionBar(getString(R.string.stage) + " " + String.valueOf(mLogo.getmLevel()));
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Replaces the default AppLogo with the parcel stored by newInstance; every later method
        // reads mLogo.
        mLogo = bundle.getParcelable(LOGO_PARAMS);
    }

    @Override
    protected void initFragmentView(View view) {
        // Binds every view field the rest of the class uses; mRandomLayout is not here because it
        // is built in code.
        mLogoIv = view.findViewById(R.id.FragmentLogoIv);
        mClearIv = view.findViewById(R.id.FragmentLogoClearIv);
        mDisplayDarkLayout = view.findViewById(R.id.FragmentLogoDisplayDarkLayout);
        mAddedCoinsLayout = view.findViewById(R.id.FragmentLogoAddedCoinsLayout);
        mBackgroundLayout = view.findViewById(R.id.FragmentLogoDisplayLayout);

        mFacebookIv = view.findViewById(R.id.FragmentLogoFacebookIv);
        mWhatsappIv = view.findViewById(R.id.FragmentLogoWhatsappIv);
        mSolveLogoIv = view.findViewById(R.id.FragmentLogoSolveLogoIv);
        mRemoveLettersIv = view.findViewById(R.id.FragmentLogoRemoveLettersIv);
        mSolveLetterIv = view.findViewById(R.id.FragmentLogoSolveLetterIv);

        mSolutionLayout = view.findViewById(R.id.FragmentLogoSolutionLayout);
        mBottomLayout = view.findViewById(R.id.FragmentLogoBottomLayout);
        mLogoContainer = view.findViewById(R.id.FragmentLogoContainer);

        mFreeCoinsLayout = view.findViewById(R.id.layout_free_coins);

        mNextCv = view.findViewById(R.id.cv_next);
        mSolveQuestionExtraCoinsCv = view.findViewById(R.id.cv_solve_question_extra_coins);
        mSolveQuestionExtraCoinsTv = view.findViewById(R.id.tv_solve_question_extra_coins);
        mNoExtraCoinsTv = view.findViewById(R.id.tv_no_extra_coins);
        mSolveQuestionExtraCoinsLayout = view.findViewById(R.id.layout_solve_question_extra_coins);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_logo;
    }

    @Override
    protected void initFragmentContent() {
        /**
         * Analytics
         */
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // region init data
        mLogoName = mLogo.getmLogoName();

        // Starts the image load early; Glide fills mLogoIv asynchronously.
        loadLogoImg();

        // endregion

        /**
         * Set listerners to views
         */
        mFacebookIv.setOnClickListener(this);
        mWhatsappIv.setOnClickListener(this);
        mSolveLogoIv.setOnClickListener(this);
        // The remove-letters icon gets a click handler only while that help is unused; onClick
        // also checks the same flag before charging.
        if (!mLogo.ismIsUsedUnnecessaryRemovalLettersHelp())
            mRemoveLettersIv.setOnClickListener(this);
        mSolveLetterIv.setOnClickListener(this);
        mClearIv.setOnClickListener(this);
        mFreeCoinsLayout.setOnClickListener(this);
        mNextCv.setOnClickListener(this);
        mSolveQuestionExtraCoinsCv.setOnClickListener(this);
        mNoExtraCoinsTv.setOnClickListener(this);
        // An attempt in progress already has a placed letter, so the clear icon shows straight
        // away when the puzzle is resumed.
        if (mLogo.isRandomLetterSelected())
            mClearIv.setVisibility(View.VISIBLE);
        else
            mClearIv.setVisibility(View.GONE);

        /**
         * Set views appearance
         */
        mBackgroundLayout.setBackground(MyUtils.getBackground());
        setLogoContainerLayout();
        setHelpsLayoutsSize();
        // init must come before setClearIvSize, because that method places the clear icon from
        // mSolutionLayout.getLayoutHeight().
        mSolutionLayout.init(mLogo, this);
        // Depends on RandomLettersLayout.getLetterTvSize, a static value, so it can run before
        // mRandomLayout exists.
        setBottomLayoutHeight();
        setClearIvSize();

        //region load random letters layout
        if (mLogo.getmStatus() == Consts.STATUS_SOLVED) {
            // A solved logo shows the next button and the solved layout, and no random letters
            // layout is created.
            mNextCv.setVisibility(View.VISIBLE);

            setLogoSolvedLayout();
        } else {
            mNextCv.setVisibility(View.GONE);
            // The random layout is given this fragment as its listener and the logo's letters,
            // added under the solution slots, and handed to the solution layout so the two can
            // pass letters between them.
            mRandomLayout = new RandomLettersLayout(getActivity(), this, mLogo);
            mBottomLayout.addView(mRandomLayout);

            mSolutionLayout.setRandomLayout(mRandomLayout);
        }
        //endregion
        YoYo.with(Techniques.SlideInRight)
                .duration(2000)
                .playOn(mFreeCoinsLayout);

        /**
         * Show an interstitial ad when allowed, otherwise offer the review reward dialog on its level
         */
        if (mIOnAdListener != null && AdsManager.shouldShowAds() && AdsManager.shouldShowLogoQuestionInterstitialAds()) {
            mIOnAdListener.showInterstitialAd();
        } else if (mLogo.getmLevel() == DataManager.getInstance().getReviewRewardDialogLevel() && DataManager.getInstance().shouldShowReviewRewardDialog() && RatingDialog.shouldShow(getContext())) {
            RatingDialog.showNever(getContext());
            DialogUtils.showReviewRewardDialog(getBaseActivity(), () -> {
                // The coins are credited as soon as the user confirms, before the store opens; the
                // flag lets onResume play the cash sound on return.
                mIsReturnFromRateUs = true;
                DataManager.getInstance().increaseCoinsByAmount(Consts.REWARD_RATE_US);
                NavigationManager.getInstance().openAppInPlayStore(getBaseActivity(), BuildConfig.APPLICATION_ID);
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        // Captures whichever host interfaces the activity implements; with mIOnAdListener null the
        // interstitial branch in initFragmentContent is skipped.
        super.onAttach(context);

        if (context instanceof ILogoSolvedListener) {
            mILogoSolvedListener = (ILogoSolvedListener) context;
        }

        if (context instanceof IOnAdListener) {
            mIOnAdListener = (IOnAdListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The five icons start hidden and are revealed 100 ms later through mHandler, each sliding
        // in from its side; the try/catch logs any failure if the views are gone by then.
        mFacebookIv.setVisibility(View.GONE);
        mWhatsappIv.setVisibility(View.GONE);
        mSolveLogoIv.setVisibility(View.GONE);
        mSolveLetterIv.setVisibility(View.GONE);
        mRemoveLettersIv.setVisibility(View.GONE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mFacebookIv.setVisibility(View.VISIBLE);
                    mWhatsappIv.setVisibility(View.VISIBLE);
                    mSolveLogoIv.setVisibility(View.VISIBLE);
                    mSolveLetterIv.setVisibility(View.VISIBLE);
                    mRemoveLettersIv.setVisibility(View.VISIBLE);
                    // region animate views to screen
                    animateViewsToScreen();
                    // endregion
                } catch (Exception e) {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        }, 100);
    }
    //endregion

    //region animations

    private void animateViewsToScreen() {
        // The runnable may fire after the fragment detaches, and getActivity() is then null, so
        // this returns before using it.
        if (getActivity() == null)
            return;

        // The share icons slide in from one side, the three help icons from the other.
        MyUtils.SlideRightToScreen(mFacebookIv, getActivity().getApplicationContext());
        MyUtils.SlideRightToScreen(mWhatsappIv, getActivity().getApplicationContext());

        MyUtils.SlideLeftToScreen(mSolveLogoIv, getActivity().getApplicationContext());
        MyUtils.SlideLeftToScreen(mRemoveLettersIv, getActivity().getApplicationContext());
        MyUtils.SlideLeftToScreen(mSolveLetterIv, getActivity().getApplicationContext());
    }

    private void setClearIvSize() {
        try {
            // Square side of one twentieth of the screen height, e.g. 1920 gives 96 px. It is
            // aligned to the bottom and right of the solution layout, with a bottom margin of the
            // solution height minus half the size; for a height of 200 that margin is 152.
            int size = MyUtils.getScreenHeight() / 20;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.FragmentLogoSolutionLayout);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, MyUtils.dpToPx(5), mSolutionLayout.getLayoutHeight() - size / 2);
            mClearIv.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Calculate bottom layout height according to random tv view height
     */
    private void setBottomLayoutHeight() {
        try {
            int letterTvSize = RandomLettersLayout.getLetterTvSize();
            // Height is 3.5 letter tiles, so a tile size of 100 px gives 350 px; the cast
            // truncates any fraction.
            int bottomLayoutHeight = (int) (letterTvSize * 3.5);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottomLayoutHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Set logo container layout size according to current device
     */
    private void setLogoContainerLayout() {
        try {
            /**
             * Calculate needed corner radius
             */
            float radius = MyUtils.dpToPx(15);
            // Radius 15 dp is the same corner radius loadLogoImg gives the image, so the frame and
            // the picture have matching corners.
            int width = MyUtils.getScreenWidth();
            mLogoImgLength = (int) (width * 0.5);

            // Edits the container's existing params in place; the cast requires the parent to be a
            // RelativeLayout, and a ClassCastException would be caught and logged.
            RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) mLogoContainer.getLayoutParams();
            parms.width = mLogoImgLength;
            parms.height = mLogoImgLength;

            /**
             * Right side of image view
             */
            GradientDrawable imageBackRight = new GradientDrawable();
            imageBackRight.setShape(GradientDrawable.RECTANGLE);
            // Layer 0 has no inset, so LayerDrawable stretches it over the whole container; its
            // stroke and rounded corners form the full outline, and setSize only sets its
            // intrinsic size.
            imageBackRight.setSize(mLogoImgLength / 2 - MyUtils.dpToPx(2), mLogoImgLength);
            imageBackRight.setColor(getResources().getColor(R.color.background_right_logo_iv));
            imageBackRight.setStroke(MyUtils.dpToPx(1), Color.BLACK);
            imageBackRight.setCornerRadius(radius);

            /**
             * Left side of image view
             */
            GradientDrawable imageBackLeft = new GradientDrawable();
            imageBackLeft.setShape(GradientDrawable.RECTANGLE);
            imageBackLeft.setSize(mLogoImgLength / 2, mLogoImgLength);
            imageBackLeft.setColor(getResources().getColor(R.color.background_left_logo_iv));
            // The eight radii go in pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the left corners are rounded, matching the container's outer edge on that
            // side.
            imageBackLeft.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});

            /**
             * Create layer drawable from 2 drawables
             */
            Drawable[] layers = new Drawable[2];
            layers[0] = imageBackRight;
            layers[1] = imageBackLeft;
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            // Layer 1 is inset 1 dp on the left, top and bottom to stay inside the stroke, and
            // half the side on the right, so with a 540 px container it covers only the left 270
            // px.
            layerDrawable.setLayerInset(1, MyUtils.dpToPx(1), MyUtils.dpToPx(1), mLogoImgLength / 2, MyUtils.dpToPx(1));

            /**
             * init row background
             */
            mLogoContainer.setBackground(layerDrawable);

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    //endregion

    //region helpers

    /**
     * Get width of device screen and set helps icons views according to it
     */
    private void setHelpsLayoutsSize() {
        try {
            int screenWidth = MyUtils.getScreenWidth();

            // Icon side is 14% of the screen width, e.g. 1080 gives 151 px after truncation; all
            // five icons get the same size.
            int helpsLayoutsSize = (int) (screenWidth * 0.14);

            mSolveLogoIv.getLayoutParams().height = helpsLayoutsSize;
            mSolveLogoIv.getLayoutParams().width = helpsLayoutsSize;
            mRemoveLettersIv.getLayoutParams().height = helpsLayoutsSize;
            mRemoveLettersIv.getLayoutParams().width = helpsLayoutsSize;
            mSolveLetterIv.getLayoutParams().height = helpsLayoutsSize;
            mSolveLetterIv.getLayoutParams().width = helpsLayoutsSize;
            mWhatsappIv.getLayoutParams().height = helpsLayoutsSize;
            mWhatsappIv.getLayoutParams().width = helpsLayoutsSize;
            mFacebookIv.getLayoutParams().height = helpsLayoutsSize;
            mFacebookIv.getLayoutParams().width = helpsLayoutsSize;

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Load logo image to image view
     */
    private void loadLogoImg() {
        try {
            // Cross-fades the image in and rounds its corners with the same 15 dp radius as the
            // container background; any exception from the load is logged.
            Glide.with(getActivity())
                    .load(mLogo.getmImgUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(getActivity(), MyUtils.dpToPx(15), MyUtils.dpToPx(1))))
                    .into(mLogoIv);

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Show the solved state: disable the helps, hide the random letters and darken the display
     */
    private void setLogoSolvedLayout() {
        try {
            // setClickable(false) stops taps on the three help icons from reaching onClick; the
            // share icons stay active.
            mClearIv.setVisibility(View.GONE);
            mSolveLogoIv.setClickable(false);
            mRemoveLettersIv.setClickable(false);
            mSolveLetterIv.setClickable(false);

            // mRandomLayout is null when the screen opened on a solved logo, hence the check.
            if (mRandomLayout != null)
                mRandomLayout.setVisibility(View.GONE);

            /**
             * set display dark layout visible
             */
            mDisplayDarkLayout.setVisibility(View.VISIBLE);
            // The solution slots get a fixed dark background in the solved state.
            mSolutionLayout.setBackgroundColor(Color.parseColor("#4C1F00"));
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
            // Besides logging, failures here are reported to ExceptionManager as a navigation
            // error.
            getExceptionManager().handleError(ExceptionManager.errorTypes.NAVIGATION, getName(), getActivity());
        }

    }

    //endregion

    //region logo solving functionality

    /**
     * Handle logo solved event and update UI according to current
     */
    private void onLogoSolved() {
        try {
            /**
             * Set current logo status in db as solved
             */
            MyDatabase.getInstance().setStatusSolved(getRealm(), mLogo.getmId());
            // Solve time is the seconds stored by earlier visits plus this visit's; e.g. 40 s
            // stored and 25 300 ms now gives 40 + 25 = 65, sent as the event VALUE.
            long timeTook = MyDatabase.getInstance().getTimeForLogo(getRealm(), mLogo.getmId());
            Calendar calendar = Calendar.getInstance();

            long endTime = calendar.getTimeInMillis();

            timeTook += TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(mLogo.getmId()));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mLogo.getmLogoName());
            bundle.putString(FirebaseAnalytics.Param.LEVEL, getString(R.string.stage) + " " + String.valueOf(mLogo.getmLevel()));
            bundle.putLong(FirebaseAnalytics.Param.VALUE, timeTook);
            mFirebaseAnalytics.logEvent(Consts.TIME_TOOK_TO_SOLVE_LOGO_EVENT_NAME, bundle);
            /**
             * Play sound to indicate logo solved
             */
            SoundManager.getInstance().playSound(R.raw.correct_answer);
            /**
             * Update coins count
             */
            GeneralData2 generalData2 = UserAccountManager.getInstance().getGeneral();
            // A solved logo always pays the bonus, whether it was solved by hand or by a help.
            generalData2.increaseCoinsBy(Consts.SOLVING_LOGO_BONUS);
            UserAccountManager.getInstance().updateGeneral(generalData2);

            /**
             * Set the correct logo letters and clear logo button
             */
            setLogoSolvedLayout();
            // setLogoSolvedLayout locks the helps first, then the solution layout switches to its
            // solved look.
            mSolutionLayout.onLogoSolvedChangeLayout();
            /**
             * Increase game logos solved count
             */
            UserAccountManager.getInstance().increaseLogoSolveCount();

            /**
             * Offer extra coins for a rewarded video, otherwise show the next button
             */
            if (UserAccountManager.getInstance().shouldShowLogoSolveExtraCoinsVideo()) {
                mSolveQuestionExtraCoinsLayout.setVisibility(View.VISIBLE);

                // Label shows the reward amount, e.g. "+" followed by the value of
                // SOLVE_QUESTION_VIDEO_EXTRA_COINS.
                mSolveQuestionExtraCoinsTv.setText("+" + Consts.SOLVE_QUESTION_VIDEO_EXTRA_COINS);

                MyUtils.slideUp(mSolveQuestionExtraCoinsLayout, getActivity());
            } else {
                mNextCv.setVisibility(View.VISIBLE);

                MyUtils.slideUp(mNextCv, getActivity());
            }

            /**
             * Set add coins animation
             */
            addCoinsAnimation();

            // The host is told last, with the level of the logo.
            if (mILogoSolvedListener != null) {
                mILogoSolvedListener.onLogoSolved(mLogo.getmLevel());
            }

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
            getExceptionManager().handleError(ExceptionManager.errorTypes.NAVIGATION, getName(), getActivity());
        }
    }

    /**
     * Update view according to current coins
     */
    private void updateCoinsLayout() {
        // Gives the host activity a freshly built action bar item; getBaseActivity must be
        // available when this runs.
        getBaseActivity().onActionBarStateChange(getActionBarItem());
    }

    /**
     * Clear current solutions of random letters
     */
    private void clearSolution() {
        mClearIv.setVisibility(View.GONE);
        mSolutionLayout.clearSolution();
    }
    //endregion

    //region listeners

    /**
     * Remove all characters that aren't solution characters
     */
    private void clearUnnecessaryLettersByHelp() {
        // Empties the current attempt first, then records the help as used both on mLogo, which
        // onClick checks, and in the database, so the help stays used on later visits.
        clearSolution();

        mLogo.setmIsUsedUnnecessaryRemovalLettersHelp(true);
        mRandomLayout.clearUnnecessaryLetters();

        /**
         * Update coins counter after using a help
         */
        MyUtils.decreaseCoinsBy(Consts.UNNECESSARY_LETTERS_REMOVAL_COST);
        // The icon is disabled in the same step that spends the coins, so it cannot be bought
        // twice in this view.
        mRemoveLettersIv.setClickable(false);

        updateCoinsLayout();

        MyDatabase.getInstance().useUnnecessaryRemovalLettersHelp(getRealm(), mLogo.getmId());
    }
    //endregion

    //region transition views functions

    /**
     * Fill solve logo letters by default
     */
    private void solveLogoByHelp() {
        // Charges SOLVING_LOGO_COST and then onLogoSolved pays SOLVING_LOGO_BONUS, so the net coin
        // change of this help is bonus minus cost.
        mSolutionLayout.solveLogoByHelp();
        MyUtils.decreaseCoinsBy(Consts.SOLVING_LOGO_COST);
        updateCoinsLayout();
        onLogoSolved();
    }

    /**
     * Get random solution letter from logo and set it to next empty solution letter
     */
    private void solveLetterByHelp() {
        // Reveals one letter and charges for it; if that letter completes the name, e.g. the fifth
        // of a five-letter name with four already placed, the solve flow runs.
        mSolutionLayout.solveLetterByHelp();

        MyUtils.decreaseCoinsBy(Consts.ONE_LETTER_DISCOVERY_COST);
        updateCoinsLayout();

        if (mSolutionLayout.isLogoSolvedNow()) {
            onLogoSolved();
        }

    }

    /**
     * Shared logo bitmap on whatsapp
     * if user solved logo the message is the name of the logo
     * else the message is statement that user trying to solve now this logo
     */
    private void shareOnWhatsapp() {
        try {

            /**
             * Get needed bitmap for share
             */
            Bitmap bitmapToShare = getBitmapFromImageViewWithNeededBackgroundColor();
            String message;
            /**
             * Get share message statement according to logo status
             */
            if (mLogo.getmStatus() == Consts.STATUS_SOLVED) {
                message = getString(R.string.share_after_solved_message, mLogoName);
            } else {
                message = getString(R.string.share_before_solved_message);
            }

            PackageManager pm = getBaseActivity().getPackageManager();
            /**
             * Try to use whatsapp application
             */
            try {
                // getPackageInfo throws when the app is not installed. The inner catch handles
                // every exception in this block, including failures of insertImage or
                // startActivity, with the same toast.
                pm.getPackageInfo(Consts.WHATSAPP_PACKAGE, PackageManager.GET_META_DATA);

                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("image/*");
                waIntent.setPackage(Consts.WHATSAPP_PACKAGE);

                if (bitmapToShare != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmapToShare.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // Writes the bitmap into MediaStore and gets back its content URI string; this
                    // is the write that the storage permission in requestPermission covers on
                    // older Android versions.
                    String path = MediaStore.Images.Media.insertImage(getBaseActivity().getContentResolver(), bitmapToShare, "Title", null);

                    waIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                }

                waIntent.putExtra(Intent.EXTRA_TEXT, message + "https://share-link.example/ask_whatsapp");
                startActivity(waIntent);

                // The share event is logged only after startActivity returned without throwing.
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(mLogo.getmId()));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(mLogo.getmLogoName()));
                bundle.putString(FirebaseAnalytics.Param.LEVEL, getString(R.string.stage) + " " + String.valueOf(mLogo.getmLevel()));
                // The platform value comes from the Consts map keyed by ShareLogoOn.
                bundle.putString(Consts.SHARE_LOGO_EVENT_PARAMETER_NAME, Consts.SHARE_LOGO_EVENT_SHARE_LOGO_ON_PARAMETER_VALUES.get(Consts.ShareLogoOn.WHATSAPP));
                mFirebaseAnalytics.logEvent(Consts.SHARE_LOGO_EVENT_NAME, bundle);
            }
            /**
             * Inform user Whatsapp application not installed on device
             */
            catch (Exception e) {
                Logger.d(Logger.TEST, getSimpleName(), "Couldn't share on Whatsapp");
                Toast.makeText(getActivity(), getString(R.string.whatsapp_app_no_installed_on_device), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Share logo on facebook
     * If user solved logo share a message with the logo name
     * Else the user share a message that he trying to solve that logo
     */
    private void shareOnFacebook() {
        try {
            /**
             * Get needed to share bitmap
             */
            Bitmap bitmapToShare = getBitmapFromImageViewWithNeededBackgroundColor();

            String shareBody;
            /**
             * Get needed share message statement according to logo status
             */
            if (mLogo.getmStatus() == Consts.STATUS_SOLVED) {
                shareBody = getString(R.string.share_after_solved_message, mLogoName);
            } else {
                shareBody = getString(R.string.share_before_solved_message);
            }

            PackageManager pm = getBaseActivity().getPackageManager();
            try {
                // Same flow as shareOnWhatsapp, but the package name is written inline and the
                // text carries no suffix.
                pm.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.setPackage("com.facebook.katana");

                if (bitmapToShare != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmapToShare.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    //Write file
                    String path = MediaStore.Images.Media.insertImage(getBaseActivity().getContentResolver(), bitmapToShare, "Title", null);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                }

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(shareIntent);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(mLogo.getmId()));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, String.valueOf(mLogo.getmLogoName()));
                bundle.putString(FirebaseAnalytics.Param.LEVEL, getString(R.string.stage) + " " + String.valueOf(mLogo.getmLevel()));
                bundle.putString(Consts.SHARE_LOGO_EVENT_PARAMETER_NAME, Consts.SHARE_LOGO_EVENT_SHARE_LOGO_ON_PARAMETER_VALUES.get(Consts.ShareLogoOn.FACEBOOK));
                mFirebaseAnalytics.logEvent(Consts.SHARE_LOGO_EVENT_NAME, bundle);
            } catch (Exception e) {
                Logger.d(Logger.TEST, getSimpleName(), "Couldn't share on Facebook");
                Toast.makeText(getActivity(), getString(R.string.facebook_app_no_installed_on_device), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void translateSolvingLogoRewardCoins(View viewToMove, View destinationView) {
        try {
            // A hardware layer is used for the move and dropped again in onAnimationEnd.
            viewToMove.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // Moves the view to the destination's x and y while fading it to alpha 0 over 1500 ms.
            viewToMove.animate()
                    .x(destinationView.getX())
                    .y(destinationView.getY())
                    .alpha(0)
                    .setDuration(1500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                viewToMove.setLayerType(View.LAYER_TYPE_NONE, null);
                                mAddedCoinsLayout.setVisibility(View.GONE);
                                // The animation can end after the fragment detaches, so the action
                                // bar is refreshed only while a context is still present.
                                if (getContext() != null) {
                                    updateCoinsLayout();
                                }

                            } catch (Exception e) {
                                Logger.e(Logger.TEST, e.getMessage(), e);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Animate the added coins layout from the solution layout to the action bar coins counter
     */
    private void addCoinsAnimation() {
        try {
            // Only a BaseActivity offers getActionBarCoinsTv, the target of the animation. The
            // coins start at the solution layout's y and the screen's horizontal middle, e.g. 540
            // on a 1080 px screen.
            if (getActivity() instanceof BaseActivity) {
                mAddedCoinsLayout.setY(mSolutionLayout.getY());
                mAddedCoinsLayout.setX(MyUtils.getScreenWidth() / 2.0f);
                mAddedCoinsLayout.bringToFront();
                mAddedCoinsLayout.setVisibility(View.VISIBLE);
                translateSolvingLogoRewardCoins(mAddedCoinsLayout, getBaseActivity().getActionBarCoinsTv());
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
    //endregion

    //region general methods
    public static LogoFragment newInstance(AppLogo logo) {
        // The way to create this fragment: the logo goes into the arguments, where initBundle
        // reads it, and Android keeps arguments when it recreates the fragment.
        LogoFragment fragment = new LogoFragment();
        Bundle args = new Bundle();
        args.putParcelable(LOGO_PARAMS, logo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * transfer logo img view to bitmap in order to share it
     *
     * @return bitmap of logo image view
     */
    private Bitmap getBitmapFromImageViewWithNeededBackgroundColor() {
        // Uses the image view's drawing cache, which can be null, and copies it onto a new bitmap
        // filled with the badge color first, so transparent parts of the logo come out in that
        // color when shared.
        mLogoIv.buildDrawingCache();
        Bitmap bitmap = mLogoIv.getDrawingCache();
        if (bitmap != null) {
            Bitmap original = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(original);
            canvas.drawColor(getResources().getColor(R.color.background_badge_color));
            canvas.drawBitmap(bitmap, 0, 0, null);
            return original;
        }

        return null;
    }

    /**
     * Share on the requested app once the storage permission was granted
     * @param requestCode integer request code originated in requestPermissions(android.app.Activity, String[], int)
     *                                 to identify who this result came from.
     * @param permissions array of the requested permissions. Won't be null, but might be empty
     *                                 if requestPermissions(android.app.Activity, String[], int)
     *                                 is not called or if the request is cancelled.
     * @param grantResults The grant results for the corresponding permissions
     *                                     which is either PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is read, because one permission is requested at a time; a denial
        // or an empty result does nothing, with no share and no message.
        if (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

        } else if (requestCode == PERMISSIONS_REQUEST_WRITE_STORAGE_WHATSAPP) {
            shareOnWhatsapp();
        } else if (requestCode == PERMISSIONS_REQUEST_WRITE_STORAGE_FACEBOOK) {
            shareOnFacebook();
        }
    }

    //endregion

    //region superclass methods
    @Override
    public void onResume() {
        super.onResume();

        try {
            Calendar calendar = Calendar.getInstance();
            // Each visit restarts the timer that onPause and onLogoSolved measure against.
            startTime = calendar.getTimeInMillis();

            if (mIsReturnFromRateUs) {
                mIsReturnFromRateUs = false;
                SoundManager.getInstance().playSound(R.raw.got_cash);
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            /**
             * Update amount of time took user to figure out this logo in database
             */
            if (mLogo.getmStatus() != Consts.STATUS_SOLVED) {
                Calendar calendar = Calendar.getInstance();
                long endTime = calendar.getTimeInMillis();

                long timeTookOnCurrentPage = TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);

                MyDatabase.getInstance().addTimeForLogo(getRealm(), mLogo.getmId(), timeTookOnCurrentPage);
            }

            /**
             * Update in db logo current status and solution letters and random letters
             */
            MyDatabase.getInstance().setEditedRandomLetters(getRealm(), mLogo.getmId(), mLogo.getmEditedRandomLetters());
            MyDatabase.getInstance().setOriginalRandomLetters(getRealm(), mLogo.getmId(), mLogo.getmOriginalRandomLetters());
            MyDatabase.getInstance().setLastTry(getRealm(), mLogo.getmId(), mLogo.getmLastTry());

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Removes the delayed icon reveal if it has not run yet, so it cannot run after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The click sound plays for every tap, including taps that end up doing nothing.
            SoundManager.getInstance().playSound(R.raw.sound_letter_click);

            switch (v.getId()) {
                case R.id.FragmentLogoSolveLogoIv:
                    /**
                     * Show how recommended answer should look like
                     */
                    if (MyUtils.getCoins() >= Consts.SOLVING_LOGO_COST) {
                        solveLogoByHelp();
                    } else {
                        notEnoughMoneyDialog();
                    }
                    break;
                case R.id.FragmentLogoClearIv:
                    clearSolution();
                    break;
                case R.id.FragmentLogoSolveLetterIv:
                    /**
                     * Show user the next character of solution
                     */
                    if (MyUtils.getCoins() >= Consts.ONE_LETTER_DISCOVERY_COST && mLogo.getmStatus() != Consts.STATUS_SOLVED) {
                        solveLetterByHelp();
                    } else {
                        notEnoughMoneyDialog();
                    }
                    break;


                case R.id.FragmentLogoFacebookIv:
                    // Both share icons go through requestPermission first; false selects Facebook
                    // and true selects WhatsApp.
                    requestPermission(false);

                    break;
                case R.id.FragmentLogoWhatsappIv:
                    requestPermission(true);
                    break;
                case R.id.FragmentLogoRemoveLettersIv:
                    /**
                     * Remove all random letters that not solution letters
                     */
                    if (!mLogo.ismIsUsedUnnecessaryRemovalLettersHelp()) {
                        if (MyUtils.getCoins() >= Consts.UNNECESSARY_LETTERS_REMOVAL_COST) {
                            clearUnnecessaryLettersByHelp();
                        } else {
                            notEnoughMoneyDialog();
                        }
                    }
                    break;
                // This case has no break, so it falls through to cv_next and both leave the screen
                // through onBackPressed.
                case R.id.tv_no_extra_coins:

                case R.id.cv_next:
                    getActivity().onBackPressed();
                    break;
                case R.id.cv_solve_question_extra_coins:
                    // Asks the host for a rewarded video that pays
                    // SOLVE_QUESTION_VIDEO_EXTRA_COINS.
                    mIOnAdListener.showRewardedAd(Consts.RewardedAdType.QUESTION_EXTRA_COINS, Consts.SOLVE_QUESTION_VIDEO_EXTRA_COINS);
                    break;
                case R.id.layout_free_coins:
                    // The free coins dialog comes first; only its callback asks the host for the
                    // rewarded video.
                    DialogUtils.showFreeCoinsDialog(getBaseActivity(), () -> {
                        mIOnAdListener.showRewardedAd(Consts.RewardedAdType.EXTRA_COINS, Consts.REWARD_VIDEO_BONUS);
                    });
                    break;
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
    //endregion

    //region interface methods
    private void notEnoughMoneyDialog() {
        try {
            // A short balance does not open a dialog here; it navigates to the coins activity.
            NavigationManager.getInstance().goToCoinsActivity(getBaseActivity());
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
    //endregion

    //region permissions

    private void requestPermission(boolean shareOnWhatsapp) {
        /**
         * Permission need to write and read files
         */
        String writePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // From Android 6.0 the permission is requested at runtime, and the share runs later in
        // onRequestPermissionsResult; on older versions it was granted at install, so the share
        // runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shareOnWhatsapp) {
                requestPermissions(new String[]{writePermission}, PERMISSIONS_REQUEST_WRITE_STORAGE_WHATSAPP);
            } else {
                requestPermissions(new String[]{writePermission}, PERMISSIONS_REQUEST_WRITE_STORAGE_FACEBOOK);
            }
        } else {
            if (shareOnWhatsapp) {
                shareOnWhatsapp();
            } else {
                shareOnFacebook();
            }
        }
    }

    @Override
    public void onRandomLetterSelected(String text) {
        // A placed letter makes the clear icon visible; the letter is passed to the solution
        // layout, which then reports whether the name is complete.
        mClearIv.setVisibility(View.VISIBLE);
        mSolutionLayout.onRandomLetterSelected(text);

        /**
         * Check if after the change solution layout the logo is now solved
         */
        if (mSolutionLayout.isLogoSolvedNow()) {
            onLogoSolved();
        }
    }

    //endregion

    public void onSolveQuestionExtraCoinsRewarded() {
        // Called when the extra coins video has paid out; the offer is replaced by the next
        // button.
        mNextCv.setVisibility(View.VISIBLE);
        mSolveQuestionExtraCoinsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSolutionLetterClicked() {
        // After a slot is tapped, the random layout decides whether any placed letter remains, and
        // the clear icon follows that.
        if (mRandomLayout.toShowClearIv()) {
            mClearIv.setVisibility(View.VISIBLE);
        } else {
            mClearIv.setVisibility(View.GONE);
        }
    }

}
