// Stand-in for the Google Mobile Ads SDK (ads are a service, not rebuilt here): the adapter class that names the extras of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
