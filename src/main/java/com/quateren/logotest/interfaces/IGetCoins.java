/*
 * Rows offering coins report their kind through getType as one of these constants.
 */
package com.quateren.logotest.interfaces;

public interface IGetCoins {
    int getType();

    int TYPE_HEADER = 0;
    int TYPE_IN_APP_BILLING = 1;
    int TYPE_NORMAL = 2;
    int TYPE_RANK_US = 3;
    int TYPE_SUBSCRIPTION = 4;
    int TYPE_OUR_APP = 5;
}
