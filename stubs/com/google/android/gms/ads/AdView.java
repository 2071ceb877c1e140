// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// only the members the app calls; ads "load" at once, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner: an empty view.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * As tall as a phone banner (50 dp), not as its container, as the real AdView measures.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed whatever size is set, while the SDK's smart banner is 32, 50 or 90 dp tall by
        // screen height.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
