package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

/**
 * Callback for a completion signal and a result made of result code, status and message strings.
 */
public interface StringResultListener {
    void onComplete();
    void onResult(String result, String status, String message);
}
