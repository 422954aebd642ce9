package eu.syrelio.common.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the last visible item comes within visibleThreshold items of the end, then
 * waits for the item count to grow before calling it again.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal;
    private boolean loading;

    private int visibleThreshold;

    private int currentPage;

    private final int startingPageIndex;

    RecyclerView.LayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.visibleThreshold = 5;
        // Starting in the loading state makes the first rise of the item count, the initial page,
        // count as a finished load rather than a trigger.
        this.loading = true;
        this.layoutManager = layoutManager;
        // currentPage also starts at 0, so the first onLoadMore call receives page 1.
        startingPageIndex = 0;
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            // An empty list re-arms loading, so the next non-empty count is treated as the first
            // page arriving.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            // If the load adds no items, loading stays true and no further page is requested until
            // the item count grows.
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

    // Method for finding the max value
    public int findMax(int[] lastVisibleItemPositions) {
        // Returns 0 for an empty array, otherwise the largest entry, even when every entry is
        // negative.
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }
}
