// Stand-in for Google's consent library for ads (ads are a service, not rebuilt here): a form that never loads or shows.
package com.google.ads.consent;

import android.content.Context;

public class ConsentForm {

    /** Loads the form. */
    public void m() {
    }

    /** Shows the form. */
    public void n() {
    }

    public static class Builder {

        public Builder(Context context, String privacyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            return this;
        }

        /** With the personalised ads option. */
        public Builder j() {
            return this;
        }

        /** With the non-personalised ads option. */
        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return build();
        }

        public ConsentForm build() {
            return new ConsentForm();
        }
    }
}
