/*
 * Shows a grid of wallpapers for one category, loading pages from a remote API when online and
 * from a local cache when offline, with an optional colour filter and endless scrolling.
 * onCreateView sets up helpers, views and listeners, then calls loadWallpapers. Category 3 reads a
 * limited set from the cache. Categories 0 to 2 either run a WallpaperListTask for the current
 * page or replace the list from the cache. setupAdapter either builds a new animated WallAdapter
 * or, when fromScroll is set, only refreshes the existing one. The fields page, allLoaded and
 * fromScroll and the wallpapers list tie these paths together, and the colour Go button resets
 * them.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.ColorAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.WallPaperDetailsActivity;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.CatListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.WallpaperListTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AdManager;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.EndlessScrollListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.RecyclerItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class WallpaperFragment2 extends Fragment {

    /**
     * Taken from the "pos" argument and left at 0 without arguments. Values 0, 1 and 2 select the
     * latest, most-viewed and most-rated API actions; 3 reads only from the cache.
     */
    private int category;
    private CacheHelper wallpaperDb;
    private WallpaperApi wallpaperApi;
    private ArrayList<Wallpaper> wallpapers;
    private WallAdapter wallAdapter;
    /**
     * Next page to request. It is incremented only after a non-empty online result and reset to 1
     * by the Go button for categories other than 3.
     */
    private int page = 1;
    private FloatingActionButton fabScrollTop;
    private String orientation;
    private CircularProgressBar progressBar;
    private AdManager prefManager;
    private RecyclerView wallRecycler;
    private GridLayoutManager gridManager;
    /**
     * Once true, endless scroll stops requesting pages and only hides the footer progress. It is
     * set by an empty online page and by every cache-based load.
     */
    private Boolean allLoaded = false;
    /**
     * Tells setupAdapter whether to reuse the current adapter (true) or build a new one (false).
     */
    private Boolean fromScroll = false;
    private TextView emptyText;
    private ColorAdapter colorAdapter;
    private RecyclerView colorRecycler;
    /**
     * Filled from the colour adapter's selection when Go is pressed; passed to both API requests
     * and cache queries.
     */
    private String colorFilter = "";
    private Button colorsGoButton;
    private RelativeLayout colorsLayout;
    /**
     * Because this starts at creation time, a grid tap within the first second after creation is
     * ignored by the 1000 ms guard.
     */
    private long lastClickTime = System.currentTimeMillis();

    private void loadWallpapers() {
        RequestBody request = null;
        // Category 3 appends up to "30" cached items for the stored orientation, then falls
        // through to the shared tail, which marks everything loaded, so it never pages.
        if (category == 3) {
            wallpapers.addAll(
                    wallpaperDb.getLimitedWallpapers(prefManager.getOrientation(), colorFilter, "30"));
        } else {
            if (wallpaperApi.isNetworkAvailable()) {
                // online
                switch (category) {
                    case 0:
                        // The three requests differ only in the action name; each carries the
                        // current page, orientation and colour filter.
                        request = wallpaperApi.buildRequest("get_latest", page, "",
                                orientation, "", "",
                                "", "", "", "", "",
                                "", colorFilter, "");
                        break;
                    case 1:
                        request = wallpaperApi.buildRequest("get_wallpaper_most_viewed", page, "",
                                orientation, "", "",
                                "", "", "", "", "",
                                "", colorFilter, "");
                        break;
                    case 2:
                        request = wallpaperApi.buildRequest("get_wallpaper_most_rated", page, "",
                                orientation, "", "",
                                "", "", "", "", "",
                                "", colorFilter, "");
                        break;
                }
                // The task runs asynchronously, and its callbacks update the list, cache and
                // adapter. The return below skips the shared tail, so allLoaded and the spinner
                // are left to onResult.
                new WallpaperListTask(new CatListListener() {
                    @Override
                    public void onComplete() {
                        // While the list is still empty (first load, or just after Go cleared it),
                        // category 0 wipes the "latest" cache table and the full-screen spinner is
                        // shown.
                        if (wallpapers.size() == 0) {
                            if (category == 0)
                                wallpaperDb.clearTable("latest");
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResult(String success, String method, String message,
                                         ArrayList<Wallpaper> wallpapersData) {
                        // return if not added to activity yet
                        if (getActivity() == null) return;
                        // A success value of "1" with method "-1" opens the unauthorised-access
                        // dialog instead of showing data.
                        if (success.equals("1")) {
                            if (method.equals("-1")) {
                                wallpaperApi.showErrorDialog(getString(R.string.error_unauth_access),
                                        message);
                            } else {
                                // Every item is cached under "latest" whatever the category, the
                                // page advances and the items are appended. For example, a first
                                // page of 20 items leaves page at 2 with 20 items and builds the
                                // adapter. A scroll load adds items and only refreshes the
                                // adapter.
                                if (wallpapersData.size() != 0) {
                                    for (int i = 0; i < wallpapersData.size(); i++) {
                                        wallpaperDb.addWallpaper(wallpapersData.get(i), "latest");
                                    }
                                    page++;
                                    wallpapers.addAll(wallpapersData);
                                    setupAdapter();
                                } else {
                                    // loaded all
                                    allLoaded = true;
                                    // wallAdapter is null if no earlier load reached setupAdapter,
                                    // for example when the very first page is empty; the catch
                                    // absorbs that case.
                                    try {
                                        wallAdapter.hideProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyState();
                                }
                            }
                        } else {
                            // failed
                            updateEmptyState();
                        }

                        // The spinner is hidden after every result, including failures and the
                        // unauthorised-access dialog.
                        progressBar.setVisibility(View.GONE);
                    }
                }, request).execute();
                return;

            } else {
                // offline
                switch (category) {
                    case 0:
                        // Offline loads replace the whole list from the "latest" cache, ordered by
                        // the second argument: none, "views" or "rate".
                        wallpapers = wallpaperDb.getWallpapers("latest", "", orientation, colorFilter);
                        break;
                    case 1:
                        wallpapers = wallpaperDb.getWallpapers("latest", "views", orientation, colorFilter);
                        break;
                    case 2:
                        wallpapers = wallpaperDb.getWallpapers("latest", "rate", orientation, colorFilter);
                        break;
                }
                // A new list object needs a new adapter, also after a scroll-triggered load.
                fromScroll = false;
            }
        }

        // Shared tail for category 3 and offline loads. The cache gives no further pages, so
        // everything counts as loaded at once.
        setupAdapter();
        allLoaded = true;
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Also hides the spinner. The list size alone chooses between the empty message and the grid.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);
        // Empty layout
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        } else {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Orientation is read once per view creation. It sets the column count and is passed to
        // the API, the cache and the adapter.
        prefManager = new AdManager(getActivity());
        orientation = prefManager.getOrientation();

        // Landscape gives 2 columns; any other orientation gives 3.
        gridManager = new GridLayoutManager(getActivity(), 3);
        if (orientation.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }

        if (getArguments() != null) {
            category = getArguments().getInt("pos");
        }

        // Before opening the detail screen, the current list is copied into the shared
        // AppConfig.wallpapers, and the tapped position is sent as the "pos" extra.
        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {

                Intent i = new Intent(getActivity(), WallPaperDetailsActivity.class);
                i.putExtra("pos", position);
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(wallpapers);
                startActivity(i);
            }
        };

        wallpaperDb = new CacheHelper(getActivity());
        // The API helper is created and initialised here, before loadWallpapers uses its network
        // check and request builder.
        wallpaperApi = new WallpaperApi(getActivity(), itemClickListener);
        wallpaperApi.init();
        wallpaperApi.load();
        // The list must exist before the Go button or loadWallpapers touch it.
        wallpapers = new ArrayList<>();
        // Views
        fabScrollTop = rootView.findViewById(R.id.fab);
        progressBar = rootView.findViewById(R.id.pb_wall);
        emptyText = rootView.findViewById(R.id.tv_empty_wall);
        colorsLayout = rootView.findViewById(R.id.layout_colors);

        // The colour row appears only when ads are enabled and AppConfig.sliders has entries,
        // which also supply its items. Otherwise it is hidden and colorFilter stays empty.
        if (AppConfig.isAdEnabled && AppConfig.sliders.size() > 0) {
            colorsGoButton = rootView.findViewById(R.id.button_colors_go);
            colorRecycler = rootView.findViewById(R.id.rv_wall_colors);
            colorRecycler.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorRecycler.setLayoutManager(linearLayoutManager);
            colorRecycler.setNestedScrollingEnabled(false);
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.sliders);
            colorRecycler.setAdapter(colorAdapter);

            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Go empties the list and refreshes any current adapter, so the grid clears at
                    // once. For online categories it restarts paging at page 1 with a fresh
                    // adapter. Category 3 leaves these flags alone because its load never pages.
                    colorFilter = colorAdapter.getSelectedColors();
                    wallpapers.clear();
                    if (wallAdapter != null)
                        wallAdapter.notifyDataSetChanged();
                    if (category != 3) {
                        page = 1;
                        fromScroll = false;
                        allLoaded = false;
                    }
                    loadWallpapers();
                }
            });

            colorRecycler.addOnItemTouchListener(new RecyclerItemClickListener(
                    getActivity(), new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps only toggle a colour's selection; the filter takes effect when Go is
                    // pressed.
                    colorAdapter.toggleSelection(position);
                }
            }));
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        // Recyclerview general settings
        wallRecycler = rootView.findViewById(R.id.rv_wall);
        wallRecycler.setHasFixedSize(true);
        // The loading footer fills a whole row; in a 3-column grid it spans 3, while each
        // wallpaper spans 1.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wallAdapter.isLoadingItem(position) ?
                        gridManager.getSpanCount() : 1;
            }
        });

        wallRecycler.setLayoutManager(gridManager);
        wallRecycler.setNestedScrollingEnabled(false);

        // The listener's own page argument is ignored; loading uses the field page. The zero-delay
        // post runs the load on a later message-loop pass instead of inside the scroll callback.
        // fromScroll makes setupAdapter only refresh the adapter.
        wallRecycler.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!allLoaded) {
                    int loadDelay = 0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fromScroll = true;
                            loadWallpapers();
                        }
                    }, loadDelay);
                } else {
                    wallAdapter.hideProgress();
                }
            }
        });

        wallRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In a 3-column grid the first visible position steps 0, 3, 6, 9, so the button
                // appears once the fourth row reaches the top.
                if (gridManager.findFirstVisibleItemPosition() > 6) {
                    fabScrollTop.show();
                } else {
                    fabScrollTop.hide();
                }
            }
        });

        fabScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallRecycler.scrollToPosition(0);
            }
        });

        // Initial load, which runs after all listeners and the layout manager are in place.
        loadWallpapers();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Unless called from a scroll load, this builds a new adapter over the same list and wraps it
     * in a scale-in animation. The animation plays only the first time each item appears, for 500
     * ms with a slight overshoot. Grid taps are debounced and then passed to
     * wallpaperApi.handleItemClick.
     */
    public void setupAdapter() {
        if (!fromScroll) {
            wallAdapter = new WallAdapter(getActivity(),
                    orientation, wallpapers, new PositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    long now = System.currentTimeMillis();
                    // Example: with lastClickTime at 10000, a tap at 10600 is dropped, while a tap
                    // at 11200 goes through and becomes the new reference.
                    if (now - lastClickTime < 1000) return;
                    lastClickTime = now;
                    wallpaperApi.handleItemClick(position, "");
                }
            });

            // Init animation
            jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(wallAdapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(0.9f));

            wallRecycler.setAdapter(animationAdapter);
            updateEmptyState();
        } else {
            // Scroll loads append to the list object the adapter already holds, so a refresh is
            // enough.
            wallAdapter.notifyDataSetChanged();
        }
    }
}
