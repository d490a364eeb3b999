/*
 * Callback for a request that returns a list of categories, with a result code, status and message
 * alongside the items.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;

import java.util.ArrayList;

public interface ColorsListListener {
    void onComplete();
    void onResult(String result, String status, String message, ArrayList<Category> items);
}
