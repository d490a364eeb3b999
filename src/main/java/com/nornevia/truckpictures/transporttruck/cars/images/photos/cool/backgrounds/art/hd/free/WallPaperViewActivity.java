/*
 * Shows the wallpaper at the "position" extra of AppConfig.wallpapers full screen.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WallPaperViewActivity extends AppCompatActivity {

    /**
     * Shows one image (animated when it is a GIF), with a spinner until it has loaded.
     */
    static void showImage(Activity activity, String url) {
        // GIFsDetailsActivity also calls this method, and it replaces the calling activity's whole
        // content with this layout.
        activity.setContentView(R.layout.layout_vp_wall);
        // Declared final so the listener below can hide it.
        final CircularProgressBar progressBar = activity.findViewById(R.id.pb_wall_details);
        SimpleDraweeView imageView = activity.findViewById(R.id.my_image_view);
        // setAutoPlayAnimations starts an animated image, such as a GIF, as soon as it is ready; a
        // still image simply shows.
        imageView.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Runs once the final image is displayed, which ends the spinner.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // A failed load also hides the spinner, leaving an empty view rather than
                        // a spinner that never stops.
                        progressBar.setVisibility(View.GONE);
                    }
                }).build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added before showImage sets the content, and it hides the status bar for
        // full-screen viewing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getImageUrl returns the full image, not the grid thumbnail. A missing "position" extra
        // selects index 0.
        showImage(this, AppConfig.wallpapers.get(getIntent().getIntExtra("position", 0)).getImageUrl());
    }
}
