// Stand-in for Google's consent library for ads (ads are a service, not rebuilt here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
