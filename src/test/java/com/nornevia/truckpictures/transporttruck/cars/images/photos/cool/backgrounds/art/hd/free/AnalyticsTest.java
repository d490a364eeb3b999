/*
 * Checks that the measurement SDK forwards what the app records. The SDK instance got for the
 * application context reports the package name as its app id. Logged events land in
 * MeasurementCore's event list as a name plus a params bundle. User properties come back by name
 * prefix, and conditional properties are kept until they are cleared. MeasurementCore.reset() runs
 * first, so index 0 of the event list is expected to be this test's event.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.measurement.MeasurementCore;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import org.junit.Test;

import java.util.Collections;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void forwardsEventsAndUserPropertiesToTheSdk() {
        MeasurementCore.reset();
        Context context = RuntimeEnvironment.getApplication();
        AppMeasurementSdk analytics = AppMeasurementSdk.getInstance(context);
        assertEquals(context.getPackageName(), analytics.getGmpAppId());

        Bundle params = new Bundle();
        params.putString("item", "truck");
        // The event is read back from the list at index 0, with its params nested as a bundle
        // under "params".
        analytics.logEvent("app", "select_content", params);
        Bundle event = MeasurementCore.getInstance(context).events().get(0);
        assertEquals("select_content", event.getString("name"));
        assertEquals("truck", event.getBundle("params").getString("item"));

        analytics.setUserProperty("app", "fav_colour", "red");
        // The prefix "fav" matches "fav_colour", so the map must hold exactly that one entry.
        assertEquals(Collections.singletonMap("fav_colour", "red"), analytics.getUserProperties("app", "fav", false));

        Bundle conditional = new Bundle();
        conditional.putString("origin", "app");
        conditional.putString("name", "vip");
        // The property is stored under origin "app" and name "vip", and the lookup below uses the
        // same pair.
        analytics.setConditionalUserProperty(conditional);
        assertEquals("vip", analytics.getConditionalUserProperties("app", "vip").get(0).getString("name"));
        // Clearing by the same origin and name must leave no conditional property behind.
        analytics.clearConditionalUserProperty("app", "vip", new Bundle());
        assertTrue(analytics.getConditionalUserProperties("app", "vip").isEmpty());
    }
}
