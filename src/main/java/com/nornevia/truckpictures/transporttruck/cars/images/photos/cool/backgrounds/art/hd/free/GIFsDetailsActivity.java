/*
 * Shows the GIF at the "pos" extra of AppConfig.categories, animated.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class GIFsDetailsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on each view this
        // screen inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showImage sets the layout itself. A missing "pos" extra selects category 0, and an index
        // outside AppConfig.categories makes get throw.
        WallPaperViewActivity.showImage(this, AppConfig.categories.get(getIntent().getIntExtra("pos", 0)).getImage());
    }
}
