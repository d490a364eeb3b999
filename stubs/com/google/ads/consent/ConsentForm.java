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
    public void a() {
        if (privacyUrl == null) {
            listener.a("No privacy policy URL");
            return;
        }
        loaded = true;
        listener.a();
    }

    /** Shows the form; only a loaded form can be shown. */
    public void b() {
        if (!loaded) {
            listener.a("The form is not loaded");
            return;
        }
        showing = true;
        listener.b();
    }

    /** Closes the shown form with the user's choice. */
    public void close(ConsentStatus status, boolean userPrefersAdFree) {
        if (!showing) {
            return;
        }
        showing = false;
        ConsentInformation.a(context).setConsentStatus(status);
        listener.a(status, userPrefersAdFree);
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
        public Builder a(ConsentFormListener formListener) {
            this.listener = formListener;
            return this;
        }

        /** Offers personalised ads: the stand-in form shows no choices of its own. */
        public Builder a() {
            return this;
        }

        /** Offers non-personalised ads. */
        public Builder b() {
            return this;
        }

        /** Builds the form. */
        public ConsentForm c() {
            return new ConsentForm(this);
        }
    }
}
