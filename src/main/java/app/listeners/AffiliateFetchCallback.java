/*
 * Handles the server reply for the next page of referral entries and splices it into the
 * activity's adapter. A usable page (successful, non-null body, non-empty data) removes the
 * trailing footer row, clears the loading flag and appends the new items. It then either puts a
 * blank footer row back or sets lastPageReached. An empty page removes the footer row and sets
 * lastPageReached. After a failed request the footer row stays, and the next scroll asks for the
 * same page again.
 */
package app.listeners;

import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.dorteren.smartinsta.Model.AffiliateModel;
import com.dorteren.smartinsta.Model.Data_AffiliateModel;

import app.adapters.AffiliateAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class AffiliateFetchCallback implements Callback<Data_AffiliateModel> {
    public final ReferralActivity activity;

    public AffiliateFetchCallback(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<Data_AffiliateModel> call, Throwable th) {
        th.printStackTrace();
        pageFailed();
    }

    private void pageFailed() {
        activity.loading = false;
        activity.currentPage--;
    }

    @Override
    public final void onResponse(Call<Data_AffiliateModel> call, Response<Data_AffiliateModel> response) {
        if (!response.isSuccessful()) {
            pageFailed();
            return;
        }

        Data_AffiliateModel body = response.body();
        if (body == null) {
            pageFailed();
            return;
        }

        ArrayList<AffiliateModel> data = body.getData();
        if (data.size() <= 0) {
            AffiliateAdapter adapter = activity.adapter;
            adapter.footerVisible = false;
            int last = adapter.items.size() - 1;
            adapter.items.remove(last);
            adapter.notifyItemRemoved(last);
            activity.lastPageReached = true;
            return;
        }

        ReferralActivity referralActivity = this.activity;
        AffiliateAdapter affiliateAdapter = referralActivity.adapter;
        affiliateAdapter.footerVisible = false;

        // Drop the footer row at the end of the list
        ArrayList<AffiliateModel> items = affiliateAdapter.items;
        // The footer row is taken to be the last item, so it is removed before the new rows are
        // appended after the real entries.
        int last_index = items.size() - 1;
        AffiliateModel item = items.get(last_index);

        items.remove(last_index);
        affiliateAdapter.notifyItemRemoved(last_index);

        referralActivity.loading = false;
        data = body.getData();
        affiliateAdapter = referralActivity.adapter;
        affiliateAdapter.addItems(data);

        // Example: on page 2 of 5 a fresh blank AffiliateModel goes back at the end as the footer;
        // on page 5 of 5 no footer is added and lastPageReached is set instead.
        if (referralActivity.currentPage != referralActivity.lastPage) {
            affiliateAdapter = referralActivity.adapter;

            // More pages left: append a footer row again
            affiliateAdapter.footerVisible = true;
            AffiliateModel affiliateModel = new AffiliateModel();
            ArrayList<AffiliateModel> items2 = affiliateAdapter.items;

            items2.add(affiliateModel);
            int newPosition = items2.size() - 1;
            affiliateAdapter.notifyItemInserted(newPosition);
        } else {
            referralActivity.lastPageReached = true;
        }
    }
}
