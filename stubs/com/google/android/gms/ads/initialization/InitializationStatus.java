// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): the status of its initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
