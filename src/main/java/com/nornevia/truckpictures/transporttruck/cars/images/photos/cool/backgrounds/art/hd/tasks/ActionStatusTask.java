/*
 * Posts a prepared request body to the app's API URL on a background thread and reports the
 * server's status and message. AsyncTask runs the steps in order: onPreExecute calls the
 * listener's onComplete, doInBackground runs fetchStatus, and onPostExecute passes its "1" or "0"
 * with the stored status and message to onResult on the UI thread. The status and message fields
 * are written in the background and read once that work ends.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionStatusTask extends AsyncTask {
    private RequestListener listener;
    private RequestBody request;
    private String status, message;

    /**
     * Status starts as "0" and message as empty, so a reply with an empty HD_WALLPAPER array
     * reaches the listener with those values.
     */
    public ActionStatusTask(RequestListener listener, RequestBody request) {
        this.status = "0";
        this.message = "";
        this.listener = listener;
        this.request = request;
    }

    protected String fetchStatus(String... arg0) {
        JSONArray jsonArray = null;
        JSONObject objJson;
        String str = null;
        try {
            str = HttpUtils.postText(AppConfig.apiUrl, request);
            JSONObject mainJson = new JSONObject(str);
            jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            // Each entry overwrites status and message, so only the last entry's values are
            // reported.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                this.status = objJson.getString("success");
                message = objJson.getString("MSG");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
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
