/*
 * Runs six API tasks against a local MockWebServer that gives each one the same reply, then checks
 * the string each task reports to its listener. Both a well-formed JSON reply and an HTML page are
 * tried. runAll points the static AppConfig.apiUrl at the server before WallpaperApi and the tasks
 * are built. It then waits for each listener in turn and checks that every recorded request is a
 * POST to /api.php whose form body starts with "data=". Got folds whichever callback a task uses
 * into one string.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ProgressListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.WallpaperListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.ActionStatusTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.RatingFetchTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.StatusFetchTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.StatusMessageTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.UserFetchTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.UserInfoTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import org.junit.Test;

import java.net.InetAddress;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ApiTasksTest extends AppTestBase {

    /** Records what a task reports, whichever listener it takes. */
    static class Got implements RequestListener, WallpaperListListener, ProgressListener {
        /**
         * Volatile, so a write from whichever thread runs the callback is seen by the polling in
         * waitFor. It stays null until the task reports.
         */
        volatile String text;

        @Override public void onComplete() { }
        /**
         * Three-field form, for example "1|1|Done" for result 1, status 1 and message Done.
         */
        @Override public void onResult(String result, String status, String message) {
            text = result + "|" + status + "|" + message;
        }
        /**
         * Five-field form, for example "1|1||7|Ann" when the message is empty, the id is 7 and the
         * name is Ann.
         */
        @Override public void onResult(String result, String status, String message, String id, String name) {
            text = result + "|" + status + "|" + message + "|" + id + "|" + name;
        }
        /**
         * Keeps only the result and the rate and drops the status, so a reply with total_rate 4.5
         * gives "true|4.5".
         */
        @Override public void onProgress(String result, String status, float rate) {
            text = result + "|" + rate;
        }
    }

    /** Runs the six tasks, in the order rating, user, user info, status, action, message, against one reply. */
    private static String[] runAll(String reply) throws Exception {
        // One queued reply for each of the six tasks. The server hands them out in order.
        MockWebServer mock = new MockWebServer();
        for (int i = 0; i < 6; i++) {
            mock.enqueue(new MockResponse().setBody(reply));
        }
        // Port 0 lets the system pick a free port on the loopback address.
        mock.start(InetAddress.getByName("127.0.0.1"), 0);
        // Must be set before the tasks are made, since they reach the server through this static
        // URL.
        AppConfig.apiUrl = mock.url("/api.php").toString();
        WallpaperApi api = new WallpaperApi(RuntimeEnvironment.getApplication());
        Got[] got = {new Got(), new Got(), new Got(), new Got(), new Got(), new Got()};
        // One body is built once and handed to all six tasks.
        RequestBody body = api.buildRequest("user_action", 0, "7", "", "", "", "3", "Ann", "ann@example.com", "pw",
                "555", "4", "", "");
        new RatingFetchTask(got[0], body).execute();
        new UserFetchTask(got[1], body).execute();
        new UserInfoTask(got[2], body).execute(new String[0]);
        new StatusFetchTask(got[3], body).execute();
        new ActionStatusTask(got[4], body).execute(new String[0]);
        new StatusMessageTask(got[5], body).execute(new String[0]);
        String[] texts = new String[6];
        for (int i = 0; i < 6; i++) {
            Got g = got[i];
            // g is a copy of got[i] that the lambda can capture. Each wait has its own timeout in
            // waitFor.
            waitFor(() -> g.text != null);
            texts[i] = g.text;
            // Requests are taken in arrival order, which need not match task i. Every request gets
            // the same check, so the pairing does not matter.
            RecordedRequest request = mock.takeRequest();
            assertEquals("POST /api.php", request.getMethod() + " " + request.getPath());
            assertTrue(request.getBody().readUtf8().startsWith("data="));
        }
        mock.shutdown();
        return texts;
    }

    @Test
    public void tasksReportWhatTheReplyHolds() throws Exception {
        // Cleared so that the name check below proves the user info task set the current user from
        // this reply.
        AppConfig.currentUser = null;
        // One object in the HD_WALLPAPER array serves all six tasks, and each reads its own fields
        // from it.
        String[] got = runAll("{\"HD_WALLPAPER\":[{\"success\":\"1\",\"MSG\":\"Done\",\"total_rate\":\"4.5\","
                + "\"user_id\":\"7\",\"name\":\"Ann\",\"email\":\"ann@example.com\",\"phone\":\"555\"}]}");
        assertEquals("true|4.5", got[0]);
        // The user fetch reports result 1, status 1, an empty message, id 7 and name Ann.
        assertEquals("1|1||7|Ann", got[1]);
        // The user info task reports an empty message even though the reply has MSG.
        assertEquals("1|1|", got[2]);
        assertEquals("Ann", AppConfig.currentUser.getName());
        assertEquals("1|1|Done", got[3]);
        assertEquals("1|1|Done", got[4]);
        assertEquals("1|1|Done", got[5]);
    }

    @Test
    public void malformedReplyTakesTheErrorPath() throws Exception {
        // An HTML page cannot be read as JSON, so every task falls back to its error values.
        String[] got = runAll("<html>oops</html>");
        // On error the rating task reports false with a rate of 0.0.
        assertEquals("false|0.0", got[0]);
        // The five-field form becomes result 0, status 0 and three empty fields.
        assertEquals("0|0|||", got[1]);
        // Indices 2 to 5 are the four tasks that use the three-field form.
        for (int i = 2; i < 6; i++) {
            assertEquals("0|0|", got[i]);
        }
    }
}
