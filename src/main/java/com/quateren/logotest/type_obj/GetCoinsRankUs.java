package com.quateren.logotest.type_obj;

import com.quateren.logotest.interfaces.IGetCoins;

public class GetCoinsRankUs implements IGetCoins {
    @Override
    public int getType() {
        // Type code 3 identifies this entry among the IGetCoins kinds.
        return 3;
    }
}
