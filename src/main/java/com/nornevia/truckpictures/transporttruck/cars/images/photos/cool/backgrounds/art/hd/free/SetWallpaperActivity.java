/*
 * Lets the user crop the image at AppConfig.downloadUri and set it as the home, lock or both
 * wallpapers. The floating button opens a bottom sheet of targets, and each choice starts a
 * WallpaperSetTask. Its onPreExecute crops, scales and centers the bitmap to the physical screen
 * size on the main thread. doInBackground then passes it to WallpaperManager, and onPostExecute
 * reports "1" or "0" with a toast and closes the activity. croppedBitmap, screenWidth and
 * screenHeight are fields shared between those steps, so onPreExecute must fill them before
 * doInBackground reads them.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Method;

public class SetWallpaperActivity extends AppCompatActivity {

    CropImageView cropView;
    FloatingActionButton setButton;
    Bitmap croppedBitmap;
    /**
     * Full physical screen size in pixels, written in onPreExecute and read in setWallpaper for
     * suggestDesiredDimensions.
     */
    int screenWidth, screenHeight;
    ProgressDialog progressDialog;
    BottomSheetDialog bottomSheet;
    WallpaperApi helper;


    /**
     * The dialog is built once and reused; it is not cancelable, so the user cannot dismiss it
     * while the task runs.
     */
    private void showProgress() {
        if(progressDialog==null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // The guard means calling this from onDestroy when no dialog was ever shown does nothing.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwallpaper);
        helper = new WallpaperApi(this);
        helper.setupStatusBar(getWindow());
        helper.setupNavigationBar(getWindow());
        findViewById(R.id.iv_back_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cropView = findViewById(R.id.iv_crop);
        setButton=findViewById(R.id.button_setwallpaper);

        // Loads asynchronously; the cropped image is read only later, when a target is chosen.
        cropView.setImageUriAsync(AppConfig.downloadUri);

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetOptions();
            }
        });
    }


    public void showSetOptions() {

        View view = getLayoutInflater().inflate(R.layout.layout_set_wall_op, null);
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        // Clearing the background of the sheet's design_bottom_sheet container lets the inflated
        // layout's own background show through.
        bottomSheet.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bottomSheet.show();

        TextView tvHomeScreen = bottomSheet.findViewById(R.id.tv_set_home);
        TextView tvLockScreen = bottomSheet.findViewById(R.id.tv_set_lock);
        TextView tvAll = bottomSheet.findViewById(R.id.tv_set_all);

        tvHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target dismisses the sheet first, then starts a fresh task with its key;
                // the keys must match the switch cases in setWallpaper.
                if(bottomSheet!=null && bottomSheet.isShowing())
                    bottomSheet.dismiss();
                new WallpaperSetTask().execute("home");
            }
        });

        tvLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheet!=null && bottomSheet.isShowing())
                    bottomSheet.dismiss();
                new WallpaperSetTask().execute("lock");
            }
        });

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheet!=null && bottomSheet.isShowing())
                    bottomSheet.dismiss();
                new WallpaperSetTask().execute("all");
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving its window when the activity
        // goes away mid-task.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class WallpaperSetTask extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            showProgress();
            // Read on the main thread because it reads the crop view's current state.
            croppedBitmap = cropView.getCroppedImage();
            if(croppedBitmap==null)
                return;
            int bitmapWidth = croppedBitmap.getWidth();
            int bitmapHeight = croppedBitmap.getHeight();

            DisplayMetrics metrics = new DisplayMetrics();
            // These metrics are used only to compare against the wallpaper manager's desired
            // minimum size below.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int deviceScreenWidth = metrics.widthPixels;
            int deviceScreenHeight = metrics.heightPixels;
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            int minWidth = wallpaperManager.getDesiredMinimumWidth();
            int minHeight = wallpaperManager.getDesiredMinimumHeight();

            Display d = getWindowManager().getDefaultDisplay();
            // From API 17, getRealMetrics gives the full display size including system bars. API
            // 14 to 16 reach getRawWidth and getRawHeight by reflection and fall back to getWidth
            // and getHeight if that fails.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                DisplayMetrics realMetrics = new DisplayMetrics();
                d.getRealMetrics(realMetrics);
                screenWidth = realMetrics.widthPixels;
                screenHeight = realMetrics.heightPixels;
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    screenWidth = (Integer) mGetRawW.invoke(d);
                    screenHeight = (Integer) mGetRawH.invoke(d);
                } catch (Exception e) {
                    screenWidth = d.getWidth();
                    screenHeight = d.getHeight();
                }
            } else {
                screenWidth = d.getWidth();
                screenHeight = d.getHeight();
            }

            // scale the bitmap so it covers the screen, then crop it to the screen size
           if( ((bitmapWidth < screenWidth) || (bitmapHeight < screenHeight))
             || ((bitmapWidth > screenWidth) && (bitmapHeight > screenHeight))) {
               // Runs when the bitmap is smaller than the screen in either dimension or larger in
               // both, scaling it to cover the screen and then center-cropping. E.g. a 2000x1000
               // image on a 1080x1920 screen: factor1 0.54 is below factor2 1.92, so scaledWidth =
               // 2000 / (1000/1920) = 3840 at height 1920, and the crop starts at x = 1920 - 540 =
               // 1380.
               float factor1 = screenWidth / (float)bitmapWidth;
               float factor2 = screenHeight / (float) bitmapHeight;

               // Following the larger factor makes the other dimension at least the screen size,
               // so the centered crop below always lies inside the scaled bitmap. E.g. 540x960 on
               // 1080x1920 gives equal factors of 2 and scales to exactly 1080x1920 with a crop at
               // 0,0.
               if (factor1 > factor2) {// extends on horizontal axis
                   int scaledHeight = (int) (bitmapHeight / (bitmapWidth / (float) screenWidth));
                   croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, screenWidth, scaledHeight, false);
               } else {//extends on vertical axis
                   int scaledWidth = (int) (bitmapWidth / (bitmapHeight / (float) screenHeight));
                   croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, scaledWidth, screenHeight, false);
               }
               // applying crop logic based on the width and the height after resizing
               croppedBitmap = Bitmap.createBitmap(
                      croppedBitmap,
                      croppedBitmap.getWidth() / 2 - screenWidth / 2,
                      croppedBitmap.getHeight() / 2 - screenHeight / 2,
                      screenWidth,
                      screenHeight);
              }
            // Only on API 19 and below with a positive desired minimum: the image is centered on a
            // new ARGB_8888 canvas, which starts fully transparent, sized max(minWidth, minHeight)
            // by minHeight. E.g. a minimum of 2160x1920 with a 1080x1920 image draws it at x =
            // 540.
            if ((minWidth <= deviceScreenWidth
                    || minHeight <= deviceScreenHeight)
                    && (minWidth > 0 && minHeight > 0)
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

                Bitmap blankbitmap = Bitmap.createBitmap(minWidth < minHeight ? minHeight : minWidth, minHeight, Bitmap.Config.ARGB_8888);
                Bitmap combinedbitmap = Bitmap.createBitmap(blankbitmap.getWidth(), blankbitmap.getHeight(), blankbitmap.getConfig());

                Canvas canvas = new Canvas(combinedbitmap);
                canvas.drawBitmap(blankbitmap, new Matrix(), null);
                canvas.drawBitmap(
                        croppedBitmap,
                        (blankbitmap.getWidth() / 2)
                                - croppedBitmap.getWidth() / 2,
                        (blankbitmap.getHeight() / 2)
                                - croppedBitmap.getHeight() / 2, null);
                croppedBitmap = combinedbitmap;
            }
            // Called last, after all fields the background step reads are set.
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and uses only the fields onPreExecute already set.
            return setWallpaper(params);
        }

        @Override
        protected void onPostExecute(String s) {
            onWallpaperSet(s);
        }

        protected String setWallpaper(String... params) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                // Offset steps of 1.0 give a single page on both axes, and the desired dimensions
                // match the screen, so the launcher is not told to expect a wider image.
                wallpaperManager.setWallpaperOffsetSteps(1.0f,1.0f);
                wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                // From API 24, the flagged setBitmap targets home or lock separately, while the
                // plain call covers both. A key matching no case sets nothing yet still returns
                // "1". Below API 24, every key uses the plain call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    switch (params[0]) {
                        case "all" : //both home and lock screen
                            wallpaperManager.setBitmap(croppedBitmap);
                            break;
                        case "home" : // home screen
                            wallpaperManager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                            break;
                        case "lock"  : // lock screen
                            wallpaperManager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_LOCK);
                            break;
                    }
                } else {
                    wallpaperManager.setBitmap(croppedBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the wallpaper calls is reported as "0".
                return "0";
            }
            return "1";
        }

        protected void onWallpaperSet(String s) {
            // isDestroyed exists only from API 17, so older versions check isFinishing instead;
            // either way, nothing touches the dialog or shows a toast once the activity is gone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (isFinishing()) return;
            } else
                if (isDestroyed()) return;


            hideProgress();

            // The activity closes after the toast whether the wallpaper was set or not.
            Toast.makeText(SetWallpaperActivity.this,s.equals("1")?getString(R.string.wallpaper_set):getString(R.string.err_set_wall), Toast.LENGTH_SHORT).show();
            finish();
            super.onPostExecute(s);
        }
    }

}
