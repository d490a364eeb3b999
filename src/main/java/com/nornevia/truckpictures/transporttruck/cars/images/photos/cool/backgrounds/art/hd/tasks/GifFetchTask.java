/*
 * Sends one POST to AppConfig.apiUrl on a background thread and turns each HD_WALLPAPER entry
 * without a "success" key into a GifItem. An entry that has that key sets the status code and
 * message instead. onPreExecute calls onComplete first, and onPostExecute passes the "1" or "0"
 * result, the status and the list to the WallListListener. Nothing is cached.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.WallListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

public class GifFetchTask extends AsyncTask<String, Integer, String> {

    private WallListListener callback;
    private RequestBody client;
    private String successCode = "0", message = "";
    private ArrayList<GifItem> gifs;

    public GifFetchTask(WallListListener callback, RequestBody client) {

        this.callback = callback;
        this.client = client;
        this.gifs = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) { return fetchGifs(args);}

    protected String fetchGifs(String... args) {

        // The request runs before the try block, so only JSON and field errors are turned into a
        // "0" result here.
        String result = HttpUtils.postText(AppConfig.apiUrl, client);

        try {

            JSONObject object = new JSONObject(result);

            JSONArray contacts = object.getJSONArray("HD_WALLPAPER");

            // With several status entries, the last one's code and message are kept.
            for (int i = 0; i < contacts.length(); i++) {

                JSONObject user = contacts.getJSONObject(i);

                if( !user.has("success") ) {

                    String id = user.getString("id");
                    // Spaces in the image path become %20 so the URL stays valid.
                    String wallpaper = user.getString("gif_image").replace(" ", "%20");
                    String totalViews = user.getString("total_views");
                    String totalRate = user.getString("total_rate");
                    String rateAvg = user.getString("rate_avg");
                    // The gif_tags value is stored in the local fileSize, which becomes the
                    // seventh GifItem argument.
                    String fileSize = user.getString("gif_tags");

                    // The sixth argument is always an empty string; no field of the response fills
                    // it.
                    GifItem gif = new GifItem(id, wallpaper, totalViews, totalRate, rateAvg, "", fileSize);

                    gifs.add(gif);

                } else {
                    successCode = user.getString("success");
                    message = user.getString("MSG");
                }
            }

            return "1";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    protected void onPostExecute(String result) { deliverResult(result); }

    protected void deliverResult(String success) {

        // The list is passed even on failure, so it may be empty or partial.
        callback.onResult(success, successCode, message, gifs);
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute () {

        callback.onComplete();
        super.onPreExecute();
    }
}
