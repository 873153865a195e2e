/*
 * Connects a StoreFragment's paging state to PaginationScrollListener. isLoading and isLastPage
 * report the fragment's flags. loadMoreItems marks a load as running, advances currentPage, and
 * posts a runnable built from the fragment to run 100 ms later. Scrolling up does nothing.
 */
package app.auth.otp;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.PaginationScrollListener;
import com.dorteren.smartinsta.Fragment.StoreFragment;

public final class StorePaginationListener extends PaginationScrollListener {
    public final StoreFragment fragment;

    public StorePaginationListener(StoreFragment fragment, LinearLayoutManager linearLayoutManager) {
        super(linearLayoutManager);
        this.fragment = fragment;
    }

    @Override
    public final void loadMoreItems() {
        StoreFragment fragment = this.fragment;
        // Set before the delayed post so further scroll events cannot queue another page while
        // this one is pending. StoreNextPageCallback clears it on a non-empty page or a failed one.
        fragment.isLoading = true;
        fragment.currentPage++;
        // Request the next page after a short delay.
        new Handler().postDelayed(fragment::loadNextPage, 100L);
    }

    @Override
    public final boolean isLastPage() {
        return fragment.isLastPage;
    }

    @Override
    public final boolean isLoading() {
        return fragment.isLoading;
    }

    @Override
    public final void onScrollUp() {
    }
}
