// Stand-in for Google's consent library for ads (ads are a service, not rebuilt here): a form that never loads or shows.
package com.google.ads.consent;

import android.content.Context;

public class ConsentForm {

    /**
     * Does nothing; the library loads the form.
     */
    public void load() {
    }

    public void show() {
    }

    public static class Builder {

        public Builder(Context context, String privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}
