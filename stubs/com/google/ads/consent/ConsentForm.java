// Stand-in for the ad consent SDK's form (and its Builder), used by utils/ConsentManager.
// Loading succeeds at once; the host closes a shown form with close(status, adFree), which stores
// the status in ConsentInformation and tells the listener.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private boolean loaded;
    private boolean showing;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
    }

    /** Loads the form: there is nothing to fetch, so it is loaded at once. */
    public void load() {
        if (privacyUrl == null) {
            listener.onConsentFormError("No privacy policy URL");
            return;
        }
        loaded = true;
        listener.onConsentFormLoaded();
    }

    /** Shows the form; only a loaded form can be shown. */
    public void show() {
        if (!loaded) {
            listener.onConsentFormError("The form is not loaded");
            return;
        }
        showing = true;
        listener.onConsentFormOpened();
    }

    /** Closes the shown form with the user's choice. */
    public void close(ConsentStatus status, boolean userPrefersAdFree) {
        if (!showing) {
            return;
        }
        showing = false;
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, userPrefersAdFree);
    }

    public boolean isShowing() {
        return showing;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        /** Sets the listener. */
        public Builder withListener(ConsentFormListener formListener) {
            this.listener = formListener;
            return this;
        }

        /** Offers personalised ads: the stand-in form shows no choices of its own. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** Offers non-personalised ads. */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
