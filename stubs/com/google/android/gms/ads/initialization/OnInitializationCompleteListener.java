// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): told when the SDK has initialised.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
