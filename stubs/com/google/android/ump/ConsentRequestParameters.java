/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which is not served here: the
 * consent form is a local dialog that stores the choice as TCF does.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /** The stand-in has no age-based rules, so the tag changes nothing. */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
