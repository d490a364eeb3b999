/*
 * Makes blocking HTTP calls with OkHttp and returns the response body as text, or an empty string
 * on any failure. Both methods run on the calling thread, so they must not be called on the main
 * thread.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtils {


    /**
     * Builds a new client for each call, with 7-second connect and read timeouts. Every exception,
     * including a timeout or a missing body, is printed and becomes "".
     */
    public static String fetchText(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(7000L, TimeUnit.MILLISECONDS)
                .readTimeout(7000L, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Same as fetchText but sends body by POST, with 60-second timeouts.
     */
    public static String postText(String url, RequestBody body) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            return client.newCall(request).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }



}
