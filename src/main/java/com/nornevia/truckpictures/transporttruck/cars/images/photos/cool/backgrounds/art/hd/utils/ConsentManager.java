/*
 * Asks the Google consent SDK for the user's ad-consent status and, if the status is unknown and
 * the request is in or may be in the EEA, loads and shows the consent form. Every path reports
 * back through the OnDoneListener passed to the constructor: a known status, a failed status
 * update, a closed form and a form error. The form is shown only after it finishes loading.
 * AppConfig.consentPublisherId must be set before requestConsent is called.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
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

    private void showForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    /**
     * Entry point; the result arrives asynchronously in the listener below, not as a return value.
     */
    public void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String id = AppConfig.consentPublisherId;

        consentInformation.requestConsentInfoUpdate(new String[]{id}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("consentStatus", consentStatus.toString());

                switch (consentStatus) {
                    // UNKNOWN shows the form only for EEA or unknown locations; any other UNKNOWN
                    // case falls through and completes like a known status.
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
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
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed update still calls onComplete, so the caller's flow continues without a
                // consent answer.
                Log.e("aaa", "a");
                callback.onComplete();

            }
        });

    }

    /**
     * Builds the form with personalized and non-personalized options and starts loading it. The
     * form appears later, from onConsentFormLoaded.
     */
    public void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string resource is not a valid URL, the exception is only printed and
            // privacyUrl stays null when passed to the builder.
            privacyUrl  = new URL(
                    context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Showing must wait for the load to finish, which is why load() below only
                        // starts the process.
                        showForm();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d("consentStatus_form", consentStatus.toString());
                        // Closing the form ends the flow whatever status was chosen; the choice is
                        // logged here but not otherwise used.
                        callback.onComplete();

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("errorDescription", errorDescription);
                        callback.onComplete();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    /**
     * Gives the SDK's EEA-or-unknown answer for the latest request; it does not make a new
     * request.
     */
    public Boolean isEeaUser() {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }
}
