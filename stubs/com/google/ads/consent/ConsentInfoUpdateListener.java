// Stand-in for the ad consent SDK's status listener, used by utils/ConsentManager.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status is known. */
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The status could not be had. */
    void onFailedToUpdateConsentInfo(String reason);
}
