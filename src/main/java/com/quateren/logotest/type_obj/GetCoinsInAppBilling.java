/*
 * Holds what a purchase row shows and which product it buys; getType returns TYPE_IN_APP_BILLING
 * among IGetCoins rows.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

/**
 * A store product row; a hidden row (e.g. remove ads once bought) is left out of the list.
 */
public class GetCoinsInAppBilling implements IGetCoins {
    /**
     * An int Android resource id.
     */
    private int mImgRes;
    /**
     * The price as text, shown unchanged; no numeric amount is kept.
     */
    private String mPrice;
    private String mDesc;
    private String mProductId;
    /**
     * Starts visible; only setVisible changes this.
     */
    private boolean mIsVisible = true;

    public GetCoinsInAppBilling(int imgRes, String price, String desc, String productId) {
        mImgRes = imgRes;
        mPrice = price;
        mDesc = desc;
        mProductId = productId;
    }

    public int getImgRes() {
        return mImgRes;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    @Override
    public int getType() {
        return TYPE_IN_APP_BILLING;
    }
}
