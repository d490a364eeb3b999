/*
 * Sends one POST to AppConfig.apiUrl on a background thread and parses the HD_WALLPAPER array into
 * Category objects, which go into a list and are also written to the CacheHelper category store.
 * onPreExecute calls the listener's onComplete before the request starts. onPostExecute then
 * passes "1" or "0", the server's success code and message, and the category list to onResult. Any
 * entry that has a "success" key is read as a status record, not as a category.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ColorsListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

public class CategoryFetchTask extends AsyncTask<String, Integer, String> {

    private ColorsListListener callback;
    private RequestBody client;
    /**
     * These defaults reach the callback unchanged if no status entry arrives or the fetch fails.
     */
    private String successCode = "0", message = "";
    private CacheHelper database;
    /**
     * This list is filled on the background thread and read by onPostExecute only after
     * doInBackground has returned.
     */
    private ArrayList<Category> categories;

    public CategoryFetchTask(Context context, ColorsListListener callback, RequestBody client) {
        super();

        this.callback = callback;
        this.client = client;

        categories = new ArrayList<>();
        database = new CacheHelper(context);
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchCategories(args);
    }

    /**
     * Returns "1" once the whole array is parsed. Any exception from the network call, the JSON or
     * the cache gives "0", but categories added before the failure stay in the list and in the
     * cache.
     */
    protected String fetchCategories(String... args) {

        try {

            String result = HttpUtils.postText(AppConfig.apiUrl, client);

            JSONObject object = new JSONObject(result);

            JSONArray contacts = object.getJSONArray("HD_WALLPAPER");
            // The cache is wiped only once an answer has come, so a failed fetch keeps it.
            database.clearCategories();

            for (int i = 0; i < contacts.length(); i++) {

                JSONObject user = contacts.getJSONObject(i);

                if( !user.has("success") ) {

                    String id = user.getString("cid");
                    String title = user.getString("category_name");
                    // Only spaces are encoded as %20; other characters in the URL are passed
                    // through as they are.
                    String imageUrl = user.getString("category_image").replace(" ", "%20");
                    String thumbUrl = user.getString("category_image_thumb").replace(" ", "%20");
                    String total = user.getString("category_total_wall");

                    Category category = new Category(id, title, imageUrl, thumbUrl, total);

                    categories.add(category);
                    database.addCategory(category);

                } else {

                    // If several status entries arrive, the last one's code and message win.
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
    protected void onPostExecute(String result) { deliverResult(result);}

    protected void deliverResult(String success) {

        // The list is passed even when success is "0", so it may be empty or partial.
        callback.onResult(success, successCode, message, categories);
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute () {

        // Despite its name, onComplete runs on the main thread before the request starts.
        callback.onComplete();
        super.onPreExecute();
    }
}
