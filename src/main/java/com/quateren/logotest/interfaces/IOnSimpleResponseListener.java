/*
 * Server callback reporting success or failure with no data.
 */
package com.quateren.logotest.interfaces;

public interface IOnSimpleResponseListener {
    void onSuccess();
    void onFailure();
}
