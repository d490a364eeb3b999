/*
 * Sends the given request body to the API URL in the background and passes the reply's success and
 * MSG values to a RequestListener. The listener's onComplete runs before the request, and onResult
 * runs on the UI thread afterward with the task result, status and message.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultStatusTask extends AsyncTask {
    private RequestListener listener;
    private RequestBody request;
    private String status, message;

    public ResultStatusTask(RequestListener listener, RequestBody request) {
        this.status = "0";
        this.message = "";
        this.listener = listener;
        this.request = request;
    }

    protected String fetchStatus(String... arg0) {
        JSONArray jsonArray = null;
        String str = null;
        try {
            str = HttpUtils.postText(AppConfig.apiUrl, request);
            JSONObject mainJson = new JSONObject(str);
            jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            // If several entries arrive, later ones replace earlier values; with none, status
            // stays "0" and message stays empty.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);
                status = objJson.getString("success");
                message = objJson.getString("MSG");
            }
            // A return of "1" only means the reply parsed; the server's own outcome is in status,
            // which may still be "0".
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // A failed post or malformed JSON lands here; status or message may already hold
            // values read before the failure.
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
