/*
 * Covers favourites. The like button on a main-list row adds a wallpaper to favourites, and
 * pressing it again removes it, each with its own snackbar. The favourites screen lists liked
 * wallpapers, and a tap opens the details screen with a "pos" index into AppConfig.wallpapers. A
 * pager page keeps its list when its view is rebuilt. Test mode adds a GIF tab that lists liked
 * GIFs. The helpers find a row's like button, read the snackbar text and open the favourites
 * screen.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavouritesTest extends AppTestBase {

    /**
     * The row's holder must be laid out, or the lookup returns null.
     */
    private static LikeButton like(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.button_wall_fav);
    }

    /**
     * Waits until a snackbar text view exists in the window, then returns its text.
     */
    private static String snackbar(MainActivity main) {
        waitFor(() -> main.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) main.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Keeps the current container before the menu click and waits for a different one. That way a
     * container left from an earlier visit is not returned.
     */
    private static RecyclerView favourites(MainActivity main) {
        View old = main.findViewById(R.id.container_fav);
        shadowOf(main).clickMenuItem(R.id.menu_favourites);
        waitFor(() -> main.findViewById(R.id.container_fav) != null && main.findViewById(R.id.container_fav) != old
                && main.findViewById(R.id.container_fav).findViewById(R.id.rv_wall) != null);
        return main.findViewById(R.id.container_fav).findViewById(R.id.rv_wall);
    }

    @Test
    public void likedWallpapersAreListedAndATapOpensThatOne() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        // Waits for at least six rows, so positions 0 to 3 are laid out.
        waitFor(() -> list.getChildCount() >= 6);
        like(list, 1).performClick();   // 14, Classic
        assertEquals(main.getString(R.string.added_to_fav), snackbar(main));
        like(list, 3).performClick();   // 11, Cars

        RecyclerView favs = favourites(main);
        // Two rows, one for each like.
        waitFor(() -> favs.getChildCount() == 2);
        // Row 1 holds 11 (Cars), the later of the two likes, since 14 is Classic.
        assertEquals("Cars", WallpaperListsTest.captions(favs, 2).get(1));
        assertTrue(like(favs, 1).isLiked());
        View image = favs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_image_view);
        // taps within a second of the screen's start are ignored; tap until one opens
        waitFor(() -> {
            image.performClick();
            // Peeking does not take the intent, so the get below still returns it.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The "pos" extra indexes AppConfig.wallpapers, which must hold id 11 at that index.
        assertEquals("11", AppConfig.wallpapers.get(details.getIntExtra("pos", -1)).getId());

        // the pager keeps the page and gives it a new view: the favourites show again
        FragmentManager pages = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout)
                .getChildFragmentManager();
        // The first page is the wallpaper favourites.
        Fragment page = pages.getFragments().get(0);
        // commitNow runs detach and attach at once, so the page's view is destroyed and then
        // created again.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        RecyclerView again = page.getView().findViewById(R.id.rv_wall);
        waitFor(() -> again.getChildCount() == 2);
        assertEquals("Cars", WallpaperListsTest.captions(again, 2).get(1));
    }

    @Test
    public void likingAgainRemovesTheFavourite() {
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitFor(() -> list.getChildCount() >= 6);
        // Two presses on the same button add and then remove, so the last snackbar reports the
        // removal.
        like(list, 0).performClick();
        like(list, 0).performClick();
        assertEquals(main.getString(R.string.removed_from_fav), snackbar(main));
        RecyclerView favs = favourites(main);
        // No favourites are left, so the adapter is empty and the empty label shows.
        assertEquals(0, favs.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.container_fav).findViewById(R.id.tv_empty_wall).isShown());
    }

    @Test
    public void testModeAddsTheFavouriteGifsTab() {
        MainActivity main = launch();
        favourites(main);
        // Test mode is off after the base setup, so there is one tab and the tab bar is hidden.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container_fav)).getAdapter().getCount());
        assertFalse(main.findViewById(R.id.ll_fav).isShown());

        // The category name set here is the one SearchGIFActivity lists GIFs for.
        AppConfig.selectedCategoryName = "truck";
        SearchGIFActivity search = Robolectric.buildActivity(SearchGIFActivity.class).setup().get();
        RecyclerView gifs = search.findViewById(R.id.rv_wall_by_cat);
        waitFor(() -> gifs.getChildCount() == 2);
        like(gifs, 1).performClick();   // GIF 1

        // Test mode is turned on before the favourites screen is opened again, so the new pager
        // gets the GIF tab.
        AppConfig.isTestMode = true;
        favourites(main);
        ViewPager pager = main.findViewById(R.id.container_fav);
        main.findViewById(R.id.tv_tabs_gif).performClick();
        // The GIF tab is current once both pages exist.
        waitFor(() -> pager.getCurrentItem() == 1 && pager.getChildCount() == 2);
        RecyclerView gifTab = pager.getChildAt(1).findViewById(R.id.rv_wall);
        waitFor(() -> gifTab.getChildCount() == 1);
        assertEquals(1, gifTab.getAdapter().getItemCount());
        // The one GIF liked in the search screen shows as liked here.
        assertTrue(like(gifTab, 0).isLiked());
    }
}
