/*
 * Holds the texts of the subscription row in the get-coins list. Title and description are read
 * from string resources once, in the constructor. The price stays null until setPrice is called,
 * and visibility starts true until setVisible changes it. getType returns TYPE_SUBSCRIPTION so a
 * list of IGetCoins rows can tell this row apart.
 */
package com.quateren.logotest.type_obj;

import android.content.Context;

import com.quateren.logotest.R;
import com.quateren.logotest.interfaces.IGetCoins;

/**
 * The VIP subscription row; hidden while the player is subscribed.
 */
public class GetCoinsSubscription implements IGetCoins {
    private String mTitle;
    private String mDesc;
    /**
     * Null until setPrice is called, so a row shown before the price arrives has no price text.
     */
    private String mPrice;
    private boolean mIsVisible = true;

    public GetCoinsSubscription(Context context) {
        mTitle = context.getString(R.string.get_coins_subscription_title);
        mDesc = context.getString(R.string.get_coins_subscription_desc);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    @Override
    public int getType() {
        return TYPE_SUBSCRIPTION;
    }
}
