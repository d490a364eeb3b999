/*
 * Handles OneSignal pushes by building and showing its own notification instead of the default
 * one. onNotificationProcessing copies the title, body, big-picture URL and the category and link
 * extras into fields, then showNotification reads those fields to build the notification. Tapping
 * it opens the external link when the category id is "0" and a usable link is given; otherwise it
 * opens SplashActivity with the category id and name as extras. The big picture is downloaded
 * synchronously while the notification is being built.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.NotificationExtenderService;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NotificationExtenderExample extends NotificationExtenderService
{

    /**
     * Channel id registered on Android O and later and set on every notification.
     */
    private String channelId = "hdwall_ch_1";
    private NotificationManager notificationManager;
    String title,message, categoryId, categoryName, bigPictureUrl, externalLink;


    /**
     * Returns the small icon resource; on Lollipop and later it also sets the accent color on the
     * builder as a side effect.
     */
    private int configureSmallIcon(NotificationCompat.Builder builder)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(accentColor());
            return R.drawable.ic_notification;
        } else {
            return R.mipmap.app_icon;
        }
    }

    /**
     * Downloads and decodes an image, returning null on any IOException. The branch is chosen by
     * testing a fixed string, not url, and both branches open, connect and read the same way.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            URL uri = new URL(url);
            HttpURLConnection connection;
            InputStream is;
            if ("http://wallpaper-host.example/ULTRA-Truck/".contains("https://")) {
                connection = (HttpsURLConnection) uri.openConnection();
                connection.setDoInput(true);
                connection.connect();
                is = connection.getInputStream();
            } else {
                connection = (HttpURLConnection) uri.openConnection();
                connection.setDoInput(true);
                connection.connect();
                is = connection.getInputStream();
            }

            // decodeStream may also return null if the data is not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            connection.disconnect();
            return bitmap;


        } catch (IOException e) {
            return null;
        }

    }



    private void showNotification()
    {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;

        if (categoryId.equals("0") && !externalLink.equals("false") && !externalLink.trim().isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
        }
        else {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("cid", categoryId);
            intent.putExtra("cname", categoryName);
        }


        // Channels exist only from Android O; creating the same id again on later pushes keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "HDWall Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each push replaces
        // the extras of the one before.
        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSound(sound)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setLights(0xffff0000, 800, 800);

        int smallIcon = configureSmallIcon(notificationBuilder);
        notificationBuilder.setSmallIcon(smallIcon);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setTicker(message);

        // When the image fails to download, bm is null and is still passed to the style.
        if (bigPictureUrl != null) {
            Bitmap bm = downloadBitmap(bigPictureUrl);

            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm).setSummaryText(message));
        }
        else
            notificationBuilder.setContentText(message);


        notificationBuilder.setContentIntent(resultIntent);

        // The fixed id 1 means each new push replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }


    private int accentColor() {
        return 0x3f51b5;
    }


    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult result)
    {
        // These fields must be filled before showNotification runs, because it reads them rather
        // than taking parameters.
        title = result.payload.title;
        message = result.payload.body;
        bigPictureUrl = result.payload.bigPicture;

        // A payload without extras, or without some of them, names no category and no link.
        categoryId = categoryName = externalLink = "";
        try {
            categoryId = result.payload.additionalData.optString("cat_id");
            categoryName = result.payload.additionalData.optString("cat_name");
            externalLink = result.payload.additionalData.optString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
        }


        showNotification();

        // The notification has already been shown by showNotification().
        return true;
    }

}
