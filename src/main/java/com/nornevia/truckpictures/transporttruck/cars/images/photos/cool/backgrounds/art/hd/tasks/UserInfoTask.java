/*
 * Posts a request body to the API URL in the background, reads user records from the reply's
 * HD_WALLPAPER array and stores the parsed user in the shared AppConfig.currentUser. Other code
 * can read that static field once onResult has been called on the UI thread with the task result
 * and status. onComplete is called on the listener before the request starts.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks;

import android.os.AsyncTask;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.UserItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.HttpUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoTask extends AsyncTask {
    private RequestBody request;
    private RequestListener listener;
    private String status, message;

    public UserInfoTask(RequestListener listener, RequestBody request) {
        this.status = "0";
        this.message = "";
        this.listener = listener;
        this.request = request;
    }

    protected String fetchUserInfo(String... arg0) {
        String str = null, userId = null, userName = null, userEmail = null, userMobile = null;
        try {
            str = HttpUtils.postText(AppConfig.apiUrl, request);
            JSONObject mainJson = new JSONObject(str);
            JSONArray jsonArray = mainJson.getJSONArray("HD_WALLPAPER");
            JSONObject objJson;
            // Every entry replaces status and builds a new UserItem, so the last entry becomes the
            // current user.
            for (int i = 0; i < jsonArray.length(); i++) {
                objJson = jsonArray.getJSONObject(i);
                status = objJson.getString("success");
                // A missing user_id, name, email or phone key throws and ends parsing in the catch
                // block, leaving any earlier assignment to currentUser in place.
                userId = objJson.getString("user_id");
                if (userId != null) {
                    userName = objJson.getString("name");
                    userEmail = objJson.getString("email");
                    userMobile = objJson.getString("phone");
                    AppConfig.currentUser = new UserItem(userId, userName, userEmail, userMobile);
                } else {
                    status = "0";
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the listener gets "0" together with whatever status was last set,
            // starting from "0".
            return "0";
        }
    }

    protected void notifyResult(String str) {
        this.listener.onResult(str, status, message);
        super.onPostExecute(str);
    }

    protected void onPreExecute() {
        this.listener.onComplete();
        super.onPreExecute();
    }

    protected Object doInBackground(Object[] arg0) {
        return this.fetchUserInfo((String[]) arg0);
    }

    protected void onPostExecute(Object obj) {
        this.notifyResult((String) obj);
    }
}
