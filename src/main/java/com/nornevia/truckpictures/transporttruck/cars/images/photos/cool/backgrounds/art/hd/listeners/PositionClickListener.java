package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

/**
 * Callback for a click that reports only the item's position.
 */
public interface PositionClickListener {
    void onPositionClick(int position);
}
