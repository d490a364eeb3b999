/*
 * Tests the wallpaper and GIF searches. The search helper launches MainActivity, expands a menu
 * item's SearchView and submits the query. The query must land in AppConfig.selectedCategoryName,
 * and the helper returns the intent for the screen that starts. Tests build that screen from the
 * intent and check the order of matches, opening details from the first tile, narrowing results
 * with the colour strip, and the empty text when nothing matches.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.ColorItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {

    /** Submits the query in the MainActivity menu item's SearchView; returns the screen it opens. */
    static Intent search(int menuId, String query) {
        MainActivity main = launch();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu().findItem(menuId);
        // Expanding the item puts its SearchView on screen; setQuery with true as the second
        // argument also submits, as the search key would.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, true);
        assertEquals(query, AppConfig.selectedCategoryName);
        return shadowOf(main).getNextStartedActivity();
    }

    static void tapFirstTile(RecyclerView grid) {
        // Tiles appear after the asynchronous load, so the click waits for the first child.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.my_image_view).performClick();
    }

    @Test
    public void wallpaperSearchShowsMatchesAndOpensDetails() {
        Intent next = search(R.id.menu_search, "lorry");
        assertEquals(SearchWallActivity.class.getName(), next.getComponent().getClassName());
        SearchWallActivity screen = Robolectric.buildActivity(SearchWallActivity.class, next).setup().get();
        waitFor(() -> screen.wallpapers.size() > 0);
        // The query lorry yields exactly two matches, 7 then 5.
        assertEquals("7", screen.wallpapers.get(0).getId());
        assertEquals("5", screen.wallpapers.get(1).getId());
        assertEquals(2, screen.wallpapers.size());
        tapFirstTile(screen.findViewById(R.id.rv_wall_by_cat));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // pos 0 indexes AppConfig.wallpapers, which now holds the search results, so entry 0 is
        // wallpaper 7.
        assertEquals(0, details.getIntExtra("pos", -1));
        assertEquals("7", AppConfig.wallpapers.get(0).getId());
    }

    @Test
    public void gifSearchOpensTheTappedGif() {
        Intent next = search(R.id.menu_search_gif, "truck");
        assertEquals(SearchGIFActivity.class.getName(), next.getComponent().getClassName());
        SearchGIFActivity screen = Robolectric.buildActivity(SearchGIFActivity.class, next).setup().get();
        waitFor(() -> screen.gifList.size() > 0);
        assertEquals(2, screen.gifList.size());
        tapFirstTile(screen.findViewById(R.id.rv_wall_by_cat));
        Intent gif = shadowOf(screen).getNextStartedActivity();
        assertEquals(GIFsDetailsActivity.class.getName(), gif.getComponent().getClassName());
        // The GIF intent's pos indexes AppConfig.categories, where the tapped first GIF has id 3.
        assertEquals("3", AppConfig.categories.get(gif.getIntExtra("pos", -1)).getId());
        // Building GIFsDetailsActivity from that intent checks that it starts without throwing.
        Robolectric.buildActivity(GIFsDetailsActivity.class, gif).setup();
    }

    @Test
    public void colourStripNarrowsTheResults() {
        AppConfig.isAdEnabled = true;
        // Two colour items give the strip exactly two rows, so row index 1 below is the second
        // colour.
        AppConfig.sliders.add(new ColorItem("1", "#ff0000"));
        AppConfig.sliders.add(new ColorItem("2", "#0000ff"));
        Intent next = search(R.id.menu_search, "truck");
        SearchWallActivity screen = Robolectric.buildActivity(SearchWallActivity.class, next).setup().get();
        RecyclerView colours = screen.findViewById(R.id.rv_wall_colors);
        // Eight matches for truck load before filtering; the wait needs both the strip rows and
        // the full result list.
        waitFor(() -> colours.getChildCount() == 2 && screen.wallpapers.size() == 8);
        RecommendTest.tapRow(colours, 1);
        screen.findViewById(R.id.button_colors_go).performClick();
        // Choosing the second colour and pressing Go narrows eight results to four, expected to
        // run from 8 down to 2.
        waitFor(() -> screen.wallpapers.size() == 4);
        assertEquals("8", screen.wallpapers.get(0).getId());
        assertEquals("2", screen.wallpapers.get(3).getId());
    }

    @Test
    public void noMatchShowsTheEmptyText() {
        // The screen is built without an intent, since it reads the query from
        // AppConfig.selectedCategoryName; no wallpaper matches, so the list should be GONE and the
        // empty text VISIBLE.
        AppConfig.selectedCategoryName = "zeppelin";
        SearchWallActivity screen = Robolectric.buildActivity(SearchWallActivity.class).setup().get();
        View empty = screen.findViewById(R.id.tv_empty_wallcat);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rv_wall_by_cat).getVisibility());
    }
}
