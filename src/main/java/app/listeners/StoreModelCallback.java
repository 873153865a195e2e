/*
 * Handles one page of store products from the server. Every reply first stops the pull-to-refresh
 * spinner. A successful reply with products records the last page from its meta block and appends
 * the items. It then either adds a blank footer row, when more pages remain, or sets
 * lastPageReached. A successful empty list swaps the list for the empty view, while network
 * failures, unsuccessful responses and null bodies call showError.
 */
package app.listeners;

import android.view.View;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.Model.Data_StoreModel;
import com.dorteren.smartinsta.Model.Meta;
import com.dorteren.smartinsta.Model.StoreModel;

import app.adapters.StoreAdapter;
import app.databinding.StoreBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class StoreModelCallback implements Callback<Data_StoreModel> {
    public final StoreActivity activity;

    public StoreModelCallback(StoreActivity storeActivity) {
        this.activity = storeActivity;
    }

    @Override
    public final void onFailure(Call<Data_StoreModel> call, Throwable th) {
        th.printStackTrace();
        activity.showError();
    }

    @Override
    public final void onResponse(Call<Data_StoreModel> call, Response<Data_StoreModel> response) {
        StoreActivity activity = this.activity;
        StoreBinding storeBinding = activity.binding;
        storeBinding.refreshLayout.setRefreshing(false);
        if (response.isSuccessful()) {
            Data_StoreModel data_StoreModel = response.body();
            if (data_StoreModel == null) {
                activity.showError();
                return;
            }

            ArrayList<StoreModel> data = data_StoreModel.getData();
            if (data.size() > 0) {
                Meta meta = data_StoreModel.getMeta();
                // A reply without a meta block stores null as the last page.
                activity.lastPage = meta != null ? meta.getLastPage() : null;
                ArrayList<StoreModel> data2 = data_StoreModel.getData();
                StoreAdapter storeAdapter = activity.adapter;
                storeAdapter.addAll(data2);
                // Example: currentPage 1 with lastPage 3 adds a footer row; currentPage 3 with
                // lastPage 3 sets lastPageReached, which StorePaginationListener.isLastPage then
                // reports.
                if (activity.currentPage != activity.lastPage) {
                    // More pages left: append a footer row
                    storeAdapter = activity.adapter;
                    storeAdapter.isLoadingAdded = true;
                    StoreModel storeModel = new StoreModel();
                    ArrayList<StoreModel> items = storeAdapter.items;
                    items.add(storeModel);
                    int newPosition = items.size() - 1;
                    storeAdapter.notifyItemInserted(newPosition);
                } else {
                    activity.lastPageReached = true;
                }
            } else {
                StoreBinding storeBinding2 = activity.binding;
                storeBinding2.refreshLayout.setRefreshing(false);
                StoreBinding storeBinding3 = activity.binding;
                storeBinding3.listView.setVisibility(View.GONE);
                StoreBinding storeBinding4 = activity.binding;
                storeBinding4.progressBar.setVisibility(View.GONE);
                StoreBinding storeBinding5 = activity.binding;
                // Only the empty view stays on screen.
                storeBinding5.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.showError();
        }
    }
}
