// Stand-in for the ad consent SDK's form listener, used by utils/ConsentManager.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form has loaded. */
    public void a() {
    }

    /** The form was closed with the user's choice. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** The form failed. */
    public void a(String errorDescription) {
    }

    /** The form is shown. */
    public void b() {
    }
}
