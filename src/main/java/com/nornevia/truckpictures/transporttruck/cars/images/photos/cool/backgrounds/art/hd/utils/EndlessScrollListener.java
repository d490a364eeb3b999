/*
 * Base class for infinite scrolling on a RecyclerView with a LinearLayoutManager: subclasses
 * implement onLoadMore, which is called with the next page number when the last visible item comes
 * within visibleThreshold of the end.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {


    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starting in the loading state means the first data arriving (item count rising from 0) is
     * taken as the end of a load rather than starting one.
     */
    private boolean isLoading = true;
    private int startingPageIndex = 0;
    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }


    public abstract void onLoadMore(int page, int totalItemsCount);


    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // A smaller count means the list was cleared or replaced, so the page restarts at
        // startingPageIndex. With at most one item, it waits for the next growth before asking for
        // more.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount <= 1) this.isLoading = true;
        }

        // A count higher than the last one recorded means the pending page arrived, so loading
        // ends.
        if (isLoading && (totalItemCount > previousTotalItemCount)) {
            isLoading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With threshold 1, 20 items and the last visible at position 19, 20 <= 20, so page 1 is
        // requested with count 20. isLoading then blocks repeats until the count grows.
        if (!isLoading && (totalItemCount <= (lastVisibleItemPosition + visibleThreshold))) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            isLoading = true;
        }
    }
}
