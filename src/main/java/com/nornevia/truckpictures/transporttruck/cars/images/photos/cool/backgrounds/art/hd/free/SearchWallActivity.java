/*
 * Shows a grid of wallpapers returned by a "search_wallpaper" request for the current category
 * name, optionally narrowed by colors picked in a horizontal color strip. onCreate sets the grid
 * span from the stored orientation and wires the toolbar, banner and color picker. It then calls
 * loadWallpapers, which fills the shared wallpapers list and hands it to setupAdapter. The adapter
 * is created once and later loads only notify it, so the list instance must never be replaced,
 * only cleared and refilled. Tapping an item copies the list into AppConfig.wallpapers before the
 * details screen opens with the tapped position.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.ColorAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallpaperAdapter2;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.WallpaperListTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.CatListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.ColorItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AdManager;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.RecyclerItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class SearchWallActivity extends AppCompatActivity {

    Toolbar toolbar;
    WallpaperApi helper;
    RecyclerView wallRecycler,colorRecycler;
    GridLayoutManager gridManager;
    ItemClickListener listener;
    ArrayList<Wallpaper> wallpapers;
    /**
     * selectedColor starts empty, so the first request carries no color filter; only the colors
     * button changes it.
     */
    String orientation,selectedColor="";
    ProgressBar progressBar;
    TextView emptyView;
    WallpaperAdapter2 adapter;
    RelativeLayout colorsLayout;
    ArrayList<ColorItem> colors;
    Button colorsButton;
    ColorAdapter colorAdapter;

    /**
     * Supplies the stored orientation string that decides the column count and is sent with each
     * request.
     */
    AdManager prefs;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept inflation of every view this activity
        // creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);
        prefs = new AdManager(this);
        orientation = prefs.getOrientation();
        gridManager = new GridLayoutManager(this,3);
        // Landscape wallpapers are wider, so two columns fit; any other stored value, portrait
        // included, gives three. orientation must be non-null here or equals throws.
        if(orientation.equals(getString(R.string.landscape)))
            gridManager.setSpanCount(2);
        else
            gridManager.setSpanCount(3);
           // The details screen reads the static AppConfig.wallpapers, so the position it gets is
           // only meaningful against the snapshot copied just before it starts.
           listener = new ItemClickListener() {
            @Override
            public void onItemClick(int pos, String param) {
                Intent i = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                i.putExtra("pos",pos);
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallpapers);
                startActivity(i);
            }
        };
        // helper is given this listener; grid taps set up in setupAdapter go through
        // helper.handleItemClick rather than calling the listener directly.
        helper = new WallpaperApi(this,listener);
        helper.setupStatusBar(getWindow());
        helper.setupNavigationBar(getWindow());
        toolbar = findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.selectedCategoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout adLayout = findViewById(R.id.ll_ad_search);
        helper.showBannerAd(adLayout);
        // Created before any load and shared by reference with the adapter, so every later step
        // clears and refills this same instance.
        wallpapers = new ArrayList<>();
        colorsLayout=findViewById(R.id.layout_colors);

        // The color strip is built only when ads are enabled and AppConfig.sliders is non-empty;
        // otherwise the whole layout is hidden and selectedColor stays empty for every request.
        if(AppConfig.isAdEnabled && AppConfig.sliders.size()>0)
        {
            colors=new ArrayList<>();
            colorRecycler=findViewById(R.id.rv_wall_colors);
            colorRecycler.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            colorRecycler.setLayoutManager(mLayoutManager);
            colorRecycler.setNestedScrollingEnabled(false);
            colorAdapter=new ColorAdapter(this, AppConfig.sliders);
            colorRecycler.setAdapter(colorAdapter);
            colorsButton=findViewById(R.id.button_colors_go);
            colorsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing and notifying before the reload stops the grid from drawing rows at
                    // positions the emptied list no longer has.
                    selectedColor=colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                    loadWallpapers();
                }
            });
            colorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps only toggle a color's selection; nothing is fetched until the Go button
                    // is pressed.
                    colorAdapter.toggleSelection(position);
                }
            }));
        }else
        {
            colorsLayout.setVisibility(View.GONE);
        }

        progressBar = findViewById(R.id.pb_wallcat);
        emptyView = findViewById(R.id.tv_empty_wallcat);
        wallRecycler = findViewById(R.id.rv_wall_by_cat);
        wallRecycler.setHasFixedSize(true);
        wallRecycler.setLayoutManager(gridManager);
        loadWallpapers();
    }

    private void loadWallpapers() {
        // With no network no request is made; setupAdapter shows the list as it stands, which on
        // the first load is empty, so the empty view appears.
        if(helper.isNetworkAvailable())
        {
            WallpaperListTask task = new WallpaperListTask(new CatListListener() {
                @Override
                public void onComplete() {
                    // Clears the list and leaves only the progress bar visible, hiding both the
                    // grid and the empty view until a result arrives.
                    wallpapers.clear();
                    wallRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String s, String err_code, String resp, ArrayList<Wallpaper> wallpaperList) {
                    // s of "1" is success, but an err_code of "-1" inside it is shown as an
                    // unauthorized-access error without touching the list; any other s only
                    // refreshes the empty view against the current contents.
                    if(s.equals("1"))
                    {
                        if(!err_code.equals("-1"))
                        {
                            wallpapers.addAll(wallpaperList);
                            setupAdapter();
                        }
                        else{
                            helper.showErrorDialog(getString(R.string.error_unauth_access),resp);
                        }
                    }else
                    {
                        updateEmptyView();
                    }
                    // The progress bar is hidden on every branch, but on the error branch the grid
                    // and empty view stay hidden as onComplete left them.
                    progressBar.setVisibility(View.GONE);
                }
            },helper.buildRequest("search_wallpaper",0,"",orientation,"", AppConfig.selectedCategoryName.replace(" ","%20"),"","","","","","",selectedColor,""));
            task.execute();

        }else
        {
            setupAdapter();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateEmptyView() {
        // An empty list shows only the empty message; otherwise only the grid is shown.
        if(wallpapers.size()==0)
        {
            emptyView.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        }else
        {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts exactly like the back button.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupAdapter() {
        // The first call builds the adapter over the shared list and installs it; later calls only
        // notify, since the adapter already holds the same list reference.
        if(adapter==null)
        {
            adapter = new WallpaperAdapter2(this, orientation, wallpapers, new PositionClickListener() {
                @Override
                public void onPositionClick(int pos) {
                    // Grid taps are forwarded with an empty param string.
                    helper.handleItemClick(pos,"");
                }
            });
            jp.wasabeef.recyclerview.adapters.AnimationAdapter alphaAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter);
            alphaAdapter.setFirstOnly(true);
            alphaAdapter.setDuration(500);
            alphaAdapter.setInterpolator(new OvershootInterpolator(.9f));
            wallRecycler.setAdapter(alphaAdapter);

        }else{
            adapter.notifyDataSetChanged();
        }
        // Visibility is recomputed after every setup, so an empty result shows the empty message.
        updateEmptyView();
    }
}
