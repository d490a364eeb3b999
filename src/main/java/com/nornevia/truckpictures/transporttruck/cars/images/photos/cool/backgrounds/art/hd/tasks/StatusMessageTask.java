/*
 * Posts a request body to the API URL on a background thread and reads the status and message from
 * the reply's HD_WALLPAPER array. The calls run in AsyncTask order: onPreExecute notifies
 * onComplete, doInBackground runs fetchStatus, then onPostExecute forwards the outcome through
 * notifyResult to onResult.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusMessageTask extends AsyncTask {
    private RequestListener listener;
    private RequestBody request;
    private String status, message;

    /**
     * The defaults "0" and "" are what the listener receives if no entry is parsed.
     */
    public StatusMessageTask(RequestListener listener, RequestBody request) {
        this.status = "0";
        this.message = "";
        this.listener = listener;
        this.request = request;
    }

    protected String fetchStatus(String... arg0) {
        String str = null;
        try {
            str = HttpUtils.postText(AppConfig.apiUrl, request);
            JSONObject mainJson = new JSONObject(str);
            JSONArray jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            JSONObject objJson;
            // For a reply with one entry whose success is "1" plus some MSG text, status becomes
            // "1"; with more entries the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                this.status = objJson.getString("success");
                message = objJson.getString("MSG");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Returning "0" tells the listener that the request or the parsing failed.
            return "0";
        }
    }

    protected void notifyResult(String str) {
        this.listener.onResult(str, status, message);
        super.onPostExecute(str);
    }

    protected void onPreExecute() {
        listener.onComplete();
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] arg0) {
        return this.fetchStatus((String[]) arg0);
    }

    protected void onPostExecute(Object obj) {
        this.notifyResult((String) obj);
    }
}
