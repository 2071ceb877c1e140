// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.facebook.ads;

public class AdError {
    /**
     * Always null, while the SDK's AdError carries a message.
     */
    public String getErrorMessage() {
        return null;
    }
}
