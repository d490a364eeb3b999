/*
 * Posts a request body to the API URL in the background and turns the reply's HD_WALLPAPER array
 * into Wallpaper objects, while picking up any status entry mixed into the same array.
 * onPreExecute calls the listener's onComplete, doInBackground runs fetchWallpapers, and
 * onPostExecute passes the result flag, status, message and list to onResult. The list is filled
 * on the background thread and reaches the listener only after that work ends.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.CatListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListTask extends AsyncTask {
    private CatListListener listener;
    private RequestBody request;
    /**
     * Collects entries across the whole reply; wallpapers parsed before a failure are still
     * delivered along with "0".
     */
    private ArrayList<Wallpaper> wallpapers;
    private String status, message;

    public WallpaperListTask(CatListListener listener, RequestBody request) {
        this.status = "0";
        this.message = "";
        this.listener = listener;
        this.request = request;
        this.wallpapers = new ArrayList();
    }

    protected String fetchWallpapers(String... arg0) {
        String str = HttpUtils.postText(AppConfig.apiUrl, request);
        String walId, walCatId, walCatName, walImage, walTumb, viewCount, rateCount, avgRate, walColor, walTags, walTagList, walType;
        try {
            JSONArray jsonArray;
            JSONObject mainJson = new JSONObject(str);
            jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            JSONObject objJson;
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                // entries carrying "success" are status messages, not wallpapers
                if (!objJson.has("success")) {
                    walId = objJson.getString("id");
                    walCatId = objJson.getString("cid");
                    walCatName = objJson.getString("category_name");
                    // Spaces in image paths are percent-encoded, so "my truck.jpg" becomes
                    // "my%20truck.jpg"; no other characters are escaped.
                    walImage = objJson.getString("wallpaper_image").replace(" ", "%20");
                    walTumb = objJson.getString("wallpaper_image_thumb").replace(" ", "%20");
                    viewCount = objJson.getString("total_views");
                    rateCount = objJson.getString("total_rate");
                    avgRate = objJson.getString("rate_avg");
                    walColor = objJson.getString("wall_colors");
                    walTags = objJson.getString("wall_tags");
                    // The tag list is always empty here; the raw wall_tags string goes in the
                    // separate tags argument.
                    walTagList = "";
                    walType = objJson.getString("wallpaper_type");

                    // The constructor takes the colour before the counts, unlike the order in
                    // which the fields are read above.
                    Wallpaper wallpaperItem = new Wallpaper(walId, walCatId, walCatName, walImage, walTumb, walColor, viewCount, rateCount, avgRate, walTagList, walTags, walType);
                    wallpapers.add(wallpaperItem);
                } else {
                    this.status = objJson.getString("success");
                    this.message = objJson.getString("MSG");
                }
            }
            // Returns "1" whenever the whole array parsed, even if it held only a status entry and
            // no wallpapers.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    protected void notifyResult(String str) {
        this.listener.onResult(str, status, message, wallpapers);
        super.onPostExecute(str);
    }

    protected void onPreExecute() {
        listener.onComplete();
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] arg0) {
        return this.fetchWallpapers();
    }

    protected void onPostExecute(Object obj) {
        this.notifyResult((String) obj);
    }
}
