/*
 * A title-only row whose getType returns IGetCoins's TYPE_HEADER, which tells it apart from the
 * item rows.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

public class GetCoinsHeader implements IGetCoins {
    private String mTitle;

    public GetCoinsHeader(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
