/*
 * Wraps one Google Play billing client to sell coin packs, ad removal, a subscription and the
 * unlocking of a locked level, and applies each result to the app's stored data. Callers first run
 * initBillingProcessor, which creates the client that every purchase method uses. The client then
 * calls back into the handler methods on this object. When billing is ready, owned items are
 * reloaded, prices are refreshed in the background, and the locally stored subscription and ad
 * flags are matched with the store. Results reach the UI through one optional listener, and the
 * shop screens read cached prices and visibility from the listing methods.
 */
package com.quateren.logotest.managers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quateren.logotest.R;
import com.quateren.logotest.activities.BaseActivity;
import com.quateren.logotest.app.MyApplication;
import com.quateren.logotest.type_obj.GetCoinsInAppBilling;
import com.quateren.logotest.type_obj.GetCoinsSubscription;
import com.quateren.logotest.utils.Consts;
import com.quateren.logotest.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PurchasesManager implements BillingProcessor.IBillingHandler {

    /**
     * Created lazily by getInstance. All callers share it, so the billing callbacks find the
     * listener, level number and source that the purchase calls set earlier.
     */
    private static PurchasesManager instance;
    /**
     * Null until initBillingProcessor runs. Calls made before then throw inside their try blocks
     * and are only logged.
     */
    private BillingProcessor bp;
    /**
     * A single listener slot: each setListener call replaces the previous one, and every callback
     * checks it for null before use.
     */
    private RemoveAdsAndSubscriptionListener removeAdsAndSubscriptionListener;
    /**
     * Stored by purchaseSubscription and read only later, when the store reports the purchase, to
     * pick the analytics value for where the subscription was started.
     */
    private Consts.PurchaseSubscriptionFrom purchaseSubscriptionFrom;
    /**
     * Stored by purchaseOpenLockedLevel and read in userOpenLockedLevel when the purchase
     * succeeds. A second request made before that callback overwrites it.
     */
    private int levelNum;

    /**
     * Coin rewards credited per product and looked up through Product; for example, a completed
     * purchase2 adds 50000 coins.
     */
    private static final int REWARD_AMOUNT_SKU_KING_SUBSCRIPTION = 20000;
    private static final int REWARD_AMOUNT_SKU_PURCHASE1 = 6000;
    private static final int REWARD_AMOUNT_SKU_PURCHASE2 = 50000;
    private static final int REWARD_AMOUNT_SKU_PURCHASE3 = 110000;
    private static final int REWARD_AMOUNT_SKU_PURCHASE4 = 1000000;
    private static final int DEFAULT_REWARD_AMOUNT = 0;


    private static final int IMG_RES_SKU_PURCHASE1 = R.drawable.ic_purchase1;
    private static final int IMG_RES_SKU_PURCHASE2 = R.drawable.ic_purchase2;
    private static final int IMG_RES_SKU_PURCHASE3 = R.drawable.ic_purchase3;
    private static final int IMG_RES_SKU_PURCHASE4 = R.drawable.ic_purchase4;
    private static final int IMG_RES_SKU_REMOVE_ADS = R.drawable.ic_remove_ads;
    private static final int IMG_RES_DEFAULT = 0;

    public static final String SKU_PURCHASE1 = "purchase1";
    public static final String SKU_PURCHASE2 = "purchase2";
    public static final String SKU_PURCHASE3 = "purchase3";
    public static final String SKU_PURCHASE4 = "purchase4";
    public static final String SKU_REMOVE_ADS = "remove_ads";
    public static final String SKU_KING_USER_SUBSCRIPTION = "vip_user";
    public static final String SKU_OPEN_LOCKED_LEVEL = "open_locked_level";

    private PurchasesManager() {

    }


    public static PurchasesManager getInstance() {
        if (instance == null){
            instance = new PurchasesManager();
        }
        return instance;
    }

    /**
     * Builds the billing client with the license key string and this object as its handler, then
     * starts the connection. onBillingInitialized follows once the client is ready.
     */
    public void initBillingProcessor(Context context) {
        Logger.d(Logger.TEST, getClass().getSimpleName(), "init billing processor");
        bp = new BillingProcessor(context, context.getString(R.string.in_app_billing_license_key),this);
        bp.initialize();
    }

    public void setListener(RemoveAdsAndSubscriptionListener removeAdsAndSubscriptionListener) {
        this.removeAdsAndSubscriptionListener = removeAdsAndSubscriptionListener;
    }

    /**
     * Consumes any earlier purchase of productId before starting a new one, so a consumable can be
     * bought again. Coins are credited later in onProductPurchased, not here.
     */
    public void consumeProduct(BaseActivity activity, String productId) {
        try {
            bp.consumePurchase(productId);
            bp.purchase(activity, productId);
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * The level number must be saved before the purchase flow starts, because the success callback
     * carries only the product id.
     */
    public void purchaseOpenLockedLevel(BaseActivity activity, int levelNum){
        try {
            this.levelNum = levelNum;
            bp.consumePurchase(SKU_OPEN_LOCKED_LEVEL);
            bp.purchase(activity, SKU_OPEN_LOCKED_LEVEL);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }


    /**
     * Not consumed first, since ad removal is a one-time item. A repeat buy of an owned item is
     * handled in onBillingError.
     */
    public void purchaseRemoveAds(BaseActivity activity){
        try {
            bp.purchase(activity, SKU_REMOVE_ADS);
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Saves the entry point so that the later analytics event can say where the subscription
     * began.
     */
    public void purchaseSubscription(Activity activity, Consts.PurchaseSubscriptionFrom purchaseSubscriptionFrom) {
        try {
            this.purchaseSubscriptionFrom = purchaseSubscriptionFrom;
            bp.subscribe(activity,SKU_KING_USER_SUBSCRIPTION);
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }


    /**
     * Restores ad removal found on the store with no sound and no analytics, unlike
     * userPurchasedRemoveAds.
     */
    private void userHasHistoryRemoveAdsPurchase() {
        try {
            DataManager.getInstance().setAdsRemoved();

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onRemoveAdsPurchased();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * The analytics source is always the main view value, whichever screen started the purchase.
     */
    private void userPurchasedRemoveAds() {
        try {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            DataManager.getInstance().setAdsRemoved();

            FirebaseManager.getInstance().reportEvent(
                    Consts.PURCHASE_REMOVE_ADS_EVENT_NAME,
                    Consts.PURCHASE_REMOVE_ADS_EVENT_PARAMETER_NAME,
                    Consts.PURCHASE_REMOVE_ADS_EVENT_PURCHASE_FROM_PARAMETER_VALUES.get(Consts.PurchaseRemoveAdsFrom.MAIN_VIEW));

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onRemoveAdsPurchased();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * A new subscription credits 20000 coins and marks the user subscribed. A restored one goes
     * through userHasHistorySubscription and gets no coins.
     */
    private void userPurchasedSubscription() {
        try {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            DataManager.getInstance().increaseCoinsByAmount(REWARD_AMOUNT_SKU_KING_SUBSCRIPTION);
            DataManager.getInstance().setUserSubscribed(true);

            FirebaseManager.getInstance().reportEvent(
                    Consts.PURCHASE_SUBSCRIPTION_EVENT_PARAMETER_NAME,
                    Consts.PURCHASE_SUBSCRIPTION_EVENT_PARAMETER_NAME,
                    Consts.PURCHASE_SUBSCRIPTION_EVENT_PURCHASE_FROM_PARAMETER_VALUES.get(purchaseSubscriptionFrom));

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onSubscriptionPurchased();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    private void userHasHistorySubscription() {
        try {
            DataManager.getInstance().setUserSubscribed(true);

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onSubscriptionPurchased();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Reached from onBillingInitialized when the local flag says subscribed but the store no
     * longer does.
     */
    private void userCanceledSubscription() {
        try {
            DataManager.getInstance().setUserSubscribed(false);

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onSubscriptionCanceled();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /**
     * Shared by all four coin packs. The amount comes from Product; for example, purchase3 gives
     * 110000.
     */
    private void userConsumedProduct(int amount){
        try {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            DataManager.getInstance().increaseCoinsByAmount(amount);
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }


    /**
     * Uses the level number saved by purchaseOpenLockedLevel and passes the same number on to the
     * listener.
     */
    private void userOpenLockedLevel(){
        try {
            SoundManager.getInstance().playSound(R.raw.got_cash);
            DataManager.getInstance().setLevelOpened(levelNum);

            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onOpenLockedLevelPurchased(levelNum);
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    /***
     *
     * @return only the products that is needed to be shown in the purchase listings.
     */
    public List<GetCoinsInAppBilling> getPurchasesListingsDetails() {
        // Builds one entry per listed product. Each price is taken from stored values that
        // updatePurchasePrices fills in, so it may be a default resource price until the store
        // answers.
        List<GetCoinsInAppBilling> purchasesListings = new ArrayList<>();
        for (String productId : Product.getListOfProductListings()) {
            GetCoinsInAppBilling getCoinsInAppBilling = new GetCoinsInAppBilling(Product.getImgResForProductId(productId),
                                                                                 DataManager.getInstance().getPriceForProductId(productId),
                                                                                 Product.getDescForProductId(productId),
                                                                                 productId);
            // Ad removal stays in the list but is hidden once ads are removed or the user is
            // subscribed.
            if (productId.equals(SKU_REMOVE_ADS) &&
               (DataManager.getInstance().isAdsRemoved() || DataManager.getInstance().isUserSubscribed())){
                getCoinsInAppBilling.setVisible(false);
            }

            purchasesListings.add(getCoinsInAppBilling);
        }
        return purchasesListings;
    }


    /**
     * The subscription card carries the stored price and is hidden while the user is subscribed.
     */
    public GetCoinsSubscription getSubscriptionListing(Context context) {
        GetCoinsSubscription subscriptionListing = new GetCoinsSubscription(context);
        subscriptionListing.setPrice(DataManager.getInstance().getPriceForProductId(PurchasesManager.SKU_KING_USER_SUBSCRIPTION));

        if (DataManager.getInstance().isUserSubscribed()) {
            subscriptionListing.setVisible(false);
        }
        return subscriptionListing;
    }

    /**
     * Runs on a background thread so the store queries don't block the caller.
     */
    private void updatePurchasePrices() {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // getListOfProductListings returns a fresh resizable list, so adding the level
                    // product here does not change the shop listing.
                    ArrayList<String> listOfAllProducts = Product.getListOfProductListings();
                    listOfAllProducts.add(Product.OPEN_LOCKED_LEVEL.productId);
                    // Seeds a default price from resources only for ids with no stored price yet.
                    // A price fetched earlier is therefore kept when the store cannot be reached.
                    for (String productId : listOfAllProducts) {
                        if (!DataManager.getInstance().isProductExists(productId)) {
                            DataManager.getInstance().setPriceForProductId(productId, Product.getPriceForProductId(productId));
                        }
                    }

                    // Store prices then overwrite the stored ones. A null result keeps whatever is
                    // already stored.
                    List<SkuDetails> purchaseSkuListDetails = bp.getPurchaseListingDetails(listOfAllProducts);
                    if (purchaseSkuListDetails != null) {
                        for (SkuDetails purchaseSkuDetail : purchaseSkuListDetails) {
                            DataManager.getInstance().setPriceForProductId(purchaseSkuDetail.productId, purchaseSkuDetail.priceText);

                        }
                    }

                    // The subscription is priced by a separate query because it is a subscription
                    // rather than a one-time product.
                    SkuDetails subscriptionListingDetails = bp.getSubscriptionListingDetails(SKU_KING_USER_SUBSCRIPTION);
                    if (subscriptionListingDetails != null) {
                        DataManager.getInstance().setPriceForProductId(subscriptionListingDetails.productId,subscriptionListingDetails.priceText);
                    }
                }catch (Exception e){
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });


    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        try {
            // Routes a finished purchase by product id. Ids not listed here fall to default and
            // are ignored.
            switch (productId) {
                case SKU_KING_USER_SUBSCRIPTION:
                    userPurchasedSubscription();
                    break;
                case SKU_REMOVE_ADS:
                    userPurchasedRemoveAds();
                    break;
                case SKU_OPEN_LOCKED_LEVEL:
                    userOpenLockedLevel();
                    break;
                case SKU_PURCHASE1:
                case SKU_PURCHASE2:
                case SKU_PURCHASE3:
                case SKU_PURCHASE4:
                    userConsumedProduct(Product.getRewardAmountForProductId(productId));
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable throwable) {
        try {
            // 7: item already owned
            if(errorCode == 7) {
                // Ad removal is checked first. If it is owned, the subscription is not checked in
                // this call.
                if (bp.isPurchased(SKU_REMOVE_ADS)) {
                    userHasHistoryRemoveAdsPurchase();
                } else if (bp.isSubscribed(SKU_KING_USER_SUBSCRIPTION)) {
                    userHasHistorySubscription();
                }
            }

            // The listener is told of every error, including code 7 after the owned item has been
            // restored.
            if (removeAdsAndSubscriptionListener != null) {
                removeAdsAndSubscriptionListener.onBillingError(errorCode);
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }

    @Override
    public void onBillingInitialized() {
        try {
            // Guards against this callback arriving before bp is assigned.
            if (bp != null) {
                // Both tasks are queued on background threads. The checks below run on this thread
                // without waiting for them.
                loadOwnedPurchasesFromGoogle();
                updatePurchasePrices();

                boolean userSubscribed = DataManager.getInstance().isUserSubscribed();

                // Matches the stored subscription flag to the store. If stored is true and the
                // store says false, the subscription ends locally. If stored is false and the
                // store says true, it is restored. Equal values change nothing.
                if (userSubscribed && !bp.isSubscribed(SKU_KING_USER_SUBSCRIPTION)){
                    userCanceledSubscription();
                } else if (!userSubscribed && bp.isSubscribed(SKU_KING_USER_SUBSCRIPTION)) {
                    userHasHistorySubscription();
                }
                // This path only ever turns ad removal on, never off.
                if ((!DataManager.getInstance().isAdsRemoved() && bp.isPurchased(SKU_REMOVE_ADS))) {
                    userHasHistoryRemoveAdsPurchase();
                }

            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }
    }


    /**
     * Refreshes the client's cached owned purchases off the calling thread, and does nothing
     * before initBillingProcessor has run.
     */
    public void loadOwnedPurchasesFromGoogle(){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bp != null){
                        bp.loadOwnedPurchasesFromGoogle();
                    }
                }catch (Exception e){
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Frees the billing client's connection. The bp field itself is left set.
     */
    public void releaseBillingProcessor(){
        try {
            if (bp != null){
                Logger.d(Logger.TEST, getClass().getSimpleName(), "Release billing processor");
                bp.release();
            }
        }catch (Exception e){
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    public BillingProcessor getBp() {
        return bp;
    }

    /**
     * Static catalog tying each product id to its image, coin reward, default price string and
     * description string. The lookups scan all values in declaration order and fall back to
     * DEFAULT_PRODUCT when no id matches.
     */
    public enum Product {

        DEFAULT_PRODUCT("", IMG_RES_DEFAULT, DEFAULT_REWARD_AMOUNT, R.string.default_purchase_price, R.string.default_desc),
        KING_USER_SUBSCRIPTION(SKU_KING_USER_SUBSCRIPTION, IMG_RES_DEFAULT, REWARD_AMOUNT_SKU_KING_SUBSCRIPTION, R.string.subscription_default_price, 0),
        REMOVE_ADS(SKU_REMOVE_ADS, IMG_RES_SKU_REMOVE_ADS, DEFAULT_REWARD_AMOUNT, R.string.remove_ads_price, R.string.remove_ads),
        PURCHASE1(SKU_PURCHASE1, IMG_RES_SKU_PURCHASE1, REWARD_AMOUNT_SKU_PURCHASE1, R.string.purchase1_price, R.string.purchase1_reward),
        PURCHASE2(SKU_PURCHASE2, IMG_RES_SKU_PURCHASE2, REWARD_AMOUNT_SKU_PURCHASE2, R.string.purchase2_price, R.string.purchase2_reward),
        PURCHASE3(SKU_PURCHASE3, IMG_RES_SKU_PURCHASE3, REWARD_AMOUNT_SKU_PURCHASE3, R.string.purchase3_price, R.string.purchase3_reward),
        PURCHASE4(SKU_PURCHASE4, IMG_RES_SKU_PURCHASE4, REWARD_AMOUNT_SKU_PURCHASE4, R.string.purchase4_price, R.string.purchase4_reward),
        OPEN_LOCKED_LEVEL(SKU_OPEN_LOCKED_LEVEL, IMG_RES_DEFAULT, DEFAULT_REWARD_AMOUNT, R.string.open_locked_level_default_price, 0);

        private String productId;
        private int descStrRes;
        private int imgRes;
        private int defaultPriceStrRes;
        private int rewardAmount;

        Product(String productId, int imgRes, int rewardAmount, int defaultPriceStrRes, int descStrRes) {
            this.productId = productId;
            this.imgRes = imgRes;
            this.rewardAmount = rewardAmount;
            this.defaultPriceStrRes = defaultPriceStrRes;
            this.descStrRes = descStrRes;
        }


        /**
         * For example, "remove_ads" gives the remove-ads image, while an id with no match gives
         * IMG_RES_DEFAULT.
         */
        private static int getImgResForProductId(String productId){
            for (Product product : Product.values()) {
                if (product.productId.equals(productId)){
                   return  product.imgRes;
                }
            }
            return DEFAULT_PRODUCT.imgRes;
        }

        /**
         * For example, "purchase4" gives 1000000 and "remove_ads" gives 0.
         */
        public static int getRewardAmountForProductId(String productId){
            for (Product product : Product.values()) {
                if (product.productId.equals(productId)){
                    return product.rewardAmount;
                }
            }
            return DEFAULT_PRODUCT.rewardAmount;
        }

        /**
         * Gives the fallback price text from resources, used until a store price is stored. It
         * needs the application context to be available.
         */
        public static String getPriceForProductId(String productId){
            Context context = MyApplication.getInstance().getContext();
            for (Product product : Product.values()) {
                if (product.productId.equals(productId)){
                    return context.getString(product.defaultPriceStrRes);
                }
            }
            return context.getString(DEFAULT_PRODUCT.defaultPriceStrRes);
        }

        public static String getDescForProductId(String productId){
            Context context = MyApplication.getInstance().getContext();
            for (Product product : Product.values()) {
                if (product.productId.equals(productId)){
                    return context.getString(product.descStrRes);
                }
            }
            return context.getString(DEFAULT_PRODUCT.descStrRes);
        }



        /**
         * @return only the products that is needed to be shown in the purchase listings.
         */
        private static ArrayList<String> getListOfProductListings(){
            // The order here is the order of shop entries in getPurchasesListingsDetails. A new
            // ArrayList is made on every call because Arrays.asList is fixed-size and callers add
            // to the result.
            return new ArrayList<String>(Arrays.asList(REMOVE_ADS.productId,
                                                              PURCHASE1.productId,
                                                              PURCHASE2.productId,
                                                              PURCHASE3.productId,
                                                              PURCHASE4.productId));
        }
    }

    /**
     * Receives billing results for the screen that set it. Ad removal, subscription start or
     * restore, cancellation, level unlock and errors each map to one method, while coin packs have
     * no callback here.
     */
    public interface RemoveAdsAndSubscriptionListener {

        public void onRemoveAdsPurchased();

        public void onSubscriptionPurchased();

        public void onSubscriptionCanceled();

        public void onOpenLockedLevelPurchased(int levelNum);

        public void onBillingError(int errorCode);
    }
}
