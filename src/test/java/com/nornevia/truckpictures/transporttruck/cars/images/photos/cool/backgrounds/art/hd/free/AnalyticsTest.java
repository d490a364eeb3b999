package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.internal.g.mt;
import com.google.android.gms.measurement.a.a_2;

import org.junit.Test;

import java.util.Collections;

public class AnalyticsTest extends AppTestBase {

    @Test
    public void forwardsEventsAndUserPropertiesToTheSdk() {
        mt.reset();
        Context context = RuntimeEnvironment.getApplication();
        a_2 analytics = a_2.a(context);
        assertEquals(context.getPackageName(), analytics.d());

        Bundle params = new Bundle();
        params.putString("item", "truck");
        analytics.a("app", "select_content", params);
        Bundle event = mt.a(context).events().get(0);
        assertEquals("select_content", event.getString("name"));
        assertEquals("truck", event.getBundle("params").getString("item"));

        analytics.a("app", "fav_colour", (Object) "red");
        assertEquals(Collections.singletonMap("fav_colour", "red"), analytics.a("app", "fav", false));

        Bundle conditional = new Bundle();
        conditional.putString("origin", "app");
        conditional.putString("name", "vip");
        analytics.a(conditional);
        assertEquals("vip", analytics.a("app", "vip").get(0).getString("name"));
        analytics.b("app", "vip", new Bundle());
        assertTrue(analytics.a("app", "vip").isEmpty());
    }
}
