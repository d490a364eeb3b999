/*
 * Downloads a category's ads in the background by fetching the ads URL with the category id
 * appended, for example id "7" added to the end of that URL. The reply is a top-level JSON array,
 * not wrapped in HD_WALLPAPER. onPreExecute calls the listener's onComplete, doInBackground parses
 * the entries into adItems, and onPostExecute passes the result flag and that list to onResult.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.RecommendItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.TagsListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ad list for one category and passes every parsed RecommendItem to the listener, along with
 * "1" or "0".
 */
public class AdListTask extends AsyncTask {
    /**
     * Filled on the background thread and given to the listener as is; if parsing fails partway,
     * items added before the failure are still passed along with "0".
     */
    private ArrayList<RecommendItem> adItems;
    private TagsListListener listener;
    private String categoryId;

    public AdListTask(String categoryId, TagsListListener listener) {
        this.listener = listener;
        this.categoryId = categoryId;
        this.adItems = new ArrayList();
    }

    protected String fetchAdList(String... arg0) {
        String packageName = "", webLink = "", linkType = "", linkImgLink = "";
        String str = null;
        try {
            str = HttpUtils.fetchText(AppConfig.adsRequestUrl + categoryId);
            JSONArray mainJsonarray = new JSONArray(str);
            JSONObject objJson;
            for (int i = 0; i < mainJsonarray.length(); i++) {
                objJson = mainJsonarray.getJSONObject(i);
                linkType = objJson.getString("type");
                // type and image_url are read for every entry; if either key is missing, getString
                // throws and the loop stops at that entry.
                linkImgLink = objJson.getString("image_url");
                // type "1" links to an app package, anything else to a website
                if (linkType.equals("1")) {
                    // Only the link for the chosen kind is read, and the other is reset to an
                    // empty string so no value carries over from the previous entry.
                    packageName = objJson.getString("package_name");
                    webLink = "";
                } else {
                    webLink = objJson.getString("website_url");
                    packageName = "";
                }
                RecommendItem item = new RecommendItem(linkType, linkImgLink, packageName, webLink);
                adItems.add(item);
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    protected void notifyResult(String str) {
        this.listener.onResult(str, adItems);
        super.onPostExecute(str);
    }

    protected void onPreExecute() {
        listener.onComplete();
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] arg0) {
        return this.fetchAdList((String[]) arg0);
    }

    protected void onPostExecute(Object obj) {
        this.notifyResult((String) obj);
    }
}
