/*
 * Connects the store list's scroll paging to StoreActivity state. It reports the activity's
 * lastPageReached and loading flags. To load more, it sets loading, increments currentPage and
 * posts a task for the activity to a new Handler after 100 ms.
 */
package app.listeners;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorteren.smartinsta.Activity.StoreActivity;

import app.util.PaginationScrollListener;

public final class StorePaginationListener extends PaginationScrollListener {
    public final StoreActivity activity;

    public StorePaginationListener(StoreActivity storeActivity, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.activity = storeActivity;
    }

    @Override
    public final boolean isLastPage() {
        return this.activity.lastPageReached;
    }

    @Override
    public final boolean isLoading() {
        return this.activity.loading;
    }

    @Override
    public final void loadMoreItems() {
        this.activity.loading = true;
        int i = this.activity.currentPage;
        this.activity.currentPage = i + 1;
        new Handler().postDelayed(this.activity::loadNextPage, 100);
    }

    @Override
    public final void onScrollUp() {
    }
}
