/*
 * Checks how screens react when the API server refuses a request. A second ApiServer is kept in a
 * static field, so it starts once per JVM, and tests switch AppConfig.apiUrl to it partway
 * through. The refusal has to show in an alert dialog. The wallpaper list keeps what it already
 * showed, and searches end with empty results.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import stubserver.ApiServer;

public class RefusedRequestTest extends AppTestBase {

    static ApiServer refusing;

    @BeforeClass
    public static void startRefusingServer() throws IOException {
        // The null check keeps a single server for every test in the JVM, because the static field
        // is never reset.
        if (refusing == null) {
            refusing = new ApiServer("other-secret").start();
        }
    }

    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists, which lets waitFor poll it; a dialog that lacks the
        // requested view would throw here instead.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h240dp") // page 2 loads only on the scroll below
    public void refusedNextPageShowsTheServersMessageAndKeepsTheList() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The count is taken before the URL is switched, so the equality at the end shows the
        // refused page added nothing.
        int shown = list.getAdapter().getItemCount();
        AppConfig.apiUrl = refusing.apiUrl();
        list.scrollBy(0, 5000);
        waitFor(() -> dialogText(android.R.id.message) != null);
        assertEquals("Invalid sign: unauthorised access", dialogText(android.R.id.message));
        // The title comes from a string resource while the message is the server's own text, so
        // both sources are checked.
        assertEquals(main.getString(R.string.error_unauth_access), dialogText(androidx.appcompat.R.id.alertTitle));
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void searchesShowTheDialogAndNoResults() {
        AppConfig.apiUrl = refusing.apiUrl();
        AppConfig.selectedCategoryName = "truck";
        SearchWallActivity walls = Robolectric.buildActivity(SearchWallActivity.class).setup().get();
        waitFor(() -> dialogText(android.R.id.message) != null);
        assertEquals(0, walls.wallpapers.size());
        // Clearing the shadow's dialogs makes the next wait see the GIF screen's dialog, not the
        // one left by the wallpaper search.
        ShadowDialog.reset();
        SearchGIFActivity gifs = Robolectric.buildActivity(SearchGIFActivity.class).setup().get();
        waitFor(() -> dialogText(android.R.id.message) != null);
        assertEquals(0, gifs.gifList.size());
    }
}
