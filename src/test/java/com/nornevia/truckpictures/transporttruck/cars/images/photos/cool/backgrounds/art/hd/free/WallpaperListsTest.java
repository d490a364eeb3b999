/*
 * Tests MainActivity's wallpaper lists and the CacheHelper queries behind them. captions reads
 * tile captions by adapter position. open switches sections through the menu and waits for a new
 * list view, and setOffline clears the active network in Robolectric's ConnectivityManager shadow.
 * The first tests cover paging in latest until an empty page, and the order of most viewed and
 * most rated, first online and then from the cache offline. The others cover the switch to the
 * cache partway through paging, the cached section's orientation filter, and direct cache queries
 * by orientation, colour and sort.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WallpaperListsTest extends AppTestBase {

    /** Captions (category names) of the first n tiles. */
    static List<String> captions(RecyclerView list, int n) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // callers wait for at least n children first.
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_wall_cat)).getText().toString());
        }
        return out;
    }

    /** Opens a section from the menu and waits for its new list to show at least n rows. */
    static RecyclerView open(MainActivity main, int menuId, int listId, int n) {
        // The old view is kept so the wait below accepts only the list the new section creates,
        // not the one still attached.
        View old = main.findViewById(listId);
        shadowOf(main).clickMenuItem(menuId);
        waitFor(() -> main.findViewById(listId) != null && main.findViewById(listId) != old
                && ((RecyclerView) main.findViewById(listId)).getChildCount() >= n);
        return main.findViewById(listId);
    }

    static void setOffline(Context context) {
        // With no active network info, the following loads are expected to come from the cache.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void latestLoadsPageAfterPageUntilAnEmptyPage() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitFor(() -> list.getChildCount() >= 6);
        assertEquals(Arrays.asList("Classic", "Classic", "Cars", "Cars", "Cars", "Trucks"), captions(list, 6));
        // 13 portrait wallpapers in pages of 6, then the progress row
        waitFor(() -> {
            // Scrolling on every poll keeps asking for the next page; 14 items are 13 wallpapers
            // plus the progress row, hidden once an empty page comes back.
            list.scrollBy(0, 5000);
            return list.getAdapter().getItemCount() == 14
                    && list.findViewHolderForAdapterPosition(13) != null
                    && list.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.progressBar)
                    .getVisibility() == View.GONE;
        });
        // Every one of the 13 was cached under latest as its page loaded.
        assertEquals(13, new CacheHelper(main).getWallpapers("latest", "", "", "").size());
    }

    @Test
    public void viewedAndRatedComeInTheirOrderOnlineAndFromTheCacheOffline() {
        MainActivity main = launch();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_wall)).getChildCount() >= 6);
        List<String> latest = Arrays.asList("Classic", "Classic", "Cars", "Cars", "Cars", "Trucks");
        List<String> viewed = Arrays.asList("Cars", "Trucks", "Trucks", "Trucks", "Cars", "Classic");
        List<String> rated = Arrays.asList("Cars", "Trucks", "Trucks", "Trucks", "Cars", "Trucks");
        assertEquals(viewed, captions(open(main, R.id.menu_most_viewed, R.id.rv_wall, 6), 6));
        assertEquals(rated, captions(open(main, R.id.menu_most_rated, R.id.rv_wall, 6), 6));

        // Once offline, each section must come from the cache in the same order it had online.
        setOffline(main);
        assertEquals(latest, captions(open(main, R.id.menu_latest, R.id.rv_wall, 6), 6));
        assertEquals(viewed, captions(open(main, R.id.menu_most_viewed, R.id.rv_wall, 6), 6));
        RecyclerView list = open(main, R.id.menu_most_rated, R.id.rv_wall, 6);
        assertEquals(rated, captions(list, 6));
        assertEquals(main.getString(R.string.most_rated), main.getSupportActionBar().getTitle());
    }

    @Test
    public void aPageLoadAfterTheNetworkIsLostShowsTheWholeCacheInItsOrder() {
        MainActivity main = launch();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_wall)).getChildCount() >= 6);
        RecyclerView list = open(main, R.id.menu_most_viewed, R.id.rv_wall, 6);
        // two pages fill the screen; the next one is asked for on a scroll
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        setOffline(main);
        // it comes from the cache: the latest and the most viewed pages, by views
        List<Wallpaper> cached = new CacheHelper(main).getWallpapers("latest", "views", "", "");
        waitFor(() -> {
            list.scrollBy(0, 5000);
            // The load after going offline fills the list with every cached wallpaper of latest
            // and most viewed sorted by views, plus the progress row, hence the cache size plus
            // one.
            return list.getAdapter().getItemCount() == cached.size() + 1;
        });
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(cached.get(0).getCategoryName(), captions(list, 1).get(0));
    }

    @Test
    public void cachedSectionShowsTheCachedWallpapersOfTheStoredOrientation() {
        MainActivity main = launch();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_wall)).getChildCount() >= 6);
        // commit writes synchronously, so the stored orientation is in place before the next
        // section reads it.
        main.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("orientation", "Landscape").commit();
        open(main, R.id.menu_latest, R.id.rv_wall, 3);
        // online, yet only the cache: the three landscape ones (16, 13, 9), not the portrait ones
        RecyclerView list = open(main, R.id.menu_cached, R.id.rv_wall, 3);
        assertEquals(Arrays.asList("Classic", "Cars", "Trucks"), captions(list, 3));
        // Three landscape tiles plus the progress row.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void cacheQueriesFilterByOrientationAndAnyOfTheColours() {
        CacheHelper cache = new CacheHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Each row gives id, colours, orientation and views, and is stored under both latest and
        // catlist.
        String[][] rows = {{"1", "1", "Portrait", "720"}, {"4", "1,2", "Portrait", "95"},
                {"8", "2,3", "Portrait", "5"}, {"12", "3", "Portrait", "5"}, {"16", "1,3", "Landscape", "410"}};
        for (String[] r : rows) {
            Wallpaper w = new Wallpaper(r[0], "1", "Trucks", "i", "t", r[1], r[3], "1", "4.0", "", "", r[2]);
            cache.addWallpaper(w, "latest");
            cache.addWallpaper(w, "catlist");
        }
        // Portrait with colours 2,3 matches a row holding either colour: 12, 8 and 4, in
        // descending id order; 1 has only colour 1 and 16 is landscape.
        assertEquals(Arrays.asList("12", "8", "4"), ids(cache.getWallpapers("latest", "", "Portrait", "2,3")));
        assertEquals(Arrays.asList("4", "1"), ids(cache.getWallpapers("latest", "", "Portrait", "1")));
        // With views as the sort and no orientation, colour 1 matches 1 (720 views), 16 (410) and
        // 4 (95), highest first.
        assertEquals(Arrays.asList("1", "16", "4"), ids(cache.getWallpapers("latest", "views", "", "1")));
        // With 1, Landscape and an empty string the three-argument query finds only 16, the one
        // landscape row.
        assertEquals(Arrays.asList("16"), ids(cache.getWallpapers("1", "Landscape", "")));
        // With Portrait, an empty string and 2 it returns 12 then 8, the first two of the portrait
        // ids in descending order.
        assertEquals(Arrays.asList("12", "8"), ids(cache.getLimitedWallpapers("Portrait", "", "2")));
    }

    private static List<String> ids(List<Wallpaper> list) {
        List<String> out = new ArrayList<>();
        for (Wallpaper w : list) {
            out.add(w.getId());
        }
        return out;
    }
}
