/*
 * Tests the report sheet on the wallpaper details screen, whose report button these tests reach
 * with AppConfig.isDebug set. openReport clicks that button, takes the latest dialog as the sheet
 * and types the report text. The first test covers three cases: a blank report is refused with a
 * toast, an unrated app asks for a rating before sending, and the report sent names the page then
 * on screen. The second test shows that a refused request, and one to a stopped server, both leave
 * the sheet open.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

public class ReportTest extends AppTestBase {

    /** In debug, opens the details of the second latest wallpaper (14) and its report sheet. */
    static Dialog openReport(WallPaperDetailsActivity details, String text) {
        View button = details.findViewById(R.id.fav_report);
        // WallpaperDetailsTest sees this button GONE without the debug flag, so its visibility is
        // checked before the click.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_report)).setText(text);
        return sheet;
    }

    @Test
    public void reportIsRefusedWhenBlankWaitsForRatingThenNamesTheWallpaperOnScreen() {
        AppConfig.isDebug = true;
        WallPaperDetailsActivity details = WallpaperDetailsTest.openDetails();
        int before = server.reports().size();
        Dialog sheet = openReport(details, "  ");
        View submit = sheet.findViewById(R.id.button_report_submit);
        submit.performClick();
        // Two spaces count as blank: a toast asks for text and nothing is sent.
        assertEquals(details.getString(R.string.enter_report), ShadowToast.getTextOfLatestToast());

        ((EditText) sheet.findViewById(R.id.et_report)).setText("blurry picture");
        submit.performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The report count is unchanged while the rating dialog shows, so with AppConfig.isRated
        // false the submit sends nothing yet.
        assertEquals(before, server.reports().size());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is expected to set AppConfig.isRated, which must hold before the
        // next submit goes through.
        waitFor(() -> AppConfig.isRated);

        // swiped from wallpaper 14 to the next one, the report names the one on screen
        ((ViewPager) details.findViewById(R.id.vp_wall_details)).setCurrentItem(2);
        submit.performClick();
        waitFor(() -> !sheet.isShowing());
        // Page index 2 holds wallpaper 12, so the toast and the stored report carry id 12 and
        // category 2, not 14 where the sheet was opened.
        assertEquals("Report for wallpaper 12 received", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> reports = server.reports();
        assertEquals(before + 1, reports.size());
        assertEquals("12", reports.get(before).get("wallpaper_id"));
        assertEquals("2", reports.get(before).get("cat"));
        assertEquals("blurry picture", reports.get(before).get("report"));
    }

    @Test
    public void refusedOrFailedReportKeepsTheSheetOpen() throws Exception {
        AppConfig.isDebug = true;
        // isRated is set up front so the submit goes straight to the server, with no rating dialog
        // in between.
        AppConfig.isRated = true;
        WallPaperDetailsActivity details = WallpaperDetailsTest.openDetails();
        ApiServer refusing = new ApiServer("another secret").start();
        AppConfig.apiUrl = refusing.apiUrl();
        Dialog sheet = openReport(details, "blurry picture");
        sheet.findViewById(R.id.button_report_submit).performClick();
        // The progress dialog is already showing right after the click, and the wait then lasts
        // until the refused answer hides it.
        assertTrue(details.progressDialog.isShowing());
        waitFor(() -> !details.progressDialog.isShowing());
        assertTrue(sheet.isShowing());
        // No toast and no stored report mean the refusal kept the sheet open with nothing
        // recorded.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(refusing.reports().isEmpty());

        // With the server stopped, the same submit cannot connect, and the no-connection toast is
        // expected while the sheet stays open.
        refusing.stop();
        sheet.findViewById(R.id.button_report_submit).performClick();
        waitFor(() -> details.getString(R.string.server_no_conn).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isShowing());
    }
}
