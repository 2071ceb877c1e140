/*
 * Stateless IGetCoins entry whose getType always returns TYPE_RANK_US.
 */
package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

public class GetCoinsRankUs implements IGetCoins {
    @Override
    public int getType() {
        return TYPE_RANK_US;
    }
}
