// Stand-in for the ad consent SDK's ConsentStatus, used by utils/ConsentManager.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
