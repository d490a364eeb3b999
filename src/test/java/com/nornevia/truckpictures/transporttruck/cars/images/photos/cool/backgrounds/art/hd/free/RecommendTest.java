/*
 * Tests the recommendation screen reached from the main menu. The menu test reads the intent
 * MainActivity starts and builds RecommendActivity from it. It then taps list rows with raw touch
 * events, expecting the first row to open a Play Store market URI and the second a web page. The
 * empty-text test points AppConfig.adsRequestUrl first at a one-off local server that answers an
 * empty JSON array, then at a path on the shared test server that should fail, and reads the text
 * shown in place of the list each time.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetSocketAddress;

public class RecommendTest extends AppTestBase {

    /** A finger tap (down + up) on the middle of the row at index i. */
    static void tapRow(RecyclerView list, int i) {
        View row = list.getChildAt(i);
        // The point is the row's centre in the list's own coordinates, since getLeft and getTop
        // are relative to the parent RecyclerView; a row at left 0 and width 480 gives x = 240.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so the pair reads as a tap
        // rather than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void menuListsTheAdsAndATapOpensStoreOrLink() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_recommend);
        Intent next = shadowOf(main).getNextStartedActivity();
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_recom);
        waitFor(() -> list.getChildCount() == 2);
        tapRow(list, 0);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.truckracing", store.getDataString());
        tapRow(list, 1);
        assertEquals("https://example.com/trucks", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyAnswerShowsNoDataAndAFailedOneTheServerError() throws IOException {
        // Port 0 lets the system pick a free port, which getAddress reads back to build the URL.
        HttpServer none = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        none.createContext("/", ex -> {
            // The declared length 2 matches the two bytes written, so the response is complete
            // once they are sent.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("[]".getBytes());
            ex.close();
        });
        none.start();
        AppConfig.adsRequestUrl = "http://127.0.0.1:" + none.getAddress().getPort() + "/ads?package=";
        assertEquals(getApplication().getString(R.string.no_data_found), emptyText());
        // stop(0) closes the server with no delay. The next URL goes to the shared server at a
        // path named missing, where the screen should show its server error.
        none.stop(0);
        AppConfig.adsRequestUrl = server.baseUrl() + "missing?package=";
        assertEquals(getApplication().getString(R.string.server_error), emptyText());
    }

    /** Opens the screen and returns the text it shows in place of the list. */
    static String emptyText() {
        RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        TextView empty = screen.findViewById(R.id.tv_empty_recom);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        return empty.getText().toString();
    }
}
