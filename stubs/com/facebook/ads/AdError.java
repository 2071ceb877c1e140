// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.facebook.ads;

public class AdError {
    private final String mErrorMessage;

    public AdError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
