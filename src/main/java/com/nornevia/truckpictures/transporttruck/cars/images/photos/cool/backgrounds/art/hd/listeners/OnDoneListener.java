package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

/**
 * Callback with a single completion signal that carries no data.
 */
public interface OnDoneListener {
    void onComplete();
}
