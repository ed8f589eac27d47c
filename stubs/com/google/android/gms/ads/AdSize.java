/*
 * Stand-in for the AdMob SDK, which no registry here serves: it loads and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    /**
     * Ignores width, unlike the SDK method.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
