package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;

import java.util.ArrayList;

/**
 * Callback for a list request that delivers a result code, status, message and a list of GifItem
 * entries.
 */
public interface WallListListener {
    void onComplete();
    void onResult(String result, String status, String message, ArrayList<GifItem> items);
}
