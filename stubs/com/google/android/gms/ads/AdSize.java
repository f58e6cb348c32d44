// Stand-in for Google Mobile Ads' AdSize (an ad service, not rebuilt here): a banner's height in dp; the banner
// takes its container's width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int height;

    AdSize(int height) {
        this.height = height;
    }

    /** The standard banner height of 50 dp, at any width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }
}
