/*
 * Tests the colour strip on the main screen. The setup enables ads and adds three colours with ids
 * 1 to 3 after the base class has reset AppConfig. In one test, picking blue and pressing Go
 * reloads the newest wallpapers with only that colour. Another test shows the strip hidden when
 * ads are off. A third checks ColorAdapter's selection string directly.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.ColorAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.ColorItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class ColourFilterTest extends AppTestBase {

    @Before
    public void colours() {
        AppConfig.isAdEnabled = true;
        AppConfig.sliders.add(new ColorItem("1", "#ff0000"));
        AppConfig.sliders.add(new ColorItem("2", "#0000ff"));
        AppConfig.sliders.add(new ColorItem("3", "#00ff00"));
    }

    /**
     * A measure spec that forces exactly this size in pixels.
     */
    static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Caption of the child at view index i, not adapter position.
     */
    static String caption(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_wall_cat)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h240dp") // one page fits: no next page loads while Go reloads
    public void pickedColoursAndGoReloadTheLatestWithThoseOnly() {
        MainActivity main = launch();
        RecyclerView colours = main.findViewById(R.id.rv_wall_colors);
        RecyclerView list = main.findViewById(R.id.rv_wall);
        // All three colour chips must show, and the list must show rows beyond the first.
        waitFor(() -> colours.getChildCount() == 3 && list.getChildCount() > 2);
        assertEquals("Classic", caption(list, 1));
        // Index 1 is id 2, #0000ff.
        RecommendTest.tapRow(colours, 1);
        // Go reloads the list using the selected ids.
        main.findViewById(R.id.button_colors_go).performClick();
        // As on a device, the emptied list is laid out before the answer comes.
        list.measure(exactly(list.getWidth()), exactly(list.getHeight()));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Blue (2), portrait, newest first: 10 (Cars), 8, 5, 4, 2 (Trucks), once each.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 2
                && caption(list, 0).equals("Cars"));
        assertEquals("Trucks", caption(list, 1));
        assertEquals(5 + 1, list.getAdapter().getItemCount()); // and the loading row
    }

    @Test
    public void stripIsShownOnlyWithAdsEnabledAndColours() {
        // Overrides the true set in @Before, so the strip is hidden even with three colours
        // present.
        AppConfig.isAdEnabled = false;
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.layout_colors).getVisibility());
    }

    @Test
    public void selectionIsTheTappedIdsInOrderJoinedByCommas() {
        ColorAdapter adapter = new ColorAdapter(RuntimeEnvironment.getApplication(), AppConfig.sliders);
        // With nothing selected the string is empty.
        assertEquals("", adapter.getSelectedColors());
        adapter.toggleSelection(2);
        adapter.toggleSelection(0);
        // Taps on positions 2 and then 0 pick ids 3 and then 1, so the order follows the taps, not
        // the positions.
        assertEquals("3,1", adapter.getSelectedColors());
        adapter.toggleSelection(2);
        adapter.toggleSelection(1);
        // Tapping position 2 again drops id 3, and position 1 adds id 2 after 1, giving "1,2".
        assertEquals("1,2", adapter.getSelectedColors());
    }
}
