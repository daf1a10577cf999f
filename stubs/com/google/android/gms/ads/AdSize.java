// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Ignores the width, unlike the SDK.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
