/*
 * Shows a vertical list of wallpaper categories and opens a category's wallpaper list when one is
 * tapped. onCreateView fetches the categories with CategoryFetchTask when WallpaperApi reports a
 * network, or reads them from CacheHelper otherwise. Each path fills the categories field and
 * calls refreshAdapter, which rebuilds the animated adapter and switches between the list and the
 * empty-text view. Row touches go through RecyclerItemClickListener to
 * wallpaperApi.handleItemClick. The ItemClickListener given to WallpaperApi pushes a
 * WallByCatFragment onto the back stack for the chosen category.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.adapters.CategoryAdapter;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.MainActivity;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ColorsListListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.listeners.ItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.tasks.CategoryFetchTask;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AdManager;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.CacheHelper;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.RecyclerItemClickListener;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    private TextView emptyView;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private CacheHelper dbHelper;
    private ArrayList<Category> categories;
    private WallpaperApi wallpaperApi;
    private AdManager adManager;

    /**
     * Shows the empty text in place of the list when no categories are held, and the list
     * otherwise, so exactly one of the two views is visible.
     */
    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for the category with the given id. It returns 0 when no category matches, so
     * an unknown id falls back to the first category instead of failing; cid must be non-null
     * because equals is called on it.
     */
    private int indexOfCategory(String cid) {
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (cid.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // Opens the chosen category. The adapter position is turned into an id and then into an
        // index in categories, and that category's id and name go into the new fragment's
        // arguments under "cid" and "cname", with "from" left empty.
        final ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(int position, String from) {
                int i = indexOfCategory(adapter.getCategoryIdAt(position));
                WallByCatFragment fragment = new WallByCatFragment();
                Bundle args = new Bundle();
                args.putString("cid", categories.get(i).getId());
                args.putString("cname", categories.get(i).getName());
                args.putString("from", "");
                fragment.setArguments(args);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // hide the fragment on top of the back stack before adding the new one
                if (getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()) != null) {
                    transaction.hide(getFragmentManager().getFragments().get(getFragmentManager().getBackStackEntryCount()));
                }
                // The category name serves as both the fragment tag and the back stack entry name,
                // and the action bar title is set to the same name so the title matches the
                // fragment just pushed.
                transaction.add(R.id.frame_layout, fragment, categories.get(i).getName());
                transaction.addToBackStack(categories.get(i).getName());
                transaction.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(i).getName());
            }
        };

        // WallpaperApi receives the listener above, and init and load run before any request is
        // built from it.
        adManager = new AdManager(getActivity());
        dbHelper = new CacheHelper(getActivity());
        wallpaperApi = new WallpaperApi(getActivity(), listener);
        wallpaperApi.init();
        wallpaperApi.load();

        // categories starts empty so updateEmptyState has a list to check if the fetch reports a
        // failed status.
        categories = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.pb_cat);
        emptyView = rootView.findViewById(R.id.tv_empty_cat);

        recyclerView = rootView.findViewById(R.id.rv_cat);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The online path asks the server; the offline path uses the cached copy instead.
        if (wallpaperApi.isNetworkAvailable()) {

            new CategoryFetchTask(getActivity(), new ColorsListListener() {
                @Override
                public void onComplete() {
                    // Progress is shown when the task reports completion and hidden again at the
                    // end of onResult.
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(String status, String packageName, String message, ArrayList<Category> categories) {
                    // The result can arrive after the fragment is detached, and getActivity() is then null,
                    // so every UI update is skipped.
                    if (getActivity() != null) {
                        // Status "1" with any package name other than "-1" counts as success. A
                        // package name of "-1" shows an unauthorised-access dialog with the
                        // server's message, and any other status just shows the empty text.
                        if (status.equals("1")) {
                            if (!packageName.equals("-1")) {
                                // The outer field is qualified because the callback's parameter
                                // has the same name. Results are appended, so the list grows with
                                // each result delivered.
                                CategoryFragment.this.categories.addAll(categories);
                                refreshAdapter();
                            } else {
                                wallpaperApi.showErrorDialog(getString(R.string.error_unauth_access), message);
                            }
                        } else {
                            updateEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, wallpaperApi.buildRequest("get_category", 0, "", adManager.getOrientation(), "", "", "", "", "", "", "", "",
                    "", "")).execute();

        } else {
            // The cached list replaces the empty one. When it is null, the adapter and empty state
            // are left untouched and only the progress bar is hidden.
            categories = dbHelper.getCategories();
            if (categories != null)
                refreshAdapter();
            progressBar.setVisibility(View.GONE);
        }

        // A tap anywhere on a row is passed to wallpaperApi by adapter position, with an empty
        // source string.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                wallpaperApi.handleItemClick(position, "");
            }
        }));

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Builds a fresh CategoryAdapter over the current categories on every call rather than
     * notifying the old one. The wrapper scales each row in only the first time it is shown, over
     * 500 ms with a slight overshoot (tension 0.9).
     */
    public void refreshAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories);
        AnimationAdapter animationAdapter = new ScaleInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(true);
        animationAdapter.setDuration(500);
        animationAdapter.setInterpolator(new OvershootInterpolator(.9f));

        recyclerView.setAdapter(animationAdapter);
        updateEmptyState();
    }

}
