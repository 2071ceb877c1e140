/*
 * onSuccess is generic per call, so an implementation sees the result only as an unbounded T.
 */
package com.quateren.logotest.interfaces;

public interface IOnServerResponseListener {
    <T> void onSuccess(T t);

    void onFailure();
}
