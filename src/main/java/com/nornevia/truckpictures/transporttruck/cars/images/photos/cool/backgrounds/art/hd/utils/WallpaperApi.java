/*
 * Shared helper for screens, built around one Context. It checks connectivity and builds the form
 * body for API calls from a RequestSigner's exposed fields plus the call's arguments. Item clicks
 * go through an interstitial counter kept in the static AppConfig and are then forwarded to the
 * ItemClickListener. An interstitial exists only after init; until then load and handleItemClick
 * skip it. The other methods are stateless UI helpers for the banner, dialogs, snackbar, bar
 * colours, column width, image URLs and button backgrounds.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;

import adstandin.BannerView;
import adstandin.Interstitial;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * The screens' helper: network check, signed API requests, item clicks counted for the
 * interstitial, the banner, dialogs, snackbars, bar colours and tile sizes.
 */
public class WallpaperApi {

    private Context context;
    /**
     * Set only by the two-argument constructor. handleItemClick calls it, so a helper built with
     * the one-argument constructor must not be used to route clicks.
     */
    private ItemClickListener listener;
    /**
     * Null until init runs, and both load and handleItemClick check for that.
     */
    private Interstitial interstitial;

    public WallpaperApi(Context context) {
        this.context = context;
    }

    public WallpaperApi(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // info is null when no network is active, and a network that exists but is not yet
        // connected counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The form field "data" holds the Base64 of a JSON object with RequestSigner's salt and sign
     * and the named arguments.
     */
    public RequestBody buildRequest(String methodName, int page, String userId, String wallType, String catId,
                                    String searchText, String wallpaperId, String name, String email, String password,
                                    String phone, String rate, String colorId, String type) {
        // Only RequestSigner fields marked with @Expose become properties; the call's arguments
        // are then added next to them.
        JsonObject json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJsonTree(new RequestSigner()).getAsJsonObject();
        // Every request carries all fourteen properties, whatever method_name is.
        json.addProperty("method_name", methodName);
        json.addProperty("page", page);
        json.addProperty("user_id", userId);
        json.addProperty("wall_type", wallType);
        json.addProperty("cat_id", catId);
        json.addProperty("search_text", searchText);
        json.addProperty("wallpaper_id", wallpaperId);
        json.addProperty("name", name);
        json.addProperty("email", email);
        json.addProperty("password", password);
        json.addProperty("phone", phone);
        json.addProperty("rate", rate);
        json.addProperty("color_id", colorId);
        json.addProperty("type", type);
        // FormBody URL-encodes the Base64 text inside the "data" field.
        return new FormBody.Builder().add("data", RequestSigner.base64Encode(json.toString())).build();
    }

    /**
     * Every click counts towards AppConfig.adFrequency; when it is reached a loaded interstitial is
     * shown before the click goes on to the listener.
     */
    public void handleItemClick(int position, String type) {
        // The counter is static in AppConfig, so clicks on every screen add to one shared count.
        // It grows even while ads are turned off.
        AppConfig.adCounter++;
        // Example with adFrequency 3: clicks 1 and 2 only pass through, and click 3 shows a loaded
        // ad and resets the count. If no ad is loaded by then, the count keeps rising, and the
        // first later click that finds a loaded ad shows it.
        if (AppConfig.showAds && AppConfig.showInterstitial && AppConfig.adCounter >= AppConfig.adFrequency
                && interstitial != null && interstitial.isLoaded()) {
            // The reset comes first, so the next ad needs another adFrequency clicks.
            AppConfig.adCounter = 0;
            interstitial.show();
            // Starts loading the next interstitial right away so that one can be ready for the
            // next round.
            load();
        }
        // The listener runs on every click, whether or not an ad was shown.
        listener.onItemClick(position, type);
    }

    public void init() {
        interstitial = new Interstitial(context);
    }

    public void load() {
        if (interstitial != null && AppConfig.showAds && AppConfig.showInterstitial) {
            // Does nothing before init or while interstitials are turned off.
            interstitial.load();
        }
    }

    public void showBannerAd(LinearLayout layout) {
        if (AppConfig.showAds && AppConfig.showBanner) {
            // Old views are removed first, so repeated calls keep a single banner.
            layout.removeAllViews();
            layout.addView(new BannerView(context));
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the space the banner would take in the layout.
            layout.setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(String title, String message) {
        // context must be an Activity for the dialog to show.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void setupStatusBar(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void setupNavigationBar(Window window) {
        window.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Width in pixels of one of the given number of columns across the screen, with spacingDp
     * between and around them.
     */
    public int getColumnWidth(int columns, int spacingDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts spacingDp to pixels for the display's density.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, metrics);
        // There are columns + 1 gaps, one between each pair of columns plus one at each edge.
        // Example: width 1080 px, 3 columns and 12 px spacing give (1080 − 4 × 12) / 3 = 344 px;
        // the cast drops any fraction.
        return (int) ((metrics.widthPixels - (columns + 1) * spacing) / columns);
    }

    /**
     * The server sends absolute image URLs; a bare file name is taken from its images folder.
     */
    public String getImageUrl(String image, String type) {
        // Any value starting with "http" is returned unchanged, while "pic.jpg" becomes
        // AppConfig.imagesUrl followed by "pic.jpg".
        return image.startsWith("http") ? image : AppConfig.imagesUrl + image;
    }

    public Drawable createButtonBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        // The 8 dp corner radius is converted to pixels for the display's density.
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        background.setColor(color);
        return background;
    }

    /**
     * Asks the user to rate the app; choosing to rate opens the store page and sets
     * AppConfig.isRated.
     */
    public void showRateDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // isRated is set before the store opens, so it stays true even when no app
                    // handles the link.
                    AppConfig.isRated = true;
                    try {
                        // The market scheme needs an installed store app. If none is present,
                        // ActivityNotFoundException is caught and the dialog simply closes.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
