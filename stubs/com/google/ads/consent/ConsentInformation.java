// Stand-in for the Google consent SDK's ConsentInformation, used by utils/ConsentManager.
// It keeps the consent status and the (debug) geography in memory, one instance per application;
// a test or host sets them with setConsentStatus / setDebugGeography.
package com.google.ads.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private DebugGeography geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
    private final List<String> publisherIds = new ArrayList<>();

    private ConsentInformation() {
    }

    /** getInstance(context): one instance per application. */
    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** Drops the singleton, e.g. between tests. */
    public static synchronized void reset() {
        instance = null;
    }

    /**
     * requestConsentInfoUpdate(publisherIds, listener): answers with the status held. A null id
     * array is an error; empty ids ("" is the app's default) are accepted.
     */
    public void a(String[] ids, ConsentInfoUpdateListener listener) {
        if (ids == null) {
            listener.a("No publisher ids given");
            return;
        }
        ConsentStatus current;
        synchronized (this) {
            publisherIds.clear();
            publisherIds.addAll(Arrays.asList(ids));
            current = status;
        }
        listener.a(current);
    }

    /** isRequestLocationInEeaOrUnknown(): true when the geography says EEA. */
    public synchronized boolean f() {
        return geography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    /** getDebugGeography() */
    public synchronized DebugGeography c() {
        return geography;
    }

    public synchronized void setDebugGeography(DebugGeography debugGeography) {
        geography = debugGeography == null ? DebugGeography.DEBUG_GEOGRAPHY_DISABLED : debugGeography;
    }

    public synchronized ConsentStatus getConsentStatus() {
        return status;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        status = consentStatus == null ? ConsentStatus.UNKNOWN : consentStatus;
    }

    /** The publisher ids of the last update request. */
    public synchronized List<String> getPublisherIds() {
        return new ArrayList<>(publisherIds);
    }
}
