/*
 * Handles the reply to a StoreFragment's first store-page request. It first stops the
 * fragment's loading view. Then it either fills the adapter with the first page, switches to the
 * empty state, or calls showError on the fragment. It records the server's last page in totalPage.
 * When more pages remain, it appends a blank StoreModel footer that StoreNextPageCallback later
 * removes. Otherwise it sets isLastPage so StorePaginationListener stops requesting pages.
 */
package app.auth.otp;

import android.view.View;

import app.adapters.StoreAdapter;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.Model.Data_StoreModel;
import com.dorteren.smartinsta.Model.StoreModel;
import com.github.loadingview.LoadingView;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class StoreFirstPageCallback implements Callback<Data_StoreModel> {
    /**
     * The fragment whose fields (loadingView, adapter, page counters, state views) this callback
     * reads and writes directly.
     */
    public final StoreFragment fragment;

    public StoreFirstPageCallback(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Data_StoreModel> call, Response<Data_StoreModel> response) {
        StoreFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Any exception here, including the uninitialized-property one thrown just below, is
        // swallowed, so the response is still processed.
        try {
            LoadingView loadingView = fragment.loadingView;
            if (loadingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                throw null;
            }
            loadingView.stop();
        } catch (Exception unused) {
        }
        // A non-success status or a null body takes the same showError path as a network failure
        // in onFailure.
        if (response.isSuccessful() && response.body() != null) {
            ArrayList<StoreModel> data = response.body().getData();
            Intrinsics.checkNotNull(data);
            if (data.size() > 0) {
                Integer last_page = response.body().getMeta().getLastPage();
                Intrinsics.checkNotNull(last_page);
                // totalPage comes from the response's meta. For example, with currentPage 1 and a
                // last page of 3 a footer is added, while a last page of 1 sets isLastPage
                // instead.
                fragment.totalPage = last_page;
                Data_StoreModel model = response.body();
                Intrinsics.checkNotNull(model);
                ArrayList<StoreModel> data2 = model.getData();
                Intrinsics.checkNotNull(data2);
                StoreAdapter adapter = fragment.adapter;
                Intrinsics.checkNotNull(adapter);
                adapter.addAll(data2);
                if (fragment.currentPage != fragment.totalPage) {
                    // More pages follow: append an empty item as the loading footer.
                    StoreAdapter adapter2 = fragment.adapter;
                    Intrinsics.checkNotNull(adapter2);
                    adapter2.isLoadingAdded = true;
                    StoreModel model1 = new StoreModel();
                    // The blank StoreModel goes at the end of the adapter's list, so its index,
                    // size minus one, is what is passed to adapter2.notifyItemInserted.
                    ArrayList<StoreModel> list = adapter2.items;
                    Intrinsics.checkNotNull(list);
                    list.add(model1);
                    int size = list.size() - 1;
                    adapter2.notifyItemInserted(size);
                    return;
                }
                // A single-page result leaves no footer, and isLastPage blocks further
                // loadMoreItems calls.
                fragment.isLastPage = true;
            } else {
                try {
                    LoadingView loadingView2 = fragment.loadingView;
                    if (loadingView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingView");
                        throw null;
                    }
                    loadingView2.stop();
                } catch (Exception unused2) {
                }
                // Empty state: the error and retry views are hidden and tvNoItem is shown. Unlike
                // the loading-view call, these checks are outside any try, so an uninitialized
                // view throws out of onResponse.
                View view = fragment.tvError;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvError");
                    throw null;
                }
                view.setVisibility(View.GONE);
                View view2 = fragment.tvAgain;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAgain");
                    throw null;
                }
                view2.setVisibility(View.GONE);
                View view3 = fragment.tvNoItem;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNoItem");
                    throw null;
                }
            }
        } else {
            fragment.showError();
        }
    }

    @Override
    public void onFailure(Call<Data_StoreModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Network or conversion failures only print the trace and hand over to the fragment's
        // error display.
        t.printStackTrace();
        this.fragment.showError();
    }
}
