/*
 * Shows the favourites screen as a ViewPager with two text tabs that stay in step with it.
 * onCreateView builds the pager around the inner adapter. The adapter takes its page count from
 * the shared pageCount field. Outside test mode that count drops to 1 and the tab row is hidden,
 * so only the first page appears. Tab taps call updateTabs and setCurrentItem, while swipes reach
 * updateTabs through onPageSelected.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.free.R;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils.AppConfig;

public class FavouriteFragment extends Fragment {

    /**
     * Both tab views are assigned in onCreateView; updateTabs reads them, so it must not run
     * before that.
     */
    private TextView tabWall;
    private TextView tabGif;

    /**
     * Index 0 highlights tabWall; any other index highlights tabGif. Each branch sets colour and
     * background on both views, so the previously selected tab never keeps its highlight. It
     * resolves colours through getActivity(), so call it only while the fragment is attached.
     */
    private void updateTabs(int index) {
        if (index == 0) {
            tabWall.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            tabGif.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tabWall.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            tabGif.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        } else {
            tabGif.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            tabWall.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tabGif.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            tabWall.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
        }
    }
    /**
     * Read by the adapter's getCount. It is lowered to 1 in onCreateView before the adapter is
     * attached, so the pager sees the final count from its first layout.
     */
    private int pageCount = 2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);

        LinearLayout llTabs = rootView.findViewById(R.id.ll_fav);
        // Outside test mode only the first page is reachable, so the tab row has nothing to switch
        // and is removed from layout.
        if (!AppConfig.isTestMode) {
            pageCount = 1;
            llTabs.setVisibility(View.GONE);
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        FavouritePagerAdapter mFavouritePagerAdapter = new FavouritePagerAdapter(getChildFragmentManager());

        final ViewPager mViewPager = rootView.findViewById(R.id.container_fav);
        mViewPager.setAdapter(mFavouritePagerAdapter);
        // A limit of 3 is above the at most 2 pages, so every page stays alive once created.
        mViewPager.setOffscreenPageLimit(3);

        tabWall = rootView.findViewById(R.id.tv_tab_wall);
        tabGif = rootView.findViewById(R.id.tv_tabs_gif);

        // Only onPageSelected is used; it keeps the tab highlight correct when the user swipes
        // instead of tapping.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The highlight is updated directly as well as by moving the pager, so the tab changes
        // colour at once on tap.
        tabWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(0);
                mViewPager.setCurrentItem(0);
            }
        });

        tabGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTabs(1);
                mViewPager.setCurrentItem(1);
            }
        });

        return rootView;
    }



    public class FavouritePagerAdapter extends FragmentPagerAdapter {

        FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 and any unexpected position give a FavoritesFragment, position 1 gives a
            // WallpaperFragment, and each receives its own position.
            switch (position) {
                case 0:
                    return FavoritesFragment.newInstance(position);
                case 1:
                    return WallpaperFragment.newInstance(position);
                default:
                    return FavoritesFragment.newInstance(position);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
