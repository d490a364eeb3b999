/*
 * Stand-in for an ad network's interstitial, loaded and shown by WallpaperApi. No ad service is
 * reached: loading succeeds at once and showing only counts the showings.
 */
package adstandin;

import android.content.Context;

public class Interstitial {

    private static int shown = 0;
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
        shown++;
    }

    public static int timesShown() {
        return shown;
    }
}
