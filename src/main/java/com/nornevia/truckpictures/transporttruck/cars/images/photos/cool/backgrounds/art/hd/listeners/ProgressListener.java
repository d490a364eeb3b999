package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

/**
 * Callback for progress updates given as a float with result and status, plus a completion signal.
 */
public interface ProgressListener {
    void onComplete();
    void onProgress(String result, String status, float progress);
}
