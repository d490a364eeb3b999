package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.OnDoneListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentManager {

    private Context context;
    private ConsentForm consentForm;
    private OnDoneListener callback;

    public ConsentManager(Context context, OnDoneListener callback) {
        this.context = context;
        this.callback = callback;
    }

    private void dismissForm() {
        if (consentForm != null) {
            consentForm.b();
        }
    }

    public void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.a(context);
        String id = AppConfig.consentPublisherId;

        consentInformation.a(new String[]{id}, new ConsentInfoUpdateListener() {
            @Override
            public void a(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());

                switch (consentStatus) {
                    case UNKNOWN:
                        if (ConsentInformation.a(context).f()) {
                            showConsentForm();
                            break;
                        }
                        // otherwise handled like a known status
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        callback.onComplete();
                        break;
                }
            }
            @Override
            public void a(String s) {
                Log.e("aaa", "a");
                callback.onComplete();

            }
        });

    }

    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl  = new URL(
                    context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .a(new ConsentFormListener() {
                    @Override
                    public void a() {
                        dismissForm();
                    }

                    @Override
                    public void a(ConsentStatus consentStatus, Boolean aBoolean) {
                        Log.d("consentStatus_form", consentStatus.toString());
                        callback.onComplete();

                    }

                    @Override
                    public void a(String errorDescription) {
                        Log.d("errorDescription", errorDescription);
                        callback.onComplete();
                    }

                    @Override
                    public void b() {

                    }
                })
                .a()
                .b()
                .c();

        consentForm.a();
    }

    public Boolean isEeaUser() {
        return ConsentInformation.a(context).f();
    }
}
