package com.google.android.gms.measurement.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementCore;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper that holds one MeasurementCore instance and forwards every call to it. It keeps no
 * state of its own, so each method's behaviour is whatever MeasurementCore does.
 */
public class AppMeasurementSdk {
    private final MeasurementCore sdk;

    public AppMeasurementSdk(MeasurementCore sdk) {
        this.sdk = sdk;
    }

    /**
     * Factory that builds the wrapper from the instance MeasurementCore.getInstance(context) produces.
     */
    public static AppMeasurementSdk getInstance(Context context) {
        return MeasurementCore.getInstance(context).getSdk();
    }

    /**
     * Factory variant that passes the origin, key, value and bundle through to MeasurementCore before wrapping.
     */
    public static AppMeasurementSdk getInstance(Context context, String origin, String key, String value, Bundle bundle) {
        return MeasurementCore.getInstance(context, origin, key, value, bundle).getSdk();
    }

    public String getAppInstanceId() {
        return this.sdk.getAppInstanceId();
    }

    public List<Bundle> getConditionalUserProperties(String origin, String name) {
        return this.sdk.getConditionalUserProperties(origin, name);
    }

    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        return this.sdk.getUserProperties(origin, name, includeInternal);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        this.sdk.setCurrentScreen(activity, screenName, screenClass);
    }

    public void setConditionalUserProperty(Bundle bundle) {
        this.sdk.setConditionalUserProperty(bundle);
    }

    public void beginAdUnitExposure(String name) {
        this.sdk.beginAdUnitExposure(name);
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.sdk.logEvent(origin, name, params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        this.sdk.setUserProperty(origin, name, value);
    }

    /**
     * Same underlying call as performAction(Bundle), but with the flag set to true.
     * performActionWithResponse() returns the result, while performAction() discards it.
     */
    public Bundle performActionWithResponse(Bundle bundle) {
        return this.sdk.performAction(bundle, true);
    }

    public String getCurrentScreenName() {
        return this.sdk.getCurrentScreenName();
    }

    public void endAdUnitExposure(String name) {
        this.sdk.endAdUnitExposure(name);
    }

    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        this.sdk.clearConditionalUserProperty(origin, name, params);
    }

    public int getMaxUserProperties(String origin) {
        return this.sdk.getMaxUserProperties(origin);
    }

    public String getCurrentScreenClass() {
        return this.sdk.getCurrentScreenClass();
    }

    /**
     * Counterpart of performActionWithResponse(Bundle) with the flag false. Nothing is returned.
     */
    public void performAction(Bundle bundle) {
        this.sdk.performAction(bundle, false);
    }

    public String getGmpAppId() {
        return this.sdk.getGmpAppId();
    }

    public long generateEventId() {
        return this.sdk.generateEventId();
    }

    public String getAppIdOrigin() {
        return this.sdk.getAppIdOrigin();
    }
}
