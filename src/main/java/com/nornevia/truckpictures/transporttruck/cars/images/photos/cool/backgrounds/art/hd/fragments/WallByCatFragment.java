/*
 * Shows the wallpapers of one category in a paged grid. Pages are loaded through WallpaperListTask
 * when the network is up, and the cached list is read otherwise. onCreateView sets up the grid, an
 * optional color filter row, an endless scroll listener and a scroll-to-top button, then calls
 * loadWallpapers for page one. Each successful page is cached, appended to the wallpapers list and
 * handed to setupAdapter, which builds a new adapter when forceReload is false and only notifies
 * the current one when it is true. The fields pageNumber, reachedEnd, forceReload and
 * selectedColors carry paging state between these calls, and the color button resets them.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.ColorAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.WallPaperDetailsActivity;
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

import java.util.ArrayList;

public class WallByCatFragment extends Fragment {

    /**
     * Backing list for the grid. Each page is appended to it, the color button clears it, and an
     * offline load replaces it with the cached list.
     */
    private ArrayList<Wallpaper> wallpapers;
    private WallAdapter wallAdapter;
    private ColorAdapter colorsAdapter;
    private CacheHelper cacheHelper;
    private ProgressBar progressBar;
    private TextView emptyText;
    /**
     * Set when a page comes back empty or after an offline load. While it is true, reaching the
     * end of the grid hides the progress item instead of loading more.
     */
    private Boolean reachedEnd = false;
    /**
     * When false, setupAdapter builds and attaches a new adapter; when true, it only notifies the
     * current one.
     */
    private Boolean forceReload = false;
    /**
     * Page to request next. It starts at 1, grows by one for each non-empty page, and goes back to
     * 1 when the color button is pressed.
     */
    private int pageNumber = 1;
    /**
     * selectedColors stays empty, so requests carry no color filter, until the color button is
     * pressed.
     */
    private String orientation, categoryId, selectedColors = "";
    private FloatingActionButton scrollTopButton;
    private RecyclerView wallRecycler;
    private Button colorsGoButton;
    private GridLayoutManager gridLayoutManager;
    private WallpaperApi wallpaperLoader;
    /**
     * Starts at construction time, so a grid click within one second of the fragment being created
     * is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wall_by_cat, container, false);

        AdManager adManager = new AdManager(getActivity());
        orientation = adManager.getOrientation();

        // The orientation read above sets the column count, 2 in landscape and 3 otherwise, and is
        // also sent with every request.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        if (orientation.equals(getString(R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }

        // Copies the current list into the shared AppConfig.wallpapers before starting the details
        // screen, so the "pos" extra indexes that copy.
        ItemClickListener itemClickListener = (position, type) -> {
            Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
            intent.putExtra("pos", position);
            AppConfig.wallpapers.clear();
            AppConfig.wallpapers.addAll(wallpapers);
            startActivity(intent);
        };

        cacheHelper = new CacheHelper(getActivity());
        wallpaperLoader = new WallpaperApi(getActivity(), itemClickListener);
        wallpaperLoader.init();
        wallpaperLoader.load();

        cacheHelper.open();


        // The fragment must be created with arguments holding "cid"; if getArguments() returns
        // null, the next line throws.
        Bundle bundle = getArguments();
        categoryId = bundle.getString("cid");

        wallpapers = new ArrayList<>();

        RelativeLayout llColors = view.findViewById(R.id.layout_colors);

        // The color filter row appears only when ads are enabled and AppConfig.sliders is
        // non-empty; otherwise the whole row is hidden.
        if (AppConfig.isAdEnabled && AppConfig.sliders.size() > 0) {
            RecyclerView wallColorsRecycler = view.findViewById(R.id.rv_wall_colors);
            wallColorsRecycler.setHasFixedSize(true);
            wallColorsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            wallColorsRecycler.setNestedScrollingEnabled(false);
            colorsAdapter = new ColorAdapter(getActivity(), AppConfig.sliders);
            wallColorsRecycler.setAdapter(colorsAdapter);
            colorsGoButton = view.findViewById(R.id.button_colors_go);
            // Restarts paging under the newly selected colors. Clearing and notifying removes the
            // old items from view, and pageNumber goes back to 1. forceReload is false so the
            // first result builds a fresh adapter, and reachedEnd is false so scrolling loads
            // again.
            colorsGoButton.setOnClickListener(v -> {
                selectedColors = colorsAdapter.getSelectedColors();
                wallpapers.clear();
                if (wallAdapter != null) {
                    wallAdapter.notifyDataSetChanged();
                }
                pageNumber = 1;
                forceReload = false;
                reachedEnd = false;
                loadWallpapers();
            });
            wallColorsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) -> colorsAdapter.toggleSelection(position)));
        } else {
            llColors.setVisibility(View.GONE);
        }


        progressBar = view.findViewById(R.id.pb_wallcat);
        emptyText = view.findViewById(R.id.tv_empty_wallcat);

        scrollTopButton = view.findViewById(R.id.fab);


        wallRecycler = view.findViewById(R.id.rv_wall_by_cat);
        wallRecycler.setHasFixedSize(true);


        // Progress items take the full row width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (wallAdapter.isLoadingItem(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        wallRecycler.setLayoutManager(gridLayoutManager);
        wallRecycler.addOnScrollListener(new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Each further page sets forceReload, so results are appended to the existing
                // adapter. Only the color button and an offline load clear the flag again.
                if (!reachedEnd) {
                    // The page argument is not used; pageNumber decides which page is requested.
                    // Posting with zero delay runs the load on a later pass of the main looper,
                    // after this scroll callback has returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forceReload = true;
                            loadWallpapers();
                        }
                    }, 0);

                } else {
                    wallAdapter.hideProgress();

                }
            }
        });
        wallRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerview, int x, int y) {
                super.onScrolled(recyclerview, x, y);
                // The button shows once the first visible position is past 6. For example,
                // position 7 starts the third row of a 3-column grid.
                boolean isIconVisible = gridLayoutManager.findFirstVisibleItemPosition() > 6;
                if (isIconVisible) {
                    scrollTopButton.show();
                } else {
                    scrollTopButton.hide();
                }
            }
        });
        scrollTopButton.setOnClickListener(v -> wallRecycler.scrollToPosition(0));


        // Loads page one with forceReload still false, so its result creates the first adapter.
        loadWallpapers();

        setHasOptionsMenu(true);

        return view;
    }

    private void loadWallpapers() {
        if (wallpaperLoader.isNetworkAvailable()) {
            // The request asks for "get_wallpaper" at the current pageNumber, filtered by
            // orientation, categoryId and selectedColors. These values are read when the task is
            // built, not when it runs.
            WallpaperListTask task = new WallpaperListTask(new CatListListener() {
                @Override
                public void onComplete() {
                    // An empty list means a first page or a filter restart. In that case the
                    // cached "catlist" entries for the category are dropped before new ones are
                    // added, and the spinner is shown.
                    if (wallpapers.size() == 0) {
                        cacheHelper.clearWallpapers("catlist", categoryId);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onResult(String result, String status, String message, ArrayList<Wallpaper> items) {
                    // Skips the result if the fragment is no longer attached, since getString and
                    // the views need an activity.
                    if (getActivity() != null) {
                        // Only result "1" continues to the items. Inside it, status "-1" shows an
                        // error dialog and nothing is added.
                        if (result.equals("1")) {
                            if (status.equals("-1")) {
                                wallpaperLoader.showErrorDialog(getString(R.string.error_unauth_access), message);
                            } else {
                                // A non-empty page is cached, advances pageNumber and is appended.
                                // setupAdapter then creates the adapter on page one, or notifies
                                // it on later pages loaded with forceReload true.
                                if (items.size() != 0) {
                                    for (int i = 0; i < items.size(); i++)
                                        cacheHelper.addWallpaper(items.get(i), "catlist");
                                    pageNumber++;
                                    wallpapers.addAll(items);
                                    setupAdapter();

                                } else {
                                    // An empty page ends paging. Exceptions from hideProgress are
                                    // printed and ignored, so the empty state is still updated.
                                    reachedEnd = true;
                                    try {
                                        wallAdapter.hideProgress();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyState();
                                }
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            },
                    wallpaperLoader.buildRequest("get_wallpaper", pageNumber, "", orientation, categoryId, "", "", "", "", "", "", "", selectedColors, ""));
            task.execute();
        } else {
            // This replaces the list object rather than filling it, so a new adapter is built for
            // it. Later loads and the details copy then use the cached list.
            wallpapers = cacheHelper.getWallpapers(categoryId, orientation, selectedColors);
            forceReload = false;
            setupAdapter();
            // After an offline load, scrolling never requests more pages until the color button
            // clears this flag.
            reachedEnd = true;
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the spinner and shows either the empty text or the grid, depending on whether the list
     * has any items.
     */
    private void updateEmptyState() {
        progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallRecycler.setVisibility(View.GONE);
        } else {
            wallRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each load. With forceReload false, it wraps a new WallAdapter in a scale-in
     * animation and attaches it; with true, it only notifies the existing adapter.
     */
    public void setupAdapter() {
        if(!forceReload) {
            wallAdapter = new WallAdapter(getActivity(), orientation, wallpapers, (PositionClickListener) position -> {
                // Ignore clicks less than a second after the previous one
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = now;

                wallpaperLoader.handleItemClick(position, "");
            });
            jp.wasabeef.recyclerview.adapters.AnimationAdapter animationAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(wallAdapter);
            // Each item animates only the first time it is shown, over 500 ms, overshooting
            // slightly with a tension of 0.5.
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            wallRecycler.setAdapter(animationAdapter);
            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }


}
