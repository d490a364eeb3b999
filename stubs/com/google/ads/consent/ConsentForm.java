// Stand-in for the Google consent SDK's ConsentForm (and its Builder), used by utils/ConsentManager.
// load() is immediately "loaded"; show() marks it shown; the host closes it with close(status, adFree),
// which stores the status in ConsentInformation and tells the listener.
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private final boolean adFreeOption;
    private boolean loaded;
    private boolean showing;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyUrl = builder.privacyUrl;
        this.listener = builder.listener;
        this.personalizedOption = builder.personalized;
        this.nonPersonalizedOption = builder.nonPersonalized;
        this.adFreeOption = builder.adFree;
    }

    /** load(): there is nothing to fetch, so the form is loaded at once. */
    public void a() {
        if (privacyUrl == null) {
            if (listener != null) {
                listener.a("No privacy policy URL");
            }
            return;
        }
        loaded = true;
        if (listener != null) {
            listener.a();
        }
    }

    /** show(): only a loaded form can be shown. */
    public void b() {
        if (!loaded) {
            if (listener != null) {
                listener.a("Consent form is not ready to be displayed.");
            }
            return;
        }
        showing = true;
        if (listener != null) {
            listener.b();
        }
    }

    /** Closes the shown form with the user's choice. */
    public void close(ConsentStatus status, boolean userPrefersAdFree) {
        if (!showing) {
            return;
        }
        showing = false;
        ConsentInformation.a(context).setConsentStatus(status);
        if (listener != null) {
            listener.a(status, userPrefersAdFree);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public URL getPrivacyUrl() {
        return privacyUrl;
    }

    public boolean hasPersonalizedOption() {
        return personalizedOption;
    }

    public boolean hasNonPersonalizedOption() {
        return nonPersonalizedOption;
    }

    public boolean hasAdFreeOption() {
        return adFreeOption;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        /** withListener(listener) */
        public Builder a(ConsentFormListener formListener) {
            this.listener = formListener;
            return this;
        }

        /** withPersonalizedAdsOption() */
        public Builder a() {
            this.personalized = true;
            return this;
        }

        /** withNonPersonalizedAdsOption() */
        public Builder b() {
            this.nonPersonalized = true;
            return this;
        }

        /** build() */
        public ConsentForm c() {
            return new ConsentForm(this);
        }

        /** withAdFreeOption() */
        public Builder withAdFreeOption() {
            this.adFree = true;
            return this;
        }
    }
}
