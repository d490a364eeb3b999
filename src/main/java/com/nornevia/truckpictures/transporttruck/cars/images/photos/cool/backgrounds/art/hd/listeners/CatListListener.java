/*
 * Callback for a wallpaper list request: a completion signal and a result carrying one page of
 * wallpapers.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;

import java.util.ArrayList;

public interface CatListListener {
    void onComplete();
    void onResult(String result, String status, String message, ArrayList<Wallpaper> items);
}
