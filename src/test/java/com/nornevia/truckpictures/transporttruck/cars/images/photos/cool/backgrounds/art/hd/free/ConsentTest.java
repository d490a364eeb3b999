/*
 * Checks how the splash screen reacts to the stored consent status. The base setup resets
 * ConsentInformation. With the EEA debug geography and a known status, the splash goes straight on
 * to MainActivity. With the status unknown, it starts nothing. A ConsentManager then shows its
 * form, read from a private field by reflection. Closing the form with a status calls the
 * manager's callback and stores that status.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.ConsentManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class ConsentTest extends AppTestBase {

    @Test
    public void knownStatusGoesOnToMain() {
        ConsentInformation info = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        info.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        info.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownStatusInEeaShowsFormWhoseCloseCallsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConsentInformation.getInstance(context).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No next activity, so the splash is waiting on consent.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // An array, so the lambda can flip the flag.
        boolean[] done = {false};
        ConsentManager manager = new ConsentManager(context, () -> done[0] = true);
        manager.requestConsent();
        // The name must match the private field exactly, or this throws NoSuchFieldException at
        // run time.
        Field field = ConsentManager.class.getDeclaredField("consentForm");
        field.setAccessible(true);
        ConsentForm form = (ConsentForm) field.get(manager);
        // The form is showing, and the callback has not run before it closes.
        assertTrue(form.isShowing() && !done[0]);
        form.close(ConsentStatus.PERSONALIZED, false);
        assertTrue(done[0]);
        // The status chosen on close becomes the stored one.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(context).getConsentStatus());
    }
}
