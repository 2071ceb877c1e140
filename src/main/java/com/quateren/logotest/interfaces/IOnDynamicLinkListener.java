/*
 * Result callback for a dynamic link lookup: the deep link, or failure.
 */
package com.quateren.logotest.interfaces;

import android.net.Uri;

public interface IOnDynamicLinkListener {
    void onSuccess(Uri deepLink);
    void onFailure();
}
