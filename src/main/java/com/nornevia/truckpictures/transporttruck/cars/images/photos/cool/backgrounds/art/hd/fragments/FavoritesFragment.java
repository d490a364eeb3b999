/*
 * Shows the user's cached favourite wallpapers in a grid, with an optional colour filter bar above
 * it. onCreateView sets the column count from the AdManager orientation, wires up the colour bar,
 * then calls loadFavorites. loadFavorites appends the matching favourites from CacheHelper to the
 * favorites list and then either creates the adapter or notifies it. Pressing the colour Go button
 * clears the list and reloads it, using the selected colours as the keyword. Opening a wallpaper
 * copies favorites into AppConfig.wallpapers before starting WallPaperDetailsActivity at the
 * item's index.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallpaperAdapter2;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.WallPaperDetailsActivity;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AdManager;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.RecyclerItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private RecyclerView colorsRecycler;
    private GridLayoutManager layoutManager;
    private WallpaperAdapter2 adapter;
    private ColorAdapter colorAdapter;
    private String orientation;
    private String keyword = "";
    private RelativeLayout colorsLayout;
    private Button colorsGoButton;
    private CacheHelper dbHelper;
    private ArrayList<Wallpaper> favorites;
    private FloatingActionButton scrollFab;
    private WallpaperApi wallpaperApi;
    /**
     * Time of the last accepted tile click. Because it starts at construction time, a click within
     * the first second of the fragment's life is also dropped.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Shows the empty text when no favourites match, and the grid otherwise.
     */
    private void updateEmptyState() {
        if (favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends rather than replaces, so callers must clear favorites first when the filter changes.
     * The query passes "fav" together with the current orientation and keyword.
     */
    private void loadFavorites() {
        favorites.addAll(dbHelper.getWallpapers("fav", "", orientation, keyword));
        // The adapter is built once per view and keeps a reference to the favorites list, so later
        // loads only need a change notification.
        if (adapter == null) {
            adapter = new WallpaperAdapter2(getActivity(), orientation, favorites, new PositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // ignore clicks that come within a second of the previous one
                    long currentClickTime = System.currentTimeMillis();
                    // Example: a click 400 ms after one accepted at 10.0 s is dropped. A click at
                    // 11.2 s is accepted and becomes the new reference time.
                    if (currentClickTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = currentClickTime;
                    wallpaperApi.handleItemClick(position, "");
                }
            });
            // Each tile scales in only the first time it is shown, over 500 ms with overshoot
            // tension 0.9.
            AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
            animationAdapter.setFirstOnly(true);
            animationAdapter.setDuration(500);
            animationAdapter.setInterpolator(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(animationAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Returns the index of the favourite with this id, or 0 when none matches, so a missing id
     * opens the first favourite. wid must be non-null.
     */
    private int indexOfFavorite(String wid) {
        int index = 0;
        for (int i = 0; i < favorites.size(); i++) {
            if (wid.equals(favorites.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Creates the fragment with the given position stored under "pos" in its arguments.
     */
    static FavoritesFragment newInstance(int position) {
        FavoritesFragment f = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // orientation is read once per view and feeds both the column count and the favourites
        // query.
        orientation = new AdManager(getActivity()).getOrientation();
        layoutManager = new GridLayoutManager(getActivity(), 3);

        // Landscape gets 2 columns and any other value gets 3, overriding the 3 passed to the
        // constructor.
        if (orientation.equals(getString(R.string.landscape))) {
            layoutManager.setSpanCount(2);
        } else {
            layoutManager.setSpanCount(3);
        }

        favorites = new ArrayList<>();

        colorsLayout = rootView.findViewById(R.id.layout_colors);
        // The colour bar is built only when AppConfig.isAdEnabled is true and AppConfig.sliders
        // has entries. Otherwise its layout is hidden and colorAdapter stays null.
        if (AppConfig.isAdEnabled && AppConfig.sliders.size() > 0) {
            colorsRecycler = rootView.findViewById(R.id.rv_wall_colors);
            colorsRecycler.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorsRecycler.setLayoutManager(llm);
            colorsRecycler.setNestedScrollingEnabled(false);
            colorsGoButton = rootView.findViewById(R.id.button_colors_go);
            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notifying right after the clear keeps the grid in step with the now-empty
                    // list. loadFavorites then refills the same list using the new keyword.
                    keyword = colorAdapter.getSelectedColors();
                    favorites.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFavorites();
                }
            });
            colorsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a colour only toggles its selection; the filter is applied when Go
                    // is pressed.
                    colorAdapter.toggleSelection(position);
                }
            }));
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.sliders);
            colorsRecycler.setAdapter(colorAdapter);
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        // Opens the full-screen viewer. The index sent as "pos" is an index into favorites, and
        // favorites is copied whole into the shared AppConfig.wallpapers list, so the two line up.
        final ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                int i = indexOfFavorite(adapter.getImageId(position));
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", i);
                AppConfig.wallpapers.clear();
                AppConfig.wallpapers.addAll(favorites);
                startActivity(intent);
            }
        };

        dbHelper = new CacheHelper(getActivity());
        wallpaperApi = new WallpaperApi(getActivity(), listener);
        wallpaperApi.init();
        wallpaperApi.load();

        // This list replaces the one made earlier in this method. The Go button and the click
        // listener read the field, so they use this list.
        favorites = new ArrayList<>();
        // A view made again for a kept fragment needs its own adapter on this list.
        adapter = null;
        // The progress bar is hidden at once because favourites come from the local cache with no
        // wait.
        ProgressBar progressBar = rootView.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.tv_empty_wall);
        scrollFab = rootView.findViewById(R.id.fab);
        recyclerView = rootView.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        loadFavorites();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position passes 6, for example
                // position 7 in the third row of a 3-column grid. It hides otherwise, including
                // for the -1 returned by an empty grid.
                if (layoutManager.findFirstVisibleItemPosition() > 6) {
                    scrollFab.show();
                } else {
                    scrollFab.hide();
                }
            }
        });

        scrollFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight back to the first item without a smooth scroll.
                recyclerView.scrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

}
