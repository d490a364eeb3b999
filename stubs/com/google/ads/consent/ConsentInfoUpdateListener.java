// Stand-in for the Google consent SDK's ConsentInfoUpdateListener, used by utils/ConsentManager.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status is known (onConsentInfoUpdated). */
    void a(ConsentStatus consentStatus);

    /** The update failed (onFailedToUpdateConsentInfo). */
    void a(String reason);
}
