package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.squareup.picasso.PicassoProvider;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against the stub API server on this machine, as a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static ApiServer server;
    private static boolean picassoReady;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start();
        }
    }

    @Before
    public void resetApp() {
        AppConfig.apiUrl = server.apiUrl();
        AppConfig.adsRequestUrl = server.adsRequestUrl();
        AppConfig.isAdEnabled = false;
        AppConfig.isTestMode = false;
        AppConfig.isDebug = false;
        AppConfig.isRated = false;
        AppConfig.sliders.clear();
        AppConfig.wallpapers.clear();
        AppConfig.categories.clear();
        AppConfig.adCounter = 0;
        ConsentInformation.reset();
        if (!picassoReady) {
            // The host creates the app's content providers; Robolectric leaves that to the test.
            Robolectric.setupContentProvider(PicassoProvider.class);
            picassoReady = true;
        }
    }

    /** Starts the launcher activity and follows it into MainActivity. */
    static MainActivity launch() {
        return launch(new Intent());
    }

    static MainActivity launch(Intent splashIntent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Lets the main looper and the app's background work run until the condition holds. The
     * looper's clock moves on a little each round, so animations (a snackbar closing before the
     * next shows) and delayed messages run as on a device.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
