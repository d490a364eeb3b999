/*
 * Searches GIFs for the category name currently stored in AppConfig and shows the results in a
 * three-column grid. onCreate sets up the toolbar, the ad area and the views, hides the colors
 * layout and then calls searchGifs, which runs a GifFetchTask built from a search_gif request. The
 * listener clears gifList and shows the spinner in onComplete, then in onResult it either fills
 * gifList and rebuilds the adapter or reports an error. Taps go through the adapter to
 * screenHelper.handleItemClick. The ItemClickListener given to WallpaperApi copies gifList into
 * AppConfig.categories before opening the detail screen at the tapped position.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallpaperAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.WallListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.GifFetchTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class SearchGIFActivity extends AppCompatActivity {

    WallpaperAdapter adapter;
    /**
     * Shared by the adapter, the fetch listener and the click listener. It is cleared when a fetch
     * starts and filled only on a successful, authorized result.
     */
    ArrayList<GifItem> gifList;

    ItemClickListener clickListener;
    GridLayoutManager layoutManager;


    GifFetchTask searchTask;

    WallpaperApi screenHelper;

    Toolbar toolbar;

    ProgressBar progressBar;
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout colorsLayout;


    private void searchGifs() {
        // Offline, no request is made: setupAdapter binds the still-empty list, so
        // updateEmptyState shows emptyText, and the spinner is made invisible.
        if (this.screenHelper.isNetworkAvailable()) {
            // Spaces in the search term are encoded for the request.
            this.searchTask = new GifFetchTask(new WallListListener() {
                @Override
                public void onComplete() {
                    // Clearing here drops the results of any earlier search, and both views stay
                    // hidden until onResult decides which one to show.
                    SearchGIFActivity.this.gifList.clear();
                    SearchGIFActivity.this.recyclerView.setVisibility(View.GONE);
                    SearchGIFActivity.this.emptyText.setVisibility(View.GONE);
                    SearchGIFActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, String tag, String error, ArrayList<GifItem> data) {
                    if (status.equals("1")) {
                        // A tag of "-1" together with status "1" leads to screenHelper showing the
                        // unauthorized-access message with the server's error, and the list stays
                        // empty.
                        if (!tag.equals("-1")) {
                            SearchGIFActivity.this.gifList.addAll(data);
                            SearchGIFActivity.this.setupAdapter();
                        } else {
                            SearchGIFActivity.this.screenHelper.showErrorDialog(SearchGIFActivity.this.getString(R.string.error_unauth_access), error);
                        }
                    } else {
                        // Any status other than "1" shows the empty text, because gifList was
                        // cleared in onComplete.
                        SearchGIFActivity.this.updateEmptyState();
                    }
                    // Runs after every branch, so the spinner is hidden whatever the outcome.
                    SearchGIFActivity.this.progressBar.setVisibility(View.GONE);
                }
            }, this.screenHelper.buildRequest("search_gif", 0, "", "", "", AppConfig.selectedCategoryName.replace(" ", "%20"), "", "", "", "", "", "", "", ""));
            this.searchTask.execute(new String[0]);
            return;
        }
        setupAdapter();
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    private void updateEmptyState() {
        if (gifList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Rebuilt after each successful result over the same gifList. A tap on a cell passes its
     * position and an empty category string to screenHelper.handleItemClick.
     */
    public void setupAdapter() {
        adapter = new WallpaperAdapter(this, gifList, new PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                SearchGIFActivity.this.screenHelper.handleItemClick(position, "");
            }
        });
        jp.wasabeef.recyclerview.adapters.AnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        scaleInAnimationAdapter.setFirstOnly(true);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(scaleInAnimationAdapter);
        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wall_by_cat);
        // Defined before WallpaperApi is created because it is passed to that constructor. The
        // detail screen receives only the position under "pos", while AppConfig.categories is
        // replaced with the current gifList contents just before the screen starts.
        this.clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String category) {
                Intent intent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                intent.putExtra("pos", position);
                AppConfig.categories.clear();
                AppConfig.categories.addAll(SearchGIFActivity.this.gifList);
                SearchGIFActivity.this.startActivity(intent);
            }
        };
        this.screenHelper = new WallpaperApi(this, this.clickListener);
        this.screenHelper.setupStatusBar(getWindow());
        this.screenHelper.setupNavigationBar(getWindow());
        this.toolbar = findViewById(R.id.toolbar_wall_by_cat);
        this.toolbar.setTitle(AppConfig.selectedCategoryName);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.screenHelper.showBannerAd(findViewById(R.id.ll_ad_search));
        // gifList must exist before searchGifs runs below, because the listener, setupAdapter and
        // the click handler all use it.
        this.gifList = new ArrayList();
        this.progressBar = findViewById(R.id.pb_wallcat);
        this.emptyText = findViewById(R.id.tv_empty_wallcat);
        this.colorsLayout = findViewById(R.id.layout_colors);
        this.colorsLayout.setVisibility(View.GONE);
        this.recyclerView = findViewById(R.id.rv_wall_by_cat);
        this.recyclerView.setHasFixedSize(true);
        // Three cells per row.
        this.layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(this.layoutManager);
        searchGifs();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The matching id is handled by going back and returns true to consume the event, and
            // every other item goes to the superclass.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
