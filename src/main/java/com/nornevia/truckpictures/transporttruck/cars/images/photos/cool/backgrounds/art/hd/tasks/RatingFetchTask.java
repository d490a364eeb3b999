/*
 * Sends one POST to AppConfig.apiUrl on a background thread and reads total_rate from the
 * HD_WALLPAPER entries. The result is reported through ProgressListener.onProgress as the text
 * "true" or "false", an empty second argument, and the rate as a float. onPreExecute calls
 * onComplete before the request starts.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ProgressListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

public class RatingFetchTask extends AsyncTask<String, Integer, Boolean> {

    private ProgressListener callback;
    private RequestBody client;
    /**
     * The default "0" means the callback gets 0.0 if the array is empty or parsing fails before
     * any entry is read.
     */
    private String totalRate = "0";

    public RatingFetchTask(ProgressListener callback, RequestBody client) {

        this.callback = callback;
        this.client = client;
    }

    @Override
    protected Boolean doInBackground(String... args) { return fetchRating(args);}

    protected Boolean fetchRating(String... args) {

        String result = HttpUtils.postText(AppConfig.apiUrl, client);

        try {

            JSONObject object = new JSONObject(result);

            JSONArray contacts = object.getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < contacts.length(); i++) {

                JSONObject user = contacts.getJSONObject(i);

                // Each entry overwrites totalRate, so only the last entry's value is reported.
                totalRate = user.getString("total_rate");
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) { deliverResult(result); }

    protected void deliverResult(Boolean success) {

        // String.valueOf turns true into "true". total_rate must be numeric text, for example
        // "4.5", which gives 4.5f; this parse runs on the main thread, outside any try block.
        callback.onProgress(String.valueOf(success), "", Float.parseFloat(totalRate));
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute () {

        callback.onComplete();
        super.onPreExecute();
    }
}
