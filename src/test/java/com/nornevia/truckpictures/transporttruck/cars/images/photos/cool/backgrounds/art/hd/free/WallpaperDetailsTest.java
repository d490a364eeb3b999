/*
 * Tests the wallpaper details screen opened from the second tile of the start list. openDetails
 * grants storage permission, taps the tile until MainActivity records an activity start, and
 * builds the details screen from that intent. nextStarted and setWallpaper drive its action
 * buttons and the screens they open. The first test walks the pager, favourite, download, share,
 * full view and home-screen set, and the second serves a download that breaks midway from a
 * MockWebServer. The third sets the lock screen and both screens, while RecordingWallpaperManager,
 * applied through the class-level Config, records each setBitmap call by flag.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Config(shadows = WallpaperDetailsTest.RecordingWallpaperManager.class)
public class WallpaperDetailsTest extends AppTestBase {

    /**
     * Robolectric's own ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription,
     * which the SDK 35 android-all lacks, so WallpaperManager cannot load with it. This one keeps
     * the bitmaps handed over, by flag.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static, so it is shared by all tests; each test clears it before a set so the key set
         * can be compared exactly.
         */
        static final Map<Integer, Bitmap> set = new HashMap<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            set.put(which, bitmap);
            // The platform method returns a wallpaper id where 0 means failure, so 1 reports
            // success to the caller.
            return 1;
        }
    }

    /** Taps the second tile of the start screen (latest: 15, 14, ...) and opens the screen it starts. */
    static WallPaperDetailsActivity openDetails() {
        // Granted before launch, so the download and set steps below run with storage permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitFor(() -> list.getChildCount() > 2);
        // WallpaperFragment2 drops taps within a second of the previous one (or of its creation).
        waitFor(() -> list.getChildAt(1).findViewById(R.id.my_image_view).performClick()
                && shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        // pos 1 is the index of the tapped tile, where the pager opens.
        assertEquals(1, started.getIntExtra("pos", -1));
        return Robolectric.buildActivity(WallPaperDetailsActivity.class, started).setup().get();
    }

    static Intent nextStarted(WallPaperDetailsActivity details, int actionId) {
        details.findViewById(actionId).performClick();
        // The action may start its activity later, so peek waits without taking the intent off the
        // queue.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        return shadowOf(details).getNextStartedActivity();
    }

    static void setWallpaper(WallPaperDetailsActivity details, int target) {
        Intent intent = nextStarted(details, R.id.ll_setas);
        SetWallpaperActivity setter = Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
        CropImageView crop = setter.findViewById(R.id.iv_crop);
        // The crop view loads its image asynchronously, and its URI must be AppConfig.downloadUri,
        // the file the details screen saved.
        waitFor(() -> crop.getBitmap() != null);
        assertEquals(AppConfig.downloadUri, crop.getImageUri());
        setter.findViewById(R.id.button_setwallpaper).performClick();
        // target picks one of the options in the dialog the set button opens; the setter is
        // expected to finish and toast once the bitmap is handed over.
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        waitFor(setter::isFinishing);
        assertEquals(setter.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    static boolean shows(View v, String text) {
        // Searches the view tree depth-first for a TextView whose text matches exactly; the
        // download messages are read this way from the window rather than from the toast shadow.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void tileOpensDetailsThatSwipeDownloadShareAndSetTheWallpaper() {
        WallPaperDetailsActivity details = openDetails();
        RecordingWallpaperManager.set.clear();
        assertEquals("14", AppConfig.wallpapers.get(1).getId());
        ViewPager pager = details.findViewById(R.id.vp_wall_details);
        TextView category = details.findViewById(R.id.tv_details_cat);
        LikeButton fav = details.findViewById(R.id.button_wall_fav);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Classic", category.getText().toString());
        // The report button stays GONE in this test, which does not set AppConfig.isDebug.
        assertEquals(View.GONE, details.findViewById(R.id.fav_report).getVisibility());
        fav.performClick();
        // Liking 14 is stored, so the heart is off on page 2 and on again after returning to page
        // 1.
        assertTrue(details.favouriteManager.isFavourite("14"));
        pager.setCurrentItem(2);
        assertEquals("Cars", category.getText().toString());
        assertFalse(fav.isLiked());
        pager.setCurrentItem(1);
        assertTrue(fav.isLiked());

        String image = Uri.parse(AppConfig.wallpapers.get(1).getImageUrl()).getLastPathSegment();
        // The expected file sits under external storage, then the app name, then Wallpapers, then
        // the last path segment of the image URL.
        File file = new File(Environment.getExternalStorageDirectory(),
                details.getString(R.string.app_name) + "/Wallpapers/" + image);
        View root = details.getWindow().getDecorView();
        details.findViewById(R.id.ll_download).performClick();
        waitFor(() -> shows(root, details.getString(R.string.wallpaper_saved)));
        assertTrue(file.length() > 0);
        // A second download of the same image reports it already saved rather than writing it
        // again.
        details.findViewById(R.id.ll_download).performClick();
        waitFor(() -> shows(root, details.getString(R.string.wallpaper_already_saved)));

        Intent chooser = nextStarted(details, R.id.ll_share);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent, whose stream must be the saved file and whose text
        // must begin with the get-more string.
        assertEquals(file.getAbsolutePath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(details.getString(R.string.get_more_wall)));

        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page whose left edge equals the pager's scroll offset is on screen, so only
            // its image is clicked; the other children are neighbouring pages kept off screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.my_image_view).performClick();
            }
        }
        Intent view = shadowOf(details).getNextStartedActivity();
        assertEquals(WallPaperViewActivity.class.getName(), view.getComponent().getClassName());
        // Full view opens at position 1, the page on screen.
        assertEquals(1, view.getIntExtra("position", -1));

        setWallpaper(details, R.id.tv_set_home);
        assertEquals(file.getPath(), AppConfig.downloadUri.getPath());
        // Setting the home screen alone leaves FLAG_SYSTEM as the only key.
        assertEquals(Collections.singleton(FLAG_SYSTEM), RecordingWallpaperManager.set.keySet());
        assertNotNull(RecordingWallpaperManager.set.get(FLAG_SYSTEM));
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileSoTheRetrySavesItWhole() throws Exception {
        WallPaperDetailsActivity details = openDetails();
        MockWebServer images = new MockWebServer();
        // The first response sends 20000 zero bytes in 1024-byte chunks and drops the connection
        // inside the body, so that download ends short; the second sends all 20000 bytes.
        images.enqueue(new MockResponse().setChunkedBody(new Buffer().write(new byte[20000]), 1024)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        images.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        images.start();
        Wallpaper shown = AppConfig.wallpapers.get(1);
        // Slot 1 gets a copy of the shown wallpaper whose URL argument points at the mock server,
        // so the two downloads take the queued responses in order.
        AppConfig.wallpapers.set(1, new Wallpaper(shown.getId(), shown.getCatId(), shown.getCategoryName(),
                images.url("/cut_truck.png").toString(), shown.getImage(), "", "", "", "", "", "", ""));
        File file = new File(Environment.getExternalStorageDirectory(),
                details.getString(R.string.app_name) + "/Wallpapers/cut_truck.png");
        View root = details.getWindow().getDecorView();
        details.findViewById(R.id.ll_download).performClick();
        waitFor(() -> shows(root, details.getString(R.string.please_try_again)));
        // The cut transfer must leave no partial file, or else the retry would be reported as
        // already saved.
        assertFalse(file.exists());
        details.findViewById(R.id.ll_download).performClick();
        // Either message ends the wait, so the next assert fails plainly if the retry was reported
        // as already saved.
        waitFor(() -> shows(root, details.getString(R.string.wallpaper_saved))
                || shows(root, details.getString(R.string.wallpaper_already_saved)));
        assertTrue(shows(root, details.getString(R.string.wallpaper_saved)));
        // All 20000 bytes of the second response are on disk.
        assertEquals(20000, file.length());
        images.shutdown();
    }

    @Test
    public void setWallpaperTargetsLockOrBoth() {
        WallPaperDetailsActivity details = openDetails();
        RecordingWallpaperManager.set.clear();
        setWallpaper(details, R.id.tv_set_lock);
        assertEquals(Collections.singleton(FLAG_LOCK), RecordingWallpaperManager.set.keySet());
        RecordingWallpaperManager.set.clear();
        setWallpaper(details, R.id.tv_set_all);
        // Both screens come from a single call with FLAG_SYSTEM | FLAG_LOCK, which is 1 | 2 = 3,
        // not from two separate calls.
        assertEquals(Collections.singleton(FLAG_SYSTEM | FLAG_LOCK), RecordingWallpaperManager.set.keySet());
    }
}
