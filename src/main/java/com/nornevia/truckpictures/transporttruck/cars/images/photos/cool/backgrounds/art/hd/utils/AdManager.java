/*
 * Reads stored settings from the "settings" shared preferences file, and exposes only the
 * orientation.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;

/**
 * Stored preferences: the wallpaper orientation the lists ask for.
 */
public class AdManager {

    private Context context;
    private SharedPreferences preferences;

    public AdManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getOrientation() {
        // When no "orientation" is stored, this returns the text of the portrait string resource.
        return preferences.getString("orientation", context.getString(R.string.portrait));
    }
}
