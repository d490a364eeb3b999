/*
 * Main screen: a toolbar and one section at a time in frame_layout (the wallpaper lists, the
 * categories or the favourites), a menu reaching each section, search and the recommended apps.
 * A "cid" extra opens that category's wallpapers.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments.CategoryFragment;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments.FavouriteFragment;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments.WallByCatFragment;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments.WallpaperFragment2;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.WallpaperApi;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Title of the section last shown through showSection. The back-stack listener puts it back
     * when a category page is popped, so it is set by showWallpapers before any category page is
     * pushed.
     */
    private String sectionTitle;

    /**
     * Fresco decodes with its Java code here, so no native image library is needed.
     */
    static void setUpImagePipeline(Context context) {
        // The guard makes repeated calls, such as one on each recreation of this activity, skip
        // initialization once Fresco is set up.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build(), null, false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, so any Fresco view in it or in its fragments finds
        // the pipeline initialized.
        setUpImagePipeline(getApplicationContext());
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        // Making the toolbar the action bar is what lets getSupportActionBar below return it, so
        // setTitle works.
        setSupportActionBar(toolbar);
        WallpaperApi wallpaperApi = new WallpaperApi(this);
        wallpaperApi.setupStatusBar(getWindow());
        wallpaperApi.setupNavigationBar(getWindow());
        // Back from a category's wallpapers brings back the section's title.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // showSection never adds its fragments to the back stack, so the count reaches 0 only
            // when a category page is popped.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getSupportActionBar().setTitle(sectionTitle);
            }
        });
        // On recreation the FragmentManager restores the fragments itself, so the default section
        // and any category page are added only on a fresh start.
        if (savedInstanceState == null) {
            // The latest list goes in first, so backing out of a category page opened from a
            // notification returns to it and its title.
            showWallpapers(0, getString(R.string.latest));
            String cid = getIntent().getStringExtra("cid");
            // A notification's cat_id "0" names no category.
            if (cid != null && !cid.isEmpty() && !cid.equals("0")) {
                // When no "cname" extra was sent, name is null and is used as the tag, the
                // back-stack name and the title.
                String name = getIntent().getStringExtra("cname");
                WallByCatFragment fragment = new WallByCatFragment();
                Bundle args = new Bundle();
                args.putString("cid", cid);
                args.putString("cname", name);
                args.putString("from", "");
                fragment.setArguments(args);
                // With addToBackStack, back pops this page and returns to the latest list instead
                // of closing the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment, name)
                        .addToBackStack(name).commit();
                getSupportActionBar().setTitle(name);
            }
        }
    }

    private void showSection(Fragment fragment, String title) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping everything, with a null name and INCLUSIVE, removes any category page before the
        // new section replaces the frame. If a page is removed, the listener sets the previous
        // title, which the lines below then replace.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // No addToBackStack here: sections replace one another and the back stack stays empty
        // between them.
        manager.beginTransaction().replace(R.id.frame_layout, fragment).commit();
        sectionTitle = title;
        getSupportActionBar().setTitle(title);
    }

    private void showWallpapers(int pos, String title) {
        // pos picks the list: 0 latest, 1 most viewed, 2 most rated, 3 saved offline, as
        // onOptionsItemSelected passes them.
        WallpaperFragment2 fragment = new WallpaperFragment2();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        showSection(fragment, title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The two search items share the same setup and differ only in the activity they open.
        setUpSearch(menu.findItem(R.id.menu_search), SearchWallActivity.class);
        setUpSearch(menu.findItem(R.id.menu_search_gif), SearchGIFActivity.class);
        return true;
    }

    private void setUpSearch(final MenuItem item, final Class<?> screen) {
        ((SearchView) item.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query reaches the opened screen only through the static
                // AppConfig.selectedCategoryName, not as an intent extra.
                AppConfig.selectedCategoryName = query;
                startActivity(new Intent(MainActivity.this, screen));
                // Collapsing closes the search field so it is not left open on return.
                item.collapseActionView();
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView; nothing is searched until submit.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each section item builds a new fragment, so choosing the current section again reloads
        // it.
        if (id == R.id.menu_latest) {
            showWallpapers(0, getString(R.string.latest));
        } else if (id == R.id.menu_most_viewed) {
            showWallpapers(1, getString(R.string.most_viewed));
        } else if (id == R.id.menu_most_rated) {
            showWallpapers(2, getString(R.string.most_rated));
        } else if (id == R.id.menu_cached) {
            showWallpapers(3, getString(R.string.saved_offline));
        } else if (id == R.id.menu_categories) {
            showSection(new CategoryFragment(), getString(R.string.categories));
        } else if (id == R.id.menu_favourites) {
            showSection(new FavouriteFragment(), getString(R.string.favourites));
        } else if (id == R.id.menu_recommend) {
            // Recommended apps open as a separate activity on top, leaving the section and its
            // title unchanged.
            startActivity(new Intent(this, RecommendActivity.class));
        } else {
            // Any item not listed here goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as consumed.
        return true;
    }
}
