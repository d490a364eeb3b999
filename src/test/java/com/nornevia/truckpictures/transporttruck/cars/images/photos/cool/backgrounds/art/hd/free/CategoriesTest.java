/*
 * Drives the categories screen inside MainActivity. Opening a category shows its wallpapers under
 * the category name, and back returns to the list. Pages seen while online are then shown again
 * offline from the cache. Rows are tapped by sending a down and an up event at the row's centre.
 * Lists are opened, read and set offline through WallpaperListsTest's helpers.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

public class CategoriesTest extends AppTestBase {

    /**
     * Taps at the row's centre in the list's own coordinates, since getX and getY are relative to
     * the parent list. The view holder must already be laid out, or the lookup returns null.
     */
    static void tapRow(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, read as a click rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads a TextView of a laid-out row, with the same precondition as tapRow.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText()
                .toString();
    }

    @Test
    public void aCategoryOpensItsWallpapersUnderItsNameAndBackReturns() {
        MainActivity main = launch();
        RecyclerView cats = WallpaperListsTest.open(main, R.id.menu_categories, R.id.rv_cat, 3);
        assertEquals("Trucks", text(cats, 0, R.id.tv_cat_title));
        // The Trucks row shows its count label, checked as given.
        assertEquals("Items (9)", text(cats, 0, R.id.tv_cat_number));
        assertEquals("Classic", text(cats, 2, R.id.tv_cat_title));
        ImageView image = cats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cat);
        // The row shows the server's image of Cars (solid #285AB4) in place of the grey placeholder. It
        // may be shown already; else Picasso delivers it in its next batch, after a short wait on the clock.
        waitFor(() -> {
            // Moves the looper clock on by 250 ms on each poll, so Picasso's delayed batch can
            // deliver the bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Reads pixel (0, 0) of the source bitmap and compares it with 0x285AB4.
            return ((RoundedDrawable) image.getDrawable()).getSourceBitmap().getPixel(0, 0)
                    == Color.rgb(0x28, 0x5A, 0xB4);
        });

        // Row 1 is Cars.
        tapRow(cats, 1);
        waitFor(() -> main.findViewById(R.id.rv_wall_by_cat) != null
                && ((RecyclerView) main.findViewById(R.id.rv_wall_by_cat)).getChildCount() >= 3);
        assertEquals("Cars", main.getSupportActionBar().getTitle());
        RecyclerView walls = main.findViewById(R.id.rv_wall_by_cat);
        // Four items are three Cars wallpapers plus one extra row, matching the 8 plus 1 for
        // Trucks below.
        waitFor(() -> walls.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Cars", "Cars", "Cars"), WallpaperListsTest.captions(walls, 3));

        // Back goes through the dispatcher, as a system back press does.
        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> cats.isShown());
        assertEquals(main.getString(R.string.categories), main.getSupportActionBar().getTitle());
    }

    @Test
    public void categoryPagesAreCachedAndShownOffline() {
        MainActivity main = launch();
        RecyclerView cats = WallpaperListsTest.open(main, R.id.menu_categories, R.id.rv_cat, 3);
        tapRow(cats, 0);
        waitFor(() -> main.findViewById(R.id.rv_wall_by_cat) != null);
        RecyclerView walls = main.findViewById(R.id.rv_wall_by_cat);
        // Trucks: 8 portrait wallpapers, pages of 6 and 2, then an empty page ends it
        waitFor(() -> {
            // Scrolls on each poll so that the next page loads until an empty page ends it.
            walls.scrollBy(0, 5000);
            // Position 8 is the row after the eight wallpapers. Its progress bar must be gone once
            // paging has ended.
            return walls.getAdapter() != null && walls.getAdapter().getItemCount() == 9
                    && walls.findViewHolderForAdapterPosition(8) != null
                    && walls.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.progressBar)
                    .getVisibility() == View.GONE;
        });

        // From here on the categories and the Trucks page must come from what was stored while
        // online.
        WallpaperListsTest.setOffline(main);
        RecyclerView offline = WallpaperListsTest.open(main, R.id.menu_categories, R.id.rv_cat, 3);
        assertEquals("Classic", text(offline, 2, R.id.tv_cat_title));
        tapRow(offline, 0);
        // At least eight children means the cached Trucks page was laid out.
        waitFor(() -> main.findViewById(R.id.rv_wall_by_cat) != null
                && ((RecyclerView) main.findViewById(R.id.rv_wall_by_cat)).getChildCount() >= 8);
        assertEquals(9, ((RecyclerView) main.findViewById(R.id.rv_wall_by_cat)).getAdapter().getItemCount());

        main.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> offline.isShown());
        // Classic was not opened before going offline, so its page shows the empty label while the
        // title still names it.
        tapRow(offline, 2);
        waitFor(() -> main.findViewById(R.id.tv_empty_wallcat) != null
                && main.findViewById(R.id.tv_empty_wallcat).isShown());
        assertTrue(main.findViewById(R.id.tv_empty_wallcat).isShown());
        assertEquals("Classic", main.getSupportActionBar().getTitle());
    }
}
