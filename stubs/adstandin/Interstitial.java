/*
 * Stand-in for an ad network's interstitial, loaded and shown by WallpaperApi. No ad service is
 * reached: loading succeeds at once, and a shown ad must be loaded again.
 */
package adstandin;

import android.content.Context;

public class Interstitial {

    private boolean loaded = false;

    public Interstitial(Context context) {
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
