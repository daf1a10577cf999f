// Stand-in for Google's consent library for ads (ads are a service, not rebuilt here): no consent service answers here.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    /** Whether the user is in the EEA or unknown: no user is known here. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    /**
     * Always fails; the library asks a server.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("no consent service here");
    }
}
