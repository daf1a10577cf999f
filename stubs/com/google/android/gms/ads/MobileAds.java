// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

import unnamed.AdsInitListener;
import unnamed.AdsInitStatus;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }

    public static void initialize(Context context, AdsInitListener listener) {
        listener.onInitialized(new AdsInitStatus());
    }
}
