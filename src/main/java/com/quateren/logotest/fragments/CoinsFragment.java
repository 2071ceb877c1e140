package com.quateren.logotest.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.quateren.logotest.BuildConfig;
import com.quateren.logotest.R;
import com.quateren.logotest.adapters.GetCoinsAdapter;
import com.quateren.logotest.data_obj.ActionBarItem;
import com.quateren.logotest.database.MyDatabase;
import com.quateren.logotest.database.OurApp;
import com.quateren.logotest.dialogs.SubscriptionDialog;
import com.quateren.logotest.interfaces.IGetCoins;
import com.quateren.logotest.managers.AdsManager;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.FirebaseManager;
import com.quateren.logotest.managers.GeneralManager;
import com.quateren.logotest.managers.NavigationManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.managers.SoundManager;
import com.quateren.logotest.type_obj.GetCoinsHeader;
import com.quateren.logotest.type_obj.GetCoinsInAppBilling;
import com.quateren.logotest.type_obj.GetCoinsNormal;
import com.quateren.logotest.type_obj.GetCoinsOurApp;
import com.quateren.logotest.type_obj.GetCoinsRankUs;
import com.quateren.logotest.type_obj.GetCoinsSubscription;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.DialogUtils;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing every way to get coins: available apps, the support-us rows, the rating row, the
 * subscription and the in-app products. It handles the adapter's click callbacks, the subscription
 * dialog and the rewarded-ad callbacks.
 */
public class CoinsFragment extends BasePurchasesFragment implements GetCoinsAdapter.IOnInAppBillingClickListener, GetCoinsAdapter.IOnNormalClickListener, View.OnClickListener,
        SubscriptionDialog.SubscriptionDialogListener, AdsManager.IOnRewardedAdListener {

    private static final String TAG = CoinsFragment.class.getSimpleName();
    /**
     * Each flag is set only on the click that grants a one-time reward. onResume reads it, plays
     * the cash sound and marks the row, then clears it, so each grant is shown only once.
     */
    private boolean mIsReturnFromFacebookPage = false, mIsReturnFromInstagramPage = false, mIsReturnFromWhatsappShare = false;
    private RecyclerView mRecyclerView;
    private CardView mCloseCv;
    private GetCoinsAdapter mAdapter;
    private List<IGetCoins> mGetCoinsList = new ArrayList<>();
    private RewardedAd mAdmobRewardedAd;
    private RewardedVideoAd mFacebookRewardedAd;
    /**
     * Any pending callbacks on this handler are dropped in onDestroy.
     */
    private Handler mHandler = new Handler();


    public static CoinsFragment newInstance() {
        Bundle args = new Bundle();
        CoinsFragment fragment = new CoinsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_coins;
    }

    @Override
    protected void initFragmentView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_get_coins);
        mCloseCv = view.findViewById(R.id.cv_close);

        // create and load rewarded ads:
        mAdmobRewardedAd = AdsManager.createAndLoadAdmobRewardedAd(getContext());
        // Both platforms are loaded up front. AdMob is shown first, and the Facebook ad is the
        // fallback when the AdMob ad fails to load.
        mFacebookRewardedAd = AdsManager.createAndLoadFacebookRewardedAd(getContext(), this);
    }

    @Override
    protected void initFragmentContent() {
        mCloseCv.setOnClickListener(this);

        // create the content of the get coins dialog:
        mGetCoinsList.clear();
        List<OurApp> ourAppList = MyDatabase.getInstance().getAllOurApps(getRealm());
        // Walking backwards keeps removal by index from shifting elements that have not been
        // checked yet.
        for (int i = ourAppList.size() - 1; i >= 0; i--) {
            if (!ourAppList.get(i).isAvailable())
                ourAppList.remove(i);
        }
        // The "our games" header is added only when at least one available app is left, so an
        // empty section never shows.
        if (!ourAppList.isEmpty()) {
            mGetCoinsList.add(new GetCoinsHeader(getString(R.string.coins_dialog_our_games)));
            for (OurApp app : ourAppList) {
                GetCoinsOurApp row = new GetCoinsOurApp(app.getId(), app.getImageUrl(), app.getName(), app.getRewardAmount(),
                        app.isRewarded(), MyUtils.isPackageInstalled(getContext(), app.getAndroidPackage()), app.getAndroidPackage());
                mGetCoinsList.add(row);
            }
        }
        // add the support us section to the dialog:
        mGetCoinsList.add(new GetCoinsHeader(getString(R.string.coins_dialog_support_us)));
        mGetCoinsList.add(new GetCoinsNormal(R.drawable.background_invite_friend, getString(R.string.invite_friends), getString(R.string.invite_friend_reward),
                ResourcesCompat.getColor(getResources(), R.color.get_coins_normal_background_color, null), GetCoinsNormal.rowType.INVITE_FRIEND));

        // The WhatsApp row appears only when that package is installed on the device.
        if (MyUtils.isPackageInstalled(getContext(), Consts.WHATSAPP_PACKAGE)) {
            GetCoinsNormal shareOnWhatsapp = new GetCoinsNormal(R.drawable.ic_whatsapp, getString(R.string.share_on_whatsapp), getString(R.string.share_on_whatsapp_reward),
                    ResourcesCompat.getColor(getResources(), R.color.whatsapp_color, null), GetCoinsNormal.rowType.WHATSAPP);
            // The stored flag decides whether the row starts in its already-rewarded state.
            shareOnWhatsapp.setRewarded(DataManager.getInstance().isSharedOnWhatsapp());
            mGetCoinsList.add(shareOnWhatsapp);
        }

        GetCoinsNormal likeFacebook = new GetCoinsNormal(R.drawable.ic_facebook_like, getString(R.string.like_on_facebook), getString(R.string.like_on_facebook_reward),
                ResourcesCompat.getColor(getResources(), R.color.facebook_color, null), GetCoinsNormal.rowType.FACEBOOK);
        likeFacebook.setRewarded(DataManager.getInstance().isLikedFacebookPage());
        mGetCoinsList.add(likeFacebook);

        GetCoinsNormal followInstagram = new GetCoinsNormal(R.drawable.ic_instagram_like, getString(R.string.follow_on_instagram), getString(R.string.follow_on_instagram_reward),
                ResourcesCompat.getColor(getResources(), R.color.instagram_color, null), GetCoinsNormal.rowType.INSTAGRAM);
        followInstagram.setRewarded(DataManager.getInstance().isFollowedInstagramPage());
        mGetCoinsList.add(followInstagram);

        mGetCoinsList.add(new GetCoinsNormal(R.drawable.ic_reward_video, getString(R.string.video_reward_text), getString(R.string.video_reward),
                ResourcesCompat.getColor(getResources(), R.color.get_coins_normal_background_color, null), GetCoinsNormal.rowType.VIDEO));

        // The rating row appears only while RatingDialog allows it. onRankUsClick removes the row
        // and turns the prompt off for good.
        if (RatingDialog.shouldShow(getContext())) {
            mGetCoinsList.add(new GetCoinsRankUs());
        }

        // add the purchases section to the dialog:
        List<GetCoinsInAppBilling> inAppBillingList = PurchasesManager.getInstance().getPurchasesListingsDetails();
        GetCoinsSubscription subscriptionListing = PurchasesManager.getInstance().getSubscriptionListing(getContext());
        mGetCoinsList.add(new GetCoinsHeader(getString(R.string.coins_dialog_purchases)));
        // The subscription row always directly follows the purchases header, ahead of any in-app
        // products.
        mGetCoinsList.add(subscriptionListing);
        if (!inAppBillingList.isEmpty()) {
            mGetCoinsList.addAll(inAppBillingList);
        }

        mAdapter = new GetCoinsAdapter(mGetCoinsList, this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if we can mark FACEBOOK page as clicked and rewarded:
        if (mIsReturnFromFacebookPage) {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            mAdapter.onNormalRowTypeRewarded(GetCoinsNormal.rowType.FACEBOOK);
            mIsReturnFromFacebookPage = false;
        }

        // check if we can mark INSTAGRAM page as clicked and rewarded:
        if (mIsReturnFromInstagramPage) {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            mAdapter.onNormalRowTypeRewarded(GetCoinsNormal.rowType.INSTAGRAM);
            mIsReturnFromInstagramPage = false;
        }

        // check if we can mark WHATSAPP share as clicked and rewarded:
        if (mIsReturnFromWhatsappShare) {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            mAdapter.onNormalRowTypeRewarded(GetCoinsNormal.rowType.WHATSAPP);
            mIsReturnFromWhatsappShare = false;
        }

        // to finish the section of checking for our apps (from service) after a user downloaded it
        mAdapter.checkAppDownloaded(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passing null removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
            if (mFacebookRewardedAd != null) {
                mFacebookRewardedAd.destroy();
            }
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onInAppBillingClick(GetCoinsInAppBilling billing) {
        // play click sound on button click:
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);

        // Only the remove-ads product goes through purchaseRemoveAds. Every other product id goes
        // through consumeProduct.
        if (billing.getProductId().equals(PurchasesManager.SKU_REMOVE_ADS)) {
            PurchasesManager.getInstance().purchaseRemoveAds(getBaseActivity());
        } else {
            PurchasesManager.getInstance().consumeProduct(getBaseActivity(), billing.getProductId());
        }
    }

    @Override
    public void onSubscriptionClick(GetCoinsSubscription subscription) {
        // play click sound on button click:
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);
        NavigationManager.getInstance().showSubscriptionDialog(getBaseActivity(), this, subscription.getPrice());
    }

    @Override
    public void onNormalClick(GetCoinsNormal.rowType rowType) {
        // play click sound on button click:
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);

        switch (rowType) {
            case VIDEO:
                // Every video from this row offers the same fixed video bonus.
                AdsManager.showAdmobRewardedAd(getBaseActivity(), this, mAdmobRewardedAd, Consts.RewardedAdType.EXTRA_COINS, Consts.REWARD_VIDEO_BONUS);
                break;
            case FACEBOOK:
                // The coins and the stored flag are granted on the first click, before the
                // page opens. Later clicks only reopen the page and grant nothing.
                if (!DataManager.getInstance().isLikedFacebookPage()) {
                    mIsReturnFromFacebookPage = true;
                    DataManager.getInstance().setFacebookPageLiked();
                    DataManager.getInstance().increaseCoinsByAmount(Consts.REWARD_FACEBOOK_LIKE);
                    FirebaseManager.getInstance().reportEvent(Consts.FREE_COINS_EVENT_NAME, Consts.FREE_COINS_FACEBOOK_PARAMETER_VALUE);
                }
                NavigationManager.getInstance().openFacebookPage(getBaseActivity());
                break;
            case INSTAGRAM:
                // Same one-time rule as FACEBOOK: coins on the first click only, and the page
                // opens every time.
                if (!DataManager.getInstance().isFollowedInstagramPage()) {
                    mIsReturnFromInstagramPage = true;
                    DataManager.getInstance().setFollowedInstagramPage();
                    DataManager.getInstance().increaseCoinsByAmount(Consts.REWARD_INSTAGRAM_FOLLOW);
                    FirebaseManager.getInstance().reportEvent(Consts.FREE_COINS_EVENT_NAME, Consts.FREE_COINS_INSTAGRAM_PARAMETER_VALUE);
                }
                NavigationManager.getInstance().openInstagramPage(getBaseActivity());
                break;
            case WHATSAPP:
                // Same one-time rule again: the first click grants the coins, and every click
                // opens the share.
                if (!DataManager.getInstance().isSharedOnWhatsapp()) {
                    mIsReturnFromWhatsappShare = true;
                    DataManager.getInstance().setSharedOnWhatsapp();
                    DataManager.getInstance().increaseCoinsByAmount(Consts.REWARD_WHATSAPP_SHARE);
                    FirebaseManager.getInstance().reportEvent(Consts.FREE_COINS_EVENT_NAME, Consts.FREE_COINS_WHATSAPP_PARAMETER_VALUE);
                }
                NavigationManager.getInstance().shareOnWhatsapp(getBaseActivity());
                break;
            case INVITE_FRIEND:
                GeneralManager.getInstance().goToInviteFriendView(getBaseActivity(), false);
                break;
        }
    }

    @Override
    public void onRankUsClick() {
        // play click sound on button click:
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);

        // navigate the user to the app page in the market:
        NavigationManager.getInstance().openAppInPlayStore(getBaseActivity(), BuildConfig.APPLICATION_ID);

        // save the choice of the user not to be asked anymore about a rating of the application:
        RatingDialog.showNever(getContext());

        // remove the Rank US row from the dialog:
        mAdapter.onRankUs();
    }

    @Override
    public void onOurAppClick(GetCoinsOurApp ourApp) {
        // Launches the app when its package is installed, and otherwise opens its store page.
        if (MyUtils.isPackageInstalled(getActivity(), ourApp.getAndroidPackage())) {
            // navigate to the game:
            NavigationManager.getInstance().navigateToApp(getBaseActivity(), ourApp.getAndroidPackage());
        } else {
            // open the game download url:
            NavigationManager.getInstance().openAppInPlayStore(getBaseActivity(), ourApp.getAndroidPackage());
        }
    }

    @Override
    public void onOurAppClaimClick(GetCoinsOurApp ourApp) {
        // Any failure below is only logged. If the coin grant or the database update throws, the
        // row is left unchanged.
        try {
            // play cash sound on claim:
            SoundManager.getInstance().playSound(R.raw.got_cash);

            // update rewarded:
            DataManager.getInstance().increaseCoinsByAmount(ourApp.getRewardAmount());
            MyDatabase.getInstance().setRewardedForDownloadOurApp(getRealm(), ourApp.getId());

            // update the row in the dialog:
            mAdapter.onOurAppClaim(ourApp);

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onRemoveAdsPurchased() {
        super.onRemoveAdsPurchased();

        // update the row in the dialog:
        mAdapter.setRemoveAdsVisibility(false);

    }

    @Override
    public void onSubscriptionCanceled() {
        super.onSubscriptionCanceled();

        // update the row in the dialog with the right price:
        mAdapter.onCancelSubscription();
    }

    @Override
    public void onSubscriptionPurchased() {
        super.onSubscriptionPurchased();

        // close subscription dialog:
        NavigationManager.getInstance().closeSubscriptionDialog();

        // update the subscription row in the get coins dialog:
        mAdapter.onPurchasedSubscription();
    }


    @Override
    protected ActionBarItem getActionBarItem() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // play click sound on button click:
        SoundManager.getInstance().playSound(R.raw.sound_letter_click);

        // close the popup with back press:
        getActivity().onBackPressed();
    }

    @Override
    public void onStartSubscriptionClicked() {
        // start to purchase the subscription listing:
        PurchasesManager.getInstance().purchaseSubscription(getBaseActivity(), Consts.PurchaseSubscriptionFrom.COINS_POPUP);
    }

    @Override
    public void onRewardedAdClosed(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int rewardAmount, boolean isRewarded) {
        try {
            // Returns before reloading anything when the fragment is hidden or its activity is
            // gone.
            if (!isVisible() || getActivity() == null || getActivity().isFinishing())
                return;

            // create and load another rewarded ad of the same platform:
            if (adPlatform == Consts.AdPlatform.ADMOB) {
                mAdmobRewardedAd = AdsManager.createAndLoadAdmobRewardedAd(getContext());
            } else {
                mFacebookRewardedAd = AdsManager.createAndLoadFacebookRewardedAd(getContext(), this);
            }

            // show dialog that will navigate to another video ad:
            DialogUtils.showAnotherRewardVideoAdDialog(getBaseActivity(), () -> {
                // The dialog callback can run after the fragment has left its activity, so it is
                // checked again here.
                if (isActivityRunning() && getContext() != null) {
                    AdsManager.showAdmobRewardedAd(getBaseActivity(), this, mAdmobRewardedAd, Consts.RewardedAdType.EXTRA_COINS, Consts.REWARD_VIDEO_BONUS);
                }
            });

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onRewardedAdFailToLoad(Consts.AdPlatform adPlatform, Consts.RewardedAdType rewardedAdType, int rewardAmount) {
        try {
            // if the failed ad is admob ad then we will try to show the facebook ad immediately:
            if (adPlatform == Consts.AdPlatform.ADMOB) {
                if (rewardedAdType == Consts.RewardedAdType.EXTRA_COINS) {
                    AdsManager.showFacebookRewardedAd(mFacebookRewardedAd, this, rewardedAdType, rewardAmount);
                }
            } else {
                // display dialog of failure to load ad and show try later:
                DialogUtils.showAdFailedToLoadDialog(getBaseActivity());
            }

        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }
}
