/*
 * Shows a list of recommended items fetched for this app's package and opens the one the user
 * taps. onCreate sets up the toolbar, finds the views, attaches a tap listener to the list and
 * then calls loadRecommendations, which either starts AdListTask or reports that there is no
 * connection. A successful result fills recommendList, and setupAdapter wraps that list in an
 * animated adapter. updateEmptyState then hides the spinner and shows either the list or
 * emptyText. The adapter and the tap handler share recommendList, so a tapped position indexes the
 * same items that are on screen.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.RecommendAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.RecommendItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.TagsListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.AdListTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.RecyclerItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class RecommendActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Created empty in onCreate before any load and only ever appended to here, so it stays empty
     * on every failure path.
     */
    private ArrayList<RecommendItem> recommendList;
    private CircularProgressBar progressBar;
    private TextView emptyText;
    private WallpaperApi screenHelper;

    // Falls back to the web store when no market app can handle the link.
    private void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void loadRecommendations() {
        // When offline no task is started: the no-connection text is set, and updateEmptyState
        // shows it because recommendList is still empty.
        if (this.screenHelper.isNetworkAvailable()) {
            // The task is keyed by this app's own package name, and all UI updates for the load
            // happen in the listener callbacks below.
            new AdListTask(getPackageName(), new TagsListListener() {
                @Override
                public void onComplete() {
                    // The spinner becomes visible here and stays until updateEmptyState hides it,
                    // which both result branches reach, either directly or through setupAdapter.
                    RecommendActivity.this.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, ArrayList<RecommendItem> data) {
                    // Status "1" means success. The no-data text is set first so that, if data is
                    // empty, the updateEmptyState call inside setupAdapter shows it instead of the
                    // list.
                    if (status.equals("1")) {
                        RecommendActivity.this.emptyText.setText(RecommendActivity.this.getString(R.string.no_data_found));
                        RecommendActivity.this.recommendList.addAll(data);
                        RecommendActivity.this.setupAdapter();
                    } else {
                        // Any other status leaves recommendList empty, so updateEmptyState shows
                        // the server-error text.
                        RecommendActivity.this.emptyText.setText(RecommendActivity.this.getString(R.string.server_error));
                        RecommendActivity.this.updateEmptyState();
                    }
                }
            }).execute(new String[0]);
            // Returning skips the offline branch below, because the rest of the online work
            // happens in the callbacks.
            return;
        }
        emptyText.setText(getString(R.string.internet_not_connected));
        updateEmptyState();
    }

    /**
     * The one place the spinner is hidden, so every path that finishes a load has to end here.
     */
    private void updateEmptyState() {
        this.progressBar.setVisibility(View.GONE);
        if (recommendList.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a fresh adapter over recommendList on each call and wraps it in ScaleInAnimationAdapter with the settings
     * below, 500 and an overshoot tension of 0.9, before attaching it and refreshing visibility.
     */
    public void setupAdapter() {
        RecommendAdapter adapter = new RecommendAdapter(this, this.recommendList);
        jp.wasabeef.recyclerview.adapters.AnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter);
        scaleInAnimationAdapter.setFirstOnly(true);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        this.recyclerView.setAdapter(scaleInAnimationAdapter);
        updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_recommend);
        this.screenHelper = new WallpaperApi(this);
        this.screenHelper.setupStatusBar(getWindow());
        this.screenHelper.setupNavigationBar(getWindow());
        Toolbar toolbar = findViewById(R.id.toolbar_recom);
        toolbar.setTitle(getString(R.string.recommend));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The list must exist before loadRecommendations runs at the end of onCreate, because both
        // the tap handler and the result callback read it.
        this.recommendList = new ArrayList();
        this.progressBar = findViewById(R.id.pb_recom);
        this.emptyText = findViewById(R.id.tv_empty_recom);
        this.recyclerView = findViewById(R.id.rv_recom);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(llm);
        // Items of type "1" open the store page for their package id, and every other type opens
        // its link with a view intent.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                if (RecommendActivity.this.recommendList.get(position).getType().equals("1")) {
                    RecommendActivity.this.openPlayStore(RecommendActivity.this.recommendList.get(position).getPackageId());
                } else {
                    try {
                        RecommendActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RecommendActivity.this.recommendList.get(position).getLink())));
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        // Called last so that every view and the list are set before the task or the offline path
        // touches them.
        loadRecommendations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The matching id is handled by going back and returns true to consume the event, and
        // every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
