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

import androidx.core.app.i;

import com.onesignal.af;
import com.onesignal.s;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NotificationExtenderExample extends s
{

    private String channelId = "hdwall_ch_1";
    private NotificationManager notificationManager;
    String title,message, categoryId, categoryName, bigPictureUrl, externalLink;


    private int configureSmallIcon(i.d builder)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.e(accentColor());
            return R.drawable.ic_notification;
        } else {
            return R.mipmap.app_icon;
        }
    }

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

            return BitmapFactory.decodeStream(is);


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


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannelDudos = new NotificationChannel(channelId, "HDWall Channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannelDudos);
        }

        PendingIntent resultIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        i.d notificationBuilder;
        notificationBuilder = new i.d(this)
                .b(true)
                .a(sound)
                .b(true)
                .b(channelId)
                .a((int) 0xffff0000, (int) 800, (int) 800);

        int smallIcon = configureSmallIcon(notificationBuilder);
        notificationBuilder.a(smallIcon);

        notificationBuilder.a((CharSequence) title);
        notificationBuilder.c(message);

        if (bigPictureUrl != null) {
            Bitmap bm = downloadBitmap(bigPictureUrl);

            notificationBuilder.a(new i.b_2().a(bm).a(message));
        }
        else
            notificationBuilder.b((CharSequence) message);


        notificationBuilder.a(resultIntent);

        notificationManager.notify(1, notificationBuilder.b());
    }


    private int accentColor() {
        return 0x3f51b5;
    }


    @Override
    protected boolean a(af result)
    {
        title = result.c.d;
        message = result.c.e;
        bigPictureUrl = result.c.i;

        try {
            categoryId = result.c.f.getString("cat_id");
            categoryName = result.c.f.getString("cat_name");
            externalLink = result.c.f.getString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
        }


        showNotification();

        // The notification has already been shown by showNotification().
        return true;
    }

}
