/*
 * Drives the OneSignal notification extender directly and checks what it posts and where a tap on
 * it leads. The receive helper builds a received result by hand. It calls the extender's
 * non-public processing method through reflection, then reads the single notification from
 * Robolectric's NotificationManager shadow. Each test unwraps the saved Intent behind the content
 * intent. A category id with a name should open SplashActivity and go on into that category's
 * list. Category 0 with a link should give an ACTION_VIEW of the link. A payload with no extras,
 * or with only some of them, should open SplashActivity.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.NotificationExtenderExample;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

public class NotificationTest extends AppTestBase {

    /** OneSignal hands the received payload to the extender service; returns the posted notification. */
    private static Notification receive(String title, String body, String picture, JSONObject data) throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.title = title;
        result.payload.body = body;
        result.payload.bigPicture = picture;
        result.payload.additionalData = data;
        // The service is built and created through Robolectric so it has a Context to post with,
        // and get() returns the instance the reflective call runs on.
        NotificationExtenderExample service = Robolectric.buildService(NotificationExtenderExample.class).create().get();
        // getDeclaredMethod finds the method by its exact parameter type among those declared on
        // the class itself. setAccessible lets this test class call it from outside.
        Method processing = NotificationExtenderExample.class
                .getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        processing.setAccessible(true);
        // The true return is asserted before the manager is read, so a payload the extender
        // declines fails here rather than at the count below.
        assertEquals(true, processing.invoke(service, result));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, so index 0 on the next line is that one.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void payloadPostsPictureNotificationThatOpensItsCategory() throws Exception {
        // The picture URL points at the test server, so the big-picture style gets a real bitmap;
        // a width above zero shows it was decoded.
        Notification n = receive("New cars", "Fresh wallpapers", server.baseUrl() + "images/wall_red.png",
                new JSONObject().put("cat_id", "2").put("cat_name", "Cars").put("external_link", "false"));
        assertEquals("New cars", n.extras.getString(Notification.EXTRA_TITLE));
        // With a picture, the body is read as the summary text, whereas the linked case without a
        // picture reads it from EXTRA_TEXT.
        assertEquals("Fresh wallpapers", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertTrue(picture != null && picture.getWidth() > 0);

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The test expects launch(open) to end in MainActivity, whose title and first tile caption
        // both name the category from the payload.
        MainActivity main = launch(open);
        assertEquals("Cars", main.getSupportActionBar().getTitle());
        RecyclerView list = main.findViewById(R.id.rv_wall_by_cat);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Cars", ((TextView) list.getChildAt(0).findViewById(R.id.tv_wall_cat)).getText().toString());
    }

    @Test
    public void categoryZeroWithLinkOpensTheLink() throws Exception {
        Notification n = receive("Sale", "See the trucks", null, new JSONObject().put("cat_id", "0")
                .put("cat_name", "").put("external_link", "https://example.com/trucks"));
        assertEquals("See the trucks", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/trucks", open.getDataString());
    }

    @Test
    public void payloadWithoutExtrasOrWithSomeMissingOpensTheApp() throws Exception {
        Notification n = receive("Hello", "New wallpapers", null, null);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // cat_id alone, with no cat_name or external_link, must still fall back to opening the
        // app.
        n = receive("Sale", "See the trucks", null, new JSONObject().put("cat_id", "0"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
