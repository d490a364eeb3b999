/*
 * Checks that launching the app lands on MainActivity titled with the latest section, with a list
 * from the test server holding more than one item and a first tile whose caption is not empty.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainWithTheServersLatestWallpapers() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        // The adapter is attached asynchronously, so it is checked for null before its count is
        // read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(main.getString(R.string.latest), main.getSupportActionBar().getTitle());
        waitFor(() -> list.getChildCount() > 0);
        TextView caption = list.getChildAt(0).findViewById(R.id.tv_wall_cat);
        assertTrue(caption.getText().length() > 0);
    }
}
