// Stand-in for the ad consent SDK's ConsentInformation, used by utils/ConsentManager.
// It keeps the consent status and the (debug) geography in memory, one instance per application;
// a test or host sets them with setConsentStatus / setDebugGeography.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private DebugGeography geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation() {
    }

    /** The one instance of the application. */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Drops the instance, e.g. between tests. */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * Asks for the consent status of the publisher ids and answers with the status held. A null id
     * array is an error; empty ids ("" is the app's default) are accepted.
     */
    public void requestConsentInfoUpdate(String[] ids, ConsentInfoUpdateListener listener) {
        if (ids == null) {
            listener.onFailedToUpdateConsentInfo("No publisher ids given");
            return;
        }
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    /** Whether the request comes from the EEA; the stand-in knows no location but the debug geography. */
    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        return geography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public synchronized void setDebugGeography(DebugGeography debugGeography) {
        geography = debugGeography;
    }

    public synchronized ConsentStatus getConsentStatus() {
        return status;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        status = consentStatus;
    }
}
