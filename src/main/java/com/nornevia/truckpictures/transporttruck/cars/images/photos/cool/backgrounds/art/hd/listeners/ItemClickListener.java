/*
 * Callback for an item click, receiving its position and an id string.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

public interface ItemClickListener {
    void onItemClick(int position, String id);
}
