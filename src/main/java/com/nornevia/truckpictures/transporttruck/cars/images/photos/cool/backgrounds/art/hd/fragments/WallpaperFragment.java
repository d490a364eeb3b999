/*
 * Shows cached GIF items in a fixed three-column grid. onCreateView reads every item from
 * CacheHelper.getGifs into the wallpapers list, builds the animated adapter once and sets the
 * empty state; nothing is fetched from the network here. Tile clicks go to
 * wallpaperApi.handleItemClick. The ItemClickListener given to WallpaperApi copies the list into
 * AppConfig.categories and opens GIFsDetailsActivity at the item's index. A floating button
 * scrolls back to the top once the grid moves past its first rows.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.WallpaperAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.GIFsDetailsActivity;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.PositionClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import java.util.ArrayList;

public class WallpaperFragment extends Fragment {

    private TextView emptyView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private WallpaperAdapter adapter;
    private CacheHelper dbHelper;
    private ArrayList<GifItem> wallpapers;
    private FloatingActionButton scrollFab;
    private WallpaperApi wallpaperApi;

    /**
     * Switches between the empty text and the grid depending on whether any GIF was loaded.
     */
    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the item with the given id, or 0 if none matches, so an unknown id
     * opens the first item. wid must be non-null.
     */
    private int indexOfWallpaper(String wid) {
        int index = 0;
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wid.equals(wallpapers.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Creates the fragment with the given position stored under "pos" in its arguments.
     */
    static WallpaperFragment newInstance(int position) {
        WallpaperFragment f = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);

        final ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                // The index is an index into wallpapers. That list is copied whole into
                // AppConfig.categories, so "pos" points at the same item in the shared list.
                int i = indexOfWallpaper(adapter.getWallpaperIdAt(position));
                Intent intent = new Intent(getActivity(), GIFsDetailsActivity.class);
                intent.putExtra("pos", i);
                AppConfig.categories.clear();
                AppConfig.categories.addAll(wallpapers);
                startActivity(intent);
            }
        };

        dbHelper = new CacheHelper(getActivity());
        wallpaperApi = new WallpaperApi(getActivity(), listener);
        // The list is filled once here and never reloaded, so the grid only changes when the view
        // is rebuilt.
        wallpapers = new ArrayList<>();
        wallpapers.addAll(dbHelper.getGifs());

        // The colour bar and the progress bar from the shared layout are hidden, since this grid
        // has no filter and no loading wait.
        RelativeLayout colorsLayout = rootView.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);
        ProgressBar progressBar = rootView.findViewById(R.id.pb_wall);
        progressBar.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.tv_empty_wall);
        scrollFab = rootView.findViewById(R.id.fab);
        recyclerView = rootView.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);
        // Three columns are used whatever the orientation.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // Tile clicks pass the adapter position to wallpaperApi with an empty source string.
        adapter = new WallpaperAdapter(getActivity(), wallpapers, new PositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                wallpaperApi.handleItemClick(position, "");
            }
        });
        // Each tile scales in only the first time it is shown, over 500 ms with overshoot tension
        // 0.9.
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(animationAdapter);
        updateEmptyState();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible item is past position 6. It hides
                // otherwise, including for the -1 returned by an empty grid.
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
                recyclerView.scrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

}
