/*
 * Callback whose result carries wallpaper ids and URLs as two strings rather than as a list.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

public interface WallpaperListListener {
    void onComplete();
    void onResult(String result, String status, String message, String wallpaperIds, String wallpaperUrls);
}
