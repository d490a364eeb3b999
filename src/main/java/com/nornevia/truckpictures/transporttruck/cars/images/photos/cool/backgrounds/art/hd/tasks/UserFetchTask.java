/*
 * Sends one POST to AppConfig.apiUrl on a background thread and reads a user record from the
 * HD_WALLPAPER entries. An entry whose success code is "1" supplies the user id and name; any
 * other code supplies an error message instead. onPreExecute calls onComplete first, and
 * onPostExecute passes the parse result, status, message, id and name to
 * WallpaperListListener.onResult.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.WallpaperListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

public class UserFetchTask extends AsyncTask<String, Integer, String> {

    private WallpaperListListener callback;
    private RequestBody client;
    /**
     * These start empty so that fields the response never set reach the callback as "" rather than
     * null.
     */
    private String userId = "", userName = "", successCode= "0", message = "";

    public UserFetchTask(WallpaperListListener callback, RequestBody client) {
        super();

        this.callback = callback;
        this.client = client;
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchUser(args);
    }

    protected String fetchUser(String... args) {

        try {

            String result = HttpUtils.postText(AppConfig.apiUrl, client);

            JSONObject object = new JSONObject(result);

            JSONArray contacts = object.getJSONArray("HD_WALLPAPER");

            for (int i = 0; i < contacts.length(); i++) {

                JSONObject user = contacts.getJSONObject(i);

                // The success code is compared as text, so only the exact string "1" counts as
                // success.
                successCode = user.getString("success");

                // Fields are never cleared between entries. For example, if the entries are "1"
                // and then "0", the callback gets code "0" together with the first entry's user id
                // and name.
                if(successCode.equals("1")) {

                    userId = user.getString("user_id");
                    userName = user.getString("name");

                } else {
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

        // The listener receives all five values whether the result is "1" or "0".
        callback.onResult(success, successCode, message, userId, userName);
        super.onPostExecute(success);
    }

    @Override
    protected void onPreExecute () {

        callback.onComplete();
        super.onPreExecute();
    }
}
