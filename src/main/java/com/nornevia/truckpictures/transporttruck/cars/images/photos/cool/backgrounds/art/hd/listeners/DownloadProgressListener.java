/*
 * Callback that reports download progress as a float with result and status, plus a completion
 * signal.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners;

public interface DownloadProgressListener {
    void onComplete();
    void onProgress(String result, String status, float progress);
}
