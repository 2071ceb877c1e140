/*
 * Builds the coins popup list from a mixed list of IGetCoins items. Each item's getType picks both
 * its row layout and how it is bound, and taps go to the two listener interfaces together with the
 * tapped item or row type. The adapter keeps the full list it was given and a filtered copy,
 * mShownItems, of the rows actually displayed. Every state change edits items in the full list and
 * then calls refresh, which rebuilds the filtered copy and redraws everything. The owner calls the
 * on… and check methods after purchases, claims or a store visit so that the rows follow that
 * state.
 */
package com.quateren.logotest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quateren.logotest.R;
import com.quateren.logotest.interfaces.IGetCoins;
import com.quateren.logotest.managers.DataManager;
import com.quateren.logotest.managers.PurchasesManager;
import com.quateren.logotest.type_obj.GetCoinsHeader;
import com.quateren.logotest.type_obj.GetCoinsInAppBilling;
import com.quateren.logotest.type_obj.GetCoinsNormal;
import com.quateren.logotest.type_obj.GetCoinsOurApp;
import com.quateren.logotest.type_obj.GetCoinsRankUs;
import com.quateren.logotest.type_obj.GetCoinsSubscription;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of the coins popup, one row kind per IGetCoins type. Hidden products and a hidden
 * subscription stay in the given list but are not shown.
 */
public class GetCoinsAdapter extends RecyclerView.Adapter<GetCoinsAdapter.ViewHolder> {

    /**
     * The caller's own list object, not a copy, so onRankUs removes the row from that very list.
     */
    private List<IGetCoins> mItems;
    /**
     * Rebuilt from mItems by refresh. Positions, view types and the count all index this list, so
     * it must be rebuilt after any visibility change.
     */
    private List<IGetCoins> mShownItems = new ArrayList<>();
    private IOnInAppBillingClickListener mInAppBillingClickListener;
    private IOnNormalClickListener mNormalClickListener;

    public GetCoinsAdapter(List<IGetCoins> items, IOnInAppBillingClickListener inAppBillingClickListener, IOnNormalClickListener normalClickListener) {
        mItems = items;
        mInAppBillingClickListener = inAppBillingClickListener;
        mNormalClickListener = normalClickListener;
        refresh();
    }

    /**
     * One holder type serves every layout; each bind branch touches only the views its row kind
     * uses.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIconIv, mDoneIv;
        TextView mTitleTv, mDescTv, mPriceTv, mClaimTv;

        ViewHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.iv_icon);
            mDoneIv = itemView.findViewById(R.id.iv_done);
            mTitleTv = itemView.findViewById(R.id.tv_title);
            mDescTv = itemView.findViewById(R.id.tv_desc);
            mPriceTv = itemView.findViewById(R.id.tv_price);
            mClaimTv = itemView.findViewById(R.id.tv_claim);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item type doubles as the view type, so onCreateViewHolder receives the same
        // constant.
        return mShownItems.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // TYPE_NORMAL has no case of its own, so it and any unknown type fall back to the normal
        // row layout.
        switch (viewType) {
            case IGetCoins.TYPE_HEADER:
                layout = R.layout.item_get_coins_header;
                break;
            case IGetCoins.TYPE_IN_APP_BILLING:
                layout = R.layout.item_get_coins_in_app;
                break;
            case IGetCoins.TYPE_RANK_US:
                layout = R.layout.item_get_coins_rank_us;
                break;
            case IGetCoins.TYPE_SUBSCRIPTION:
                layout = R.layout.item_get_coins_subscription;
                break;
            case IGetCoins.TYPE_OUR_APP:
                layout = R.layout.item_get_coins_our_app;
                break;
            default:
                layout = R.layout.item_get_coins_normal;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IGetCoins item = mShownItems.get(position);
        switch (item.getType()) {
            case IGetCoins.TYPE_HEADER:
                holder.mTitleTv.setText(((GetCoinsHeader) item).getTitle());
                break;
            case IGetCoins.TYPE_NORMAL:
                GetCoinsNormal normal = (GetCoinsNormal) item;
                holder.itemView.setBackgroundColor(normal.getColor());
                holder.mIconIv.setImageResource(normal.getImgRes());
                holder.mTitleTv.setText(normal.getTitle());
                holder.mDescTv.setText(normal.getReward());
                // A rewarded row shows a check instead of its reward; a tap still opens its page.
                holder.mDescTv.setVisibility(normal.isRewarded() ? View.GONE : View.VISIBLE);
                holder.mDoneIv.setVisibility(normal.isRewarded() ? View.VISIBLE : View.GONE);
                // The listener gets only the row type; onNormalRowTypeRewarded takes that same
                // type back to mark the rows.
                holder.itemView.setOnClickListener(v -> mNormalClickListener.onNormalClick(normal.getRowType()));
                break;
            case IGetCoins.TYPE_IN_APP_BILLING:
                GetCoinsInAppBilling billing = (GetCoinsInAppBilling) item;
                holder.mIconIv.setImageResource(billing.getImgRes());
                holder.mDescTv.setText(billing.getDesc());
                holder.mPriceTv.setText(billing.getPrice());
                holder.itemView.setOnClickListener(v -> mInAppBillingClickListener.onInAppBillingClick(billing));
                break;
            case IGetCoins.TYPE_SUBSCRIPTION:
                GetCoinsSubscription subscription = (GetCoinsSubscription) item;
                holder.mTitleTv.setText(subscription.getTitle());
                holder.mDescTv.setText(subscription.getDesc());
                holder.mPriceTv.setText(subscription.getPrice());
                holder.itemView.setOnClickListener(v -> mInAppBillingClickListener.onSubscriptionClick(subscription));
                break;
            case IGetCoins.TYPE_RANK_US:
                // Nothing to bind; the row disappears once onRankUs removes it.
                holder.itemView.setOnClickListener(v -> mNormalClickListener.onRankUsClick());
                break;
            case IGetCoins.TYPE_OUR_APP:
                GetCoinsOurApp app = (GetCoinsOurApp) item;
                // A failed image load is only logged, so the rest of the row still binds.
                try {
                    Glide.with(holder.itemView.getContext()).load(app.getImageUrl()).into(holder.mIconIv);
                } catch (Exception e) {
                    Logger.e(Logger.TEST, e.getMessage(), e);
                }
                holder.mTitleTv.setText(app.getName());
                // The reward amount fills the format placeholder of the string resource.
                holder.mDescTv.setText(holder.itemView.getContext().getString(R.string.get_coins_our_app_reward, app.getRewardAmount()));
                holder.mDoneIv.setVisibility(app.isRewarded() ? View.VISIBLE : View.GONE);
                // The claim is offered once the app is installed and until it has paid.
                holder.mClaimTv.setVisibility(app.isInstalled() && !app.isRewarded() ? View.VISIBLE : View.GONE);
                // Both listeners are set again on every bind, so a recycled holder never keeps the
                // claim of another app.
                holder.mClaimTv.setOnClickListener(v -> mNormalClickListener.onOurAppClaimClick(app));
                holder.itemView.setOnClickListener(v -> mNormalClickListener.onOurAppClick(app));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mShownItems.size();
    }

    /**
     * Clears and refills the same list object in mItems order. For example, [header, hidden remove
     * ads, normal] shows the header at position 0 and the normal row at position 1.
     */
    private void refresh() {
        mShownItems.clear();
        for (IGetCoins item : mItems) {
            if (item instanceof GetCoinsInAppBilling && !((GetCoinsInAppBilling) item).isVisible())
                continue;
            if (item instanceof GetCoinsSubscription && !((GetCoinsSubscription) item).isVisible())
                continue;
            mShownItems.add(item);
        }
        // A full reset, because hiding an item can shift the position of every row after it.
        notifyDataSetChanged();
    }

    /**
     * Marks every normal row of this type rewarded, not just the first. The rows stay listed and
     * show the check.
     */
    public void onNormalRowTypeRewarded(GetCoinsNormal.rowType rowType) {
        for (IGetCoins item : mItems) {
            if (item instanceof GetCoinsNormal && ((GetCoinsNormal) item).getRowType() == rowType)
                ((GetCoinsNormal) item).setRewarded(true);
        }
        refresh();
    }

    /**
     * Re-reads which of our apps are installed, so a newly downloaded one offers its claim.
     */
    public void checkAppDownloaded(Context context) {
        for (IGetCoins item : mItems) {
            if (item instanceof GetCoinsOurApp)
                ((GetCoinsOurApp) item).setInstalled(MyUtils.isPackageInstalled(context, ((GetCoinsOurApp) item).getAndroidPackage()));
        }
        refresh();
    }

    public void onRankUs() {
        // Removes through the iterator because removing from the list during a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<IGetCoins> iterator = mItems.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() instanceof GetCoinsRankUs)
                iterator.remove();
        }
        refresh();
    }

    public void onOurAppClaim(GetCoinsOurApp app) {
        // Changes the given object, so a row changes only if that object is one of this adapter's
        // items.
        app.setRewarded(true);
        refresh();
    }

    public void setRemoveAdsVisibility(boolean isVisible) {
        for (IGetCoins item : mItems) {
            // Matches by product id, so every in-app row for the remove ads product is shown or
            // hidden together.
            if (item instanceof GetCoinsInAppBilling && PurchasesManager.SKU_REMOVE_ADS.equals(((GetCoinsInAppBilling) item).getProductId()))
                ((GetCoinsInAppBilling) item).setVisible(isVisible);
        }
        // This refresh also ends onCancelSubscription and onPurchasedSubscription, which call this
        // method last.
        refresh();
    }

    /**
     * The subscription is offered again at its current price, and remove ads unless already bought.
     */
    public void onCancelSubscription() {
        for (IGetCoins item : mItems) {
            if (item instanceof GetCoinsSubscription) {
                ((GetCoinsSubscription) item).setPrice(DataManager.getInstance().getPriceForProductId(PurchasesManager.SKU_KING_USER_SUBSCRIPTION));
                ((GetCoinsSubscription) item).setVisible(true);
            }
        }
        // Remove ads comes back only if it has not been bought; this call also refreshes the list.
        setRemoveAdsVisibility(!DataManager.getInstance().isAdsRemoved());
    }

    /**
     * A subscriber has no ads, so both the subscription and remove ads leave the list.
     */
    public void onPurchasedSubscription() {
        for (IGetCoins item : mItems) {
            if (item instanceof GetCoinsSubscription)
                ((GetCoinsSubscription) item).setVisible(false);
        }
        setRemoveAdsVisibility(false);
    }

    public interface IOnInAppBillingClickListener {
        void onInAppBillingClick(GetCoinsInAppBilling billing);

        void onSubscriptionClick(GetCoinsSubscription subscription);
    }

    public interface IOnNormalClickListener {
        void onNormalClick(GetCoinsNormal.rowType rowType);

        void onRankUsClick();

        void onOurAppClick(GetCoinsOurApp ourApp);

        void onOurAppClaimClick(GetCoinsOurApp ourApp);
    }
}
