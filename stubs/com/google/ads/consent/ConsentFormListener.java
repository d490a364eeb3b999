// Stand-in for the Google consent SDK's ConsentFormListener, used by utils/ConsentManager.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form has loaded (onConsentFormLoaded). */
    public void a() {
    }

    /** The form was closed with the user's choice (onConsentFormClosed). */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed (onConsentFormError). */
    public void a(String errorDescription) {
    }

    /** The form is shown (onConsentFormOpened). */
    public void b() {
    }
}
