/*
 * Drives infinite scrolling in a grid. On each scroll it compares the adapter's item count with
 * the count seen when the last load grew it, and asks the subclass for the next page once the last
 * visible item is within five rows of the end. mLoading starts true, so nothing is requested until
 * items first appear.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once when the last visible item comes within a few rows of the end, and not
 * again until the adapter has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager mLayoutManager;
    private final int mThreshold;
    private int mPage;
    private int mPreviousTotal;
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        // Five rows in items; with 3 spans the threshold is 15.
        mThreshold = 5 * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int total = mLayoutManager.getItemCount();
        // A shrunk adapter, such as a cleared list, resets the baseline; when it is empty it also
        // stays in the loading state until items arrive.
        if (total < mPreviousTotal) {
            mPreviousTotal = total;
            mLoading = total == 0;
        }
        if (mLoading && total > mPreviousTotal) {
            mLoading = false;
            mPreviousTotal = total;
        }
        // With 40 items and a threshold of 15, showing item 25 gives 25 + 15 >= 40, so page 1 is
        // requested.
        if (!mLoading && mLayoutManager.findLastVisibleItemPosition() + mThreshold >= total) {
            mLoading = true;
            onLoadMore(++mPage, total, view);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
