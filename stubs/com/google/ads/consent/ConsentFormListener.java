// Stand-in for Google's consent library for ads (ads are a service, not rebuilt here).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormLoaded() {
    }
}
