/*
 * Sends one POST to AppConfig.apiUrl on a background thread and reads only the success and MSG
 * fields from each HD_WALLPAPER entry. onPreExecute calls the RequestListener's onComplete before
 * the request. onPostExecute passes "1" if the response parsed and "0" if any exception occurred,
 * together with the status code and message.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

public class StatusFetchTask extends AsyncTask<String, Integer, String> {

    private RequestListener callback;
    private RequestBody client;
    /**
     * Defaults of "0" and "" are reported if the array is empty or the fetch fails.
     */
    private String successCode = "0", message = "";

    public StatusFetchTask(RequestListener callback, RequestBody client) {
        super();

        this.callback = callback;
        this.client = client;
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchStatus(args);
    }

    protected String fetchStatus(String... args) {

        try {

            String result = HttpUtils.postText(AppConfig.apiUrl, client);

            JSONObject object = new JSONObject(result);

            JSONArray contacts = object.getJSONArray("HD_WALLPAPER");

            // Every entry must have both keys; each entry overwrites the previous one, so the last
            // entry's values are reported.
            for (int i = 0; i < contacts.length(); i++) {

                JSONObject user = contacts.getJSONObject(i);

                successCode = user.getString("success");
                message = user.getString("MSG");
            }

            return "1";

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Values read before an exception are kept and still reported, together with "0".
        return "0";
    }

    @Override
    protected void onPostExecute(String result) { deliverResult(result);}

    protected void deliverResult(String success) {

        callback.onResult(success, successCode, message);
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute () {

        callback.onComplete();
        super.onPreExecute();
    }
}
