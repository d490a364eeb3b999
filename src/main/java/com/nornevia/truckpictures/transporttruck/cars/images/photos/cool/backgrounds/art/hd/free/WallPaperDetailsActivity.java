/*
 * Shows a swipeable pager over the shared wallpaper list in AppConfig, opened at the index given
 * by the "pos" extra, with controls to favourite, report, download, share or set the wallpaper on
 * screen. Download, share and set first check the storage permission; when it has to be requested,
 * onRequestPermissionsResult resumes the same action using request code 1, 2 or 3. Each of these
 * actions runs WallpaperDownloadTask, which saves the image into a folder named after the app on
 * external storage and then shows a snackbar, opens a share chooser or starts
 * SetWallpaperActivity. The favourite button, category label and report read the current page from
 * viewPager or the position field, so both must match indexes in AppConfig.wallpapers.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.ResultStatusTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.RequestListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AdManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class WallPaperDetailsActivity extends AppCompatActivity {

    LinearLayout adLayout;
    LikeButton reportButton;
    /**
     * Size of the shared list when the activity object is created; the pager reports this fixed
     * count and closes the screen if the live size later differs.
     */
    int wallpaperCount = AppConfig.wallpapers.size();
    /**
     * Stores favourites; queried and removed by wallpaper id, but added with the whole wallpaper
     * object.
     */
    CacheHelper favouriteManager;
    RelativeLayout rootLayout;
    WallpaperApi wallpaperActions;
    LikeButton favouriteButton;
    LinearLayout downloadLayout, shareLayout, setAsLayout;
    TextView categoryText;
    AdManager adManager;
    ProgressDialog progressDialog;
    final int permissionRequestCode = 102;
    Toolbar toolbar;
    BottomSheetDialog reportDialog;
    ViewPager viewPager;
    String androidId;
    /**
     * Index into AppConfig.wallpapers of the page on screen; starts from the "pos" extra, is
     * updated on each page selection and is what sendReport reports.
     */
    int position;

    /**
     * A new bottom sheet is built on every call and kept in reportDialog so a successful report
     * can dismiss it. Blank input only shows a toast, and until AppConfig.isRated is true a submit
     * opens the rate dialog instead of sending.
     */
    private void showReportDialog() {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        View view = inflater.inflate(R.layout.layout_report, null);
        reportDialog = new BottomSheetDialog(this);
        reportDialog.setContentView(view);
        // Clears the background of the material bottom sheet frame so only the inflated layout's
        // own background is drawn.
        reportDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        reportDialog.show();
        final Button button_report_submit = reportDialog.findViewById(R.id.button_report_submit);
        final EditText et_report = reportDialog.findViewById(R.id.et_report);
        button_report_submit.setBackground(wallpaperActions.createButtonBackground(getResources().getColor(R.color.colorPrimary)));
        button_report_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test trims the text, so input made only of spaces counts as empty,
                // while the text actually sent below is untrimmed.
                if (et_report.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.enter_report), Toast.LENGTH_SHORT).show();
                } else if (AppConfig.isRated) {
                    sendReport(et_report.getText().toString());
                } else {
                    wallpaperActions.showRateDialog();
                }
            }
        });

    }

    private void updateReportButton() {
        // The report button is shown only in debug mode; this runs at the end of onCreate and
        // again in onResume so a flag change made elsewhere is picked up on return.
        reportButton.setVisibility(AppConfig.isDebug ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing beyond a toast when offline. The report names the wallpaper on screen and its
     * category.
     */
    public void sendReport(String issue) {
        if (wallpaperActions.isNetworkAvailable()) {
            // The request is built with the "user_report" action, the issue text, and the id and
            // category id of the wallpaper at position. The listener shows the activity's shared
            // progressDialog when onComplete is called and dismisses it in onResult.
            ResultStatusTask reportStatusTask = new ResultStatusTask(new RequestListener() {
                @Override
                public void onComplete() {
                    progressDialog.show();
                }

                @Override
                public void onResult(String status, String errCode, String msg) {
                    progressDialog.dismiss();
                    // Only status "1" together with error code "1" closes the sheet and shows the
                    // server's message; status "1" with any other code shows nothing, and any
                    // other status shows the no-connection toast.
                    if (status.equals("1")) {
                        switch (errCode) {
                            case "1":
                                try {
                                    // A failure while dismissing the sheet is printed and ignored
                                    // so the message toast still appears.
                                    reportDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(WallPaperDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } else {
                        Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
                    }
                }
            }, wallpaperActions.buildRequest("user_report", 0, "", "", "", issue, AppConfig.wallpapers.get(position).getId(), "", "", "", "", "", AppConfig.wallpapers.get(position).getCatId(), "wallpaper"));
            reportStatusTask.execute(new String[0]);
        } else {
            Toast.makeText(this, getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated for this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Returns true when writing to external storage is already allowed, or below Android M where
     * there is no runtime request. Otherwise it requests the permission with type as the request
     * code and returns false; the action then continues only in onRequestPermissionsResult.
     */
    public Boolean checkStoragePermission(int type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, type);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void updateFavouriteState() {
        // Uses the pager's current item rather than the position field, so it needs viewPager to
        // have its adapter and starting page set.
        favouriteButton.setLiked(favouriteManager.isFavourite(AppConfig.wallpapers.get(viewPager.getCurrentItem()).getId()));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to index 0 when the extra is missing; a negative index or an empty list closes
        // the screen before any layout is inflated.
        position = getIntent().getIntExtra("pos", 0);
        if (position < 0 || AppConfig.wallpapers.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_wallpaper_details);
        this.androidId = Settings.Secure.getString(WallPaperDetailsActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.toolbar = findViewById(R.id.toolbar_wall_details);
        // From Lollipop the content is laid out under a transparent status bar, and the toolbar
        // gets a top margin of 55 pixels (layout margins are in pixels) to sit below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 55;
            this.toolbar.setLayoutParams(params);
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.loading));
        this.favouriteManager = new CacheHelper(this);
        this.adManager = new AdManager(this);
        // Maps click actions to download modes: "download" saves, "share" shares and "set" opens
        // the set screen. Each reads the image URL of the pager's current item when the action
        // runs, and the integer argument is ignored.
        this.wallpaperActions = new WallpaperApi(this, new ItemClickListener() {
            @Override
            public void onItemClick(int i, String action) {
                switch (action) {
                    case "download":
                        new WallpaperDownloadTask("save").execute(new String[]{AppConfig.wallpapers.get(viewPager.getCurrentItem()).getImageUrl()});
                        return;
                    case "share":
                        new WallpaperDownloadTask("share").execute(new String[]{AppConfig.wallpapers.get(viewPager.getCurrentItem()).getImageUrl()});
                        return;
                    case "set":
                        new WallpaperDownloadTask("set").execute(new String[]{AppConfig.wallpapers.get(viewPager.getCurrentItem()).getImageUrl()});
                        return;
                    default:
                        return;
                }
            }
        });
        this.wallpaperActions.init();
        this.wallpaperActions.load();
        this.wallpaperActions.setupStatusBar(getWindow());
        this.wallpaperActions.setupNavigationBar(getWindow());
        this.toolbar.setTitle("");
        // The title is cleared first so the toolbar shows no text; the up arrow enabled next is
        // handled in onOptionsItemSelected.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.adLayout = findViewById(R.id.ll_adView);
        this.reportButton = findViewById(R.id.fav_report);
        this.rootLayout = findViewById(R.id.rl);
        this.favouriteButton = findViewById(R.id.button_wall_fav);
        this.downloadLayout = findViewById(R.id.ll_download);
        this.shareLayout = findViewById(R.id.ll_share);
        this.setAsLayout = findViewById(R.id.ll_setas);
        this.categoryText = findViewById(R.id.tv_details_cat);
        this.wallpaperActions.showBannerAd(this.adLayout);
        // Set once here for the starting page; onPageSelected keeps it current afterwards.
        this.categoryText.setText(AppConfig.wallpapers.get(position).getCategoryName());
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter();
        this.viewPager = findViewById(R.id.vp_wall_details);
        this.viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        this.viewPager.setCurrentItem(position);
        this.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 1, 2 and 3 match the cases in onRequestPermissionsResult, and the
                // action strings match the cases of the click listener given to WallpaperApi.
                if (checkStoragePermission(1)) {
                    wallpaperActions.handleItemClick(0, "download");
                }
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStoragePermission(2)) {
                    wallpaperActions.handleItemClick(0, "share");
                }
            }
        });
        this.setAsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkStoragePermission(3)) {
                    wallpaperActions.handleItemClick(0, "set");
                }
            }
        });
        // Favouriting always acts on the page on screen; liking stores the whole wallpaper while
        // unliking removes by id.
        this.favouriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                favouriteManager.addFavourite(AppConfig.wallpapers.get(viewPager.getCurrentItem()));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                favouriteManager.removeFavourite(AppConfig.wallpapers.get(viewPager.getCurrentItem()).getId());
            }
        });
        // Sets the starting liked state only after setCurrentItem, since updateFavouriteState
        // reads the pager's current item.
        updateFavouriteState();
        // Keeps position, the favourite state and the category label in step with the page the
        // user swipes to.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // The current item is read again here instead of using the argument.
                position = viewPager.getCurrentItem();
                updateFavouriteState();
                categoryText.setText(AppConfig.wallpapers.get(position).getCategoryName());
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        this.reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
        updateReportButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String action;
        // Maps request codes 1, 2 and 3 back to "download", "share" and "set". A denial, an empty
        // result array or an unknown code returns without running any action.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    action = "download";
                    break;
                } else {
                    return;
                }
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    action = "share";
                    break;
                } else {
                    return;
                }
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    action = "set";
                    break;
                } else {
                    return;
                }
            default:
                return;
        }
        // Runs the same action the user first tapped, now that the permission is granted.
        this.wallpaperActions.handleItemClick(0, action);
    }

    @Override
    protected void onResume() {
        // reportButton stays null when onCreate returned early, so it is checked before use.
        if (this.reportButton != null) {
            updateReportButton();
        }
        super.onResume();
    }

    /**
     * Builds one page per wallpaper, each page's view serving as its own key object.
     */
    private class WallpaperPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = getLayoutInflater();

        WallpaperPagerAdapter() {
        }

        @Override
        public int getCount() {
            // the list changed since the screen was opened
            if (AppConfig.wallpapers.size() != wallpaperCount) {
                finish();
            }
            // Returning the snapshot instead of the live size keeps the count the pager already
            // saw, which ViewPager requires unless notifyDataSetChanged is called.
            return wallpaperCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = this.inflater.inflate(R.layout.layout_vp_wall, container, false);
            assert itemView != null;
            final SimpleDraweeView imageView = itemView.findViewById(R.id.my_image_view);
            final CircularProgressBar progressBar = itemView.findViewById(R.id.pb_wall_details);
            Uri uri = Uri.parse(AppConfig.wallpapers.get(position).getImageUrl());
            // Loads the image with Fresco and hides the page's spinner whether loading succeeds or
            // fails.
            imageView.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setCallerContext("ZoomableApp-MyPagerAdapter").setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    progressBar.setVisibility(View.GONE);
                    super.onFinalImageSet(id, imageInfo, anim);
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    progressBar.setVisibility(View.GONE);
                    super.onFailure(s, throwable);
                }
            }).build());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer for this page, passing the index under the "position" key,
                    // not the "pos" key this activity reads.
                    Intent intent = new Intent(WallPaperDetailsActivity.this, WallPaperViewActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }
    }

    /**
     * Downloads the image URL passed to execute and then saves, shares or sets it, as chosen by
     * the action string ("save", "share" or "set"). The background step yields "1" for a new
     * download, "2" when the file already exists, "0" on any error and null when cancelled.
     */
    public class WallpaperDownloadTask extends AsyncTask {
        private ProgressDialog progressDialog;
        String action;
        URL url;
        File outputFile;

        WallpaperDownloadTask(String action) {
            this.action = action;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog belongs to the task and is separate from the activity's progressDialog
            // field used for reports.
            this.progressDialog = new ProgressDialog(WallPaperDetailsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            if (this.action.equals("save")) {
                this.progressDialog.setMessage(WallPaperDetailsActivity.this.getResources().getString(R.string.downloading_wallpaper));
            } else {
                this.progressDialog.setMessage(WallPaperDetailsActivity.this.getResources().getString(R.string.please_wait));
            }
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.show();
        }

        protected String downloadWallpaper(String... params) {
            InputStream input;
            try {
                // Runs on the background thread and touches no views.
                String url = params[0];
                // switch image links to https when the server address uses https
                if ("http://wallpapers.example/api/".contains("https://")) {
                    url = url.replace("http://", "https://");
                }
                this.url = new URL(url);
                url = this.url.getPath();
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                // The folder is "<external storage>/<app name>/Wallpapers"; the result of mkdirs
                // is not checked, so a folder that cannot be created shows up as a write error and
                // result "0".
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + WallPaperDetailsActivity.this.getString(R.string.app_name) + "/Wallpapers");
                folder.mkdirs();
                this.outputFile = new File(folder, fileName);
                // Any existing file with the same name is reused without downloading, for every
                // action, whatever that file holds.
                if (this.outputFile.exists()) {
                    return "2";
                }
                // Both branches open the URL, enable input and take the response stream the same
                // way.
                if ("http://wallpapers.example/api/".contains("https://")) {
                    HttpsURLConnection connection = (HttpsURLConnection) this.url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                } else {
                    HttpURLConnection connection = (HttpURLConnection) this.url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                }
                FileOutputStream output = new FileOutputStream(this.outputFile);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    // On cancellation both streams are closed and the partly written file is
                    // deleted, so a later request downloads it again. AsyncTask calls onCancelled
                    // instead of onPostExecute here, so the null result never reaches
                    // onDownloadFinished.
                    if (isCancelled()) {
                        input.close();
                        output.close();
                        this.outputFile.delete();
                        return null;
                    }
                    output.write(data, 0, count);
                }
                // Streams are flushed and closed before the media scan so the scanner sees the
                // finished file.
                output.flush();
                output.close();
                input.close();
                // Only a new save is added to the media library here; share and set use the file
                // directly.
                if (action.equals("save")) {
                    MediaScannerConnection.scanFile(WallPaperDetailsActivity.this, new String[]{this.outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }

                return "1";
            } catch (Exception e) {
                // Covers failures from opening, reading and writing, including an error response
                // that makes getInputStream throw.
                e.printStackTrace();
                // A file cut off midway is deleted, so a retry downloads it again.
                if (this.outputFile != null) {
                    this.outputFile.delete();
                }
                return "0";
            }
        }

        /**
         * Receives "1", "2" or "0" from downloadWallpaper on the UI thread. Successes branch on
         * the action; everything else falls through to the retry snackbar.
         */
        protected void onDownloadFinished(String result) {
            if (result.equals("1") || result.equals("2")) {
                switch (this.action) {
                    case "save":
                        if (result.equals("2")) {
                            // An already existing file is scanned again before reporting it as
                            // already saved.
                            MediaScannerConnection.scanFile(WallPaperDetailsActivity.this, new String[]{this.outputFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                            WallPaperDetailsActivity.this.wallpaperActions.showSnackbar(WallPaperDetailsActivity.this.rootLayout, WallPaperDetailsActivity.this.getResources().getString(R.string.wallpaper_already_saved));
                        } else {
                            WallPaperDetailsActivity.this.wallpaperActions.showSnackbar(WallPaperDetailsActivity.this.rootLayout, WallPaperDetailsActivity.this.getResources().getString(R.string.wallpaper_saved));
                        }
                        // The dialog is dismissed only while the activity is not finishing and the
                        // dialog is still showing.
                        if (!WallPaperDetailsActivity.this.isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                            return;
                        }
                        return;
                    case "set":
                        // Stores the file and its file Uri in AppConfig before
                        // SetWallpaperActivity is started.
                        AppConfig.cacheFile = this.outputFile;
                        AppConfig.downloadUri = Uri.fromFile(AppConfig.cacheFile);
                        Intent intent = new Intent(WallPaperDetailsActivity.this, SetWallpaperActivity.class);
                        WallPaperDetailsActivity.this.startActivity(intent);
                        if (!WallPaperDetailsActivity.this.isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                            return;
                        }
                        return;
                    // Reached by "share", the only other action the click listener creates.
                    default:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + this.outputFile.getAbsolutePath()));
                        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.get_more_wall) + "\n" + getString(R.string.app_name)
                                + " - https://play.google.com/store/apps/details?id=" + getPackageName());
                        WallPaperDetailsActivity.this.startActivity(Intent.createChooser(share, WallPaperDetailsActivity.this.getResources().getString(R.string.share_wallpaper)));
                        if (!WallPaperDetailsActivity.this.isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                            return;
                        }
                        return;
                }
            }
            // Reached for result "0", or for a success whose action string matches no case.
            WallPaperDetailsActivity.this.wallpaperActions.showSnackbar(WallPaperDetailsActivity.this.rootLayout, WallPaperDetailsActivity.this.getResources().getString(R.string.please_try_again));
            if (!WallPaperDetailsActivity.this.isFinishing() && this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        /**
         * The cast works because execute is given a String[], which becomes the params array
         * itself.
         */
        protected Object doInBackground(Object[] objects) {
            return downloadWallpaper((String[]) objects);
        }

        protected void onPostExecute(Object o) {
            // Runs on the UI thread and only for a task that was not cancelled.
            onDownloadFinished((String) o);
        }
    }
}
