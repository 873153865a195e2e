/*
 * Handles each later store-page reply. On a successful, non-empty page it removes the blank footer
 * the previous step appended, clears isLoading, and appends the new items. It then either adds a
 * fresh footer while currentPage differs from totalPage, or sets isLastPage. An empty page removes
 * the footer and sets isLastPage. After an unsuccessful reply or a failure the footer stays, and
 * the next scroll asks for the same page again.
 */
package app.auth.otp;

import app.adapters.StoreAdapter;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.Model.Data_StoreModel;
import com.dorteren.smartinsta.Model.StoreModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class StoreNextPageCallback implements Callback<Data_StoreModel> {
    public final StoreFragment fragment;

    public StoreNextPageCallback(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Data_StoreModel> call, Response<Data_StoreModel> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful() && response.body() != null) {
            ArrayList<StoreModel> data = response.body().getData();
            Intrinsics.checkNotNull(data);
            if (data.size() > 0) {
                StoreFragment fragment = this.fragment;
                // Remove the loading footer before appending the new page.
                StoreAdapter adapter = fragment.adapter;
                Intrinsics.checkNotNull(adapter);
                adapter.isLoadingAdded = false;
                ArrayList<StoreModel> list = adapter.items;
                Intrinsics.checkNotNull(list);
                // The footer is taken to be the last list entry. For example, 20 items plus a
                // footer gives 21 entries, and index 20 is removed.
                int size = list.size() - 1;
                adapter.getItem(size);
                list.remove(size);
                adapter.notifyItemRemoved(size);
                // Clearing isLoading lets the scroll listener request another page.
                fragment.isLoading = false;
                Data_StoreModel model = response.body();
                Intrinsics.checkNotNull(model);
                ArrayList<StoreModel> data2 = model.getData();
                Intrinsics.checkNotNull(data2);
                StoreAdapter adapter2 = fragment.adapter;
                Intrinsics.checkNotNull(adapter2);
                adapter2.addAll(data2);

                // For example, after loading page 2 of 3 a new footer is added. After page 3,
                // isLastPage stops further requests.
                if (fragment.currentPage != fragment.totalPage) {
                    StoreAdapter adapter3 = fragment.adapter;
                    Intrinsics.checkNotNull(adapter3);
                    adapter3.isLoadingAdded = true;
                    StoreModel model2 = new StoreModel();
                    ArrayList<StoreModel> list2 = adapter3.items;
                    Intrinsics.checkNotNull(list2);
                    list2.add(model2);
                    int size2 = list2.size() - 1;
                    adapter3.notifyItemInserted(size2);
                } else {
                    fragment.isLastPage = true;
                }
            } else {
                StoreAdapter adapter = fragment.adapter;
                adapter.isLoadingAdded = false;
                int size = adapter.items.size() - 1;
                adapter.items.remove(size);
                adapter.notifyItemRemoved(size);
                fragment.isLastPage = true;
            }
        } else {
            pageFailed();
        }
    }

    private void pageFailed() {
        fragment.isLoading = false;
        fragment.currentPage--;
    }

    @Override
    public void onFailure(Call<Data_StoreModel> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        t.printStackTrace();
        pageFailed();
    }
}
