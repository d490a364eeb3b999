/*
 * Stand-in for an ad network's banner view, shown by WallpaperApi.showBannerAd. No ad service is
 * reached: it is a plain labelled strip that marks where the banner sits.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 235, 130));
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
