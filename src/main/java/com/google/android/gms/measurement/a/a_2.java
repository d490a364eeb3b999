package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.g.mt;

import java.util.List;
import java.util.Map;

/**
 * Thin wrapper that holds one mt instance and forwards every call to it. It keeps no state of its
 * own, so each method's behaviour is whatever mt does.
 */
public class a_2 {
    private final mt a;

    public a_2(mt sdk) {
        this.a = sdk;
    }

    /**
     * Factory that builds the wrapper from the instance mt.a(context) produces.
     */
    public static a_2 a(Context context) {
        return mt.a(context).a();
    }

    /**
     * Factory variant that passes the origin, key, value and bundle through to mt before wrapping.
     */
    public static a_2 a(Context context, String origin, String key, String value, Bundle bundle) {
        return mt.a(context, origin, key, value, bundle).a();
    }

    public String a() {
        return this.a.e();
    }

    public List<Bundle> a(String origin, String name) {
        return this.a.a(origin, name);
    }

    public Map<String, Object> a(String origin, String name, boolean includeInternal) {
        return this.a.a(origin, name, includeInternal);
    }

    public void a(Activity activity, String screenName, String screenClass) {
        this.a.a(activity, screenName, screenClass);
    }

    public void a(Bundle bundle) {
        this.a.a(bundle);
    }

    public void a(String name) {
        this.a.a(name);
    }

    public void a(String origin, String name, Bundle params) {
        this.a.a(origin, name, params);
    }

    public void a(String origin, String name, Object value) {
        this.a.a(origin, name, value);
    }

    /**
     * Same underlying call as c(Bundle), but with the flag set to true. b() returns the result,
     * while c() discards it.
     */
    public Bundle b(Bundle bundle) {
        return this.a.a(bundle, true);
    }

    public String b() {
        return this.a.f();
    }

    public void b(String name) {
        this.a.b(name);
    }

    public void b(String origin, String name, Bundle params) {
        this.a.b(origin, name, params);
    }

    public int c(String origin) {
        return this.a.c(origin);
    }

    public String c() {
        return this.a.c();
    }

    /**
     * Counterpart of b(Bundle) with the flag false. Nothing is returned.
     */
    public void c(Bundle bundle) {
        this.a.a(bundle, false);
    }

    public String d() {
        return this.a.b();
    }

    public long e() {
        return this.a.d();
    }

    public String f() {
        return this.a.g();
    }
}
