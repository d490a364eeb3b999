package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.RecommendItem;

import java.util.ArrayList;

/**
 * Callback for a request that returns RecommendItem entries with a result string, but no status or
 * message.
 */
public interface TagsListListener {
    void onComplete();
    void onResult(String result, ArrayList<RecommendItem> items);
}
