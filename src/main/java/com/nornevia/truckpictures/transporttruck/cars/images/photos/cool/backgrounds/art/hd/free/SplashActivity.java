/*
 * Launcher screen: asks ConsentManager for the consent status, then opens MainActivity, passing on
 * the "cid" and "cname" extras that a notification sets.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.OnDoneListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.ConsentManager;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivity is started only from onComplete, so the splash screen stays until
        // ConsentManager calls back after requestConsent.
        new ConsentManager(this, new OnDoneListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // An extra missing from the launching intent is passed on as null, and
                // MainActivity treats a null cid as no category.
                intent.putExtra("cid", getIntent().getStringExtra("cid"));
                intent.putExtra("cname", getIntent().getStringExtra("cname"));
                startActivity(intent);
                // finish removes the splash, so back from MainActivity does not return to it.
                finish();
            }
        }).requestConsent();
    }
}
