// Stand-in for the analytics (measurement) SDK core behind com.google.android.gms.measurement.api.AppMeasurementSdk,
// which forwards every call here. Keeps events, user properties, conditional user
// properties, screen and ad-exposure state in memory; one instance per process.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MeasurementCore {
    /** Most user properties one origin may hold. */
    public static final int MAX_USER_PROPERTIES = 25;

    private static MeasurementCore instance;

    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private final String appId;
    private final String appIdOrigin;
    private final Bundle defaultParams = new Bundle();
    private final List<Bundle> events = new ArrayList<>();
    /** origin -> (name -> value) */
    private final Map<String, Map<String, Object>> userProperties = new LinkedHashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private final List<Bundle> actions = new ArrayList<>();
    private final Map<String, Long> adExposureStart = new HashMap<>();
    private final Map<String, Long> adExposureTotal = new LinkedHashMap<>();
    private String screenName;
    private String screenClass;
    private long eventId;
    private AppMeasurementSdk wrapper;

    private MeasurementCore(Context context, String origin) {
        this.appId = context == null ? "" : context.getPackageName();
        this.appIdOrigin = origin == null ? "app" : origin;
    }

    /** The per-process instance. */
    public static synchronized MeasurementCore getInstance(Context context) {
        return getInstance(context, null, null, null, null);
    }

    /**
     * The per-process instance; the first call fixes the origin. A non-null key sets that user
     * property to value under the origin, and a non-null bundle adds default event parameters.
     */
    public static synchronized MeasurementCore getInstance(Context context, String origin, String key, String value, Bundle bundle) {
        if (instance == null) {
            instance = new MeasurementCore(context, origin);
        }
        if (key != null) {
            instance.setUserProperty(origin == null ? instance.appIdOrigin : origin, key, (Object) value);
        }
        if (bundle != null) {
            synchronized (instance) {
                instance.defaultParams.putAll(bundle);
            }
        }
        return instance;
    }

    /** Drops the instance, e.g. between tests. */
    public static synchronized void reset() {
        instance = null;
    }

    /** The wrapper over this instance. */
    public synchronized AppMeasurementSdk getSdk() {
        if (wrapper == null) {
            wrapper = new AppMeasurementSdk(this);
        }
        return wrapper;
    }

    // ---- events ----

    /** Logs an event: origin, name and params (defaults first, then the given ones). */
    public void logEvent(String origin, String name, Bundle params) {
        Bundle event = new Bundle();
        synchronized (this) {
            event.putString("origin", origin);
            event.putString("name", name);
            Bundle all = new Bundle(defaultParams);
            if (params != null) {
                all.putAll(params);
            }
            event.putBundle("params", all);
            event.putLong("timestamp", System.currentTimeMillis());
            event.putLong("event_id", ++eventId);
            events.add(event);
        }
    }

    /** Next event id (a counter shared with logged events). */
    public synchronized long generateEventId() {
        return ++eventId;
    }

    // ---- user properties ----

    /** Sets a user property for origin; a null value removes it. */
    public synchronized void setUserProperty(String origin, String name, Object value) {
        Map<String, Object> props = userProperties.get(origin);
        if (value == null) {
            if (props != null) {
                props.remove(name);
            }
            return;
        }
        if (props == null) {
            props = new LinkedHashMap<>();
            userProperties.put(origin, props);
        }
        if (!props.containsKey(name) && props.size() >= MAX_USER_PROPERTIES) {
            return;
        }
        props.put(name, value);
    }

    /**
     * User properties of origin (all origins when null) whose name starts with name (all when
     * null or empty). Internal ones (name starting with "_") only with includeInternal.
     */
    public synchronized Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> byOrigin : userProperties.entrySet()) {
            if (origin != null && !origin.equals(byOrigin.getKey())) {
                continue;
            }
            for (Map.Entry<String, Object> p : byOrigin.getValue().entrySet()) {
                String key = p.getKey();
                if (!includeInternal && key.startsWith("_")) {
                    continue;
                }
                if (name != null && !name.isEmpty() && !key.startsWith(name)) {
                    continue;
                }
                result.put(key, p.getValue());
            }
        }
        return result;
    }

    /** Most user properties an origin may set. */
    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    // ---- conditional user properties ----

    /** Sets a conditional user property, replacing one with the same origin and name. */
    public synchronized void setConditionalUserProperty(Bundle property) {
        if (property == null) {
            return;
        }
        Bundle copy = new Bundle(property);
        String origin = copy.getString("origin");
        String name = copy.getString("name");
        removeConditional(origin, name);
        conditionalProperties.add(copy);
    }

    /** Clears the conditional user property origin/name; params are logged as the clear event. */
    public void clearConditionalUserProperty(String origin, String name, Bundle params) {
        boolean removed;
        synchronized (this) {
            removed = removeConditional(origin, name);
        }
        if (removed && params != null && !params.isEmpty()) {
            logEvent(origin, "_cleared_" + name, params);
        }
    }

    /** Conditional user properties of origin (all when null) with the given name (all when null/empty). */
    public synchronized List<Bundle> getConditionalUserProperties(String origin, String name) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle b : conditionalProperties) {
            if (origin != null && !origin.equals(b.getString("origin"))) {
                continue;
            }
            if (name != null && !name.isEmpty() && !name.equals(b.getString("name"))) {
                continue;
            }
            result.add(new Bundle(b));
        }
        return result;
    }

    private boolean removeConditional(String origin, String name) {
        for (int i = 0; i < conditionalProperties.size(); i++) {
            Bundle b = conditionalProperties.get(i);
            if (eq(origin, b.getString("origin")) && eq(name, b.getString("name"))) {
                conditionalProperties.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean eq(String x, String y) {
        return x == null ? y == null : x.equals(y);
    }

    // ---- actions ----

    /** Performs an action bundle; with a response wanted, answers a copy of it, otherwise null. */
    public synchronized Bundle performAction(Bundle action, boolean wantResponse) {
        Bundle copy = action == null ? new Bundle() : new Bundle(action);
        actions.add(copy);
        return wantResponse ? new Bundle(copy) : null;
    }

    // ---- screen ----

    /** Sets the current screen; a null class falls back to the activity's class name. */
    public synchronized void setCurrentScreen(Activity activity, String name, String clazz) {
        screenName = name;
        if (clazz == null && activity != null) {
            clazz = activity.getClass().getSimpleName();
        }
        screenClass = clazz;
    }

    /** Current screen name. */
    public synchronized String getCurrentScreenName() {
        return screenName;
    }

    /** Current screen class. */
    public synchronized String getCurrentScreenClass() {
        return screenClass;
    }

    // ---- ad exposure ----

    /** Begins the ad unit exposure of name. */
    public synchronized void beginAdUnitExposure(String name) {
        adExposureStart.put(name, System.currentTimeMillis());
    }

    /** Ends the ad unit exposure of name and adds its duration. */
    public synchronized void endAdUnitExposure(String name) {
        Long start = adExposureStart.remove(name);
        if (start == null) {
            return;
        }
        long total = adExposureTotal.containsKey(name) ? adExposureTotal.get(name) : 0L;
        adExposureTotal.put(name, total + (System.currentTimeMillis() - start));
    }

    // ---- ids ----

    /** App instance id, generated once per instance. */
    public String getAppInstanceId() {
        return appInstanceId;
    }

    /** App id (the package name). */
    public String getGmpAppId() {
        return appId;
    }

    /** The origin the app id was given with. */
    public String getAppIdOrigin() {
        return appIdOrigin;
    }

    public synchronized List<Bundle> events() {
        return new ArrayList<>(events);
    }
}
