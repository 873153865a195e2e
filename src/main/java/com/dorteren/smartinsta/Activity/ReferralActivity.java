/*
 * Lists, in pages, the users who joined with this user's invite code.
 */
package com.dorteren.smartinsta.Activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AffiliateAdapter;
import app.listeners.AffiliateFetchCallback;
import app.util.PaginationScrollListener;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Model.AffiliateModel;
import com.dorteren.smartinsta.Model.Data_AffiliateModel;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralActivity extends Activity {
    public AffiliateAdapter adapter;
    /**
     * The page number that loadPage sends, read at call time; it starts at 1 and loadMoreItems
     * raises it before each next-page request.
     */
    public int currentPage = 1;
    /**
     * Taken from the first page's meta, then compared with currentPage to decide whether a loading
     * row is added.
     */
    public int lastPage;
    /**
     * Set to true before a next-page request so that isLoading reports true to the scroll
     * listener.
     */
    public boolean loading;
    /**
     * Once true, isLastPage reports the end of the list to the scroll listener.
     */
    public boolean lastPageReached;
    private PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        preferences = new PreferenceStore(this);
        adapter = new AffiliateAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView listView = findViewById(R.id.rv_list);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // The listener reads isLastPage and isLoading from this activity's flags, and
        // loadMoreItems passes its reply to AffiliateFetchCallback.
        listView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                loading = true;
                // This runs before loadPage because loadPage reads currentPage when it builds the
                // call.
                currentPage++;
                loadPage().enqueue(new AffiliateFetchCallback(ReferralActivity.this));
            }

            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onScrollUp() {
            }
        });
        // This callback handles only the first page; later pages go to AffiliateFetchCallback.
        loadPage().enqueue(new Callback<Data_AffiliateModel>() {
            @Override
            public void onResponse(Call<Data_AffiliateModel> call, Response<Data_AffiliateModel> response) {
                Data_AffiliateModel body = response.body();
                // A non-2xx reply or a missing body leaves the list empty, with no retry.
                if (!response.isSuccessful() || body == null) return;
                lastPage = body.getMeta().getLastPage();
                adapter.addItems(body.getData());
                // With lastPage 3 and currentPage 1, a blank AffiliateModel is appended as the
                // loading row and footerVisible is set. With lastPage 1, no row is added and
                // paging stops.
                if (currentPage != lastPage) {
                    adapter.footerVisible = true;
                    adapter.items.add(new AffiliateModel());
                    adapter.notifyItemInserted(adapter.items.size() - 1);
                } else {
                    lastPageReached = true;
                }
            }

            @Override
            public void onFailure(Call<Data_AffiliateModel> call, Throwable t) {
                // On failure the stack trace is printed and the screen stays empty.
                t.printStackTrace();
            }
        });
    }

    private Call<Data_AffiliateModel> loadPage() {
        // The stored token and the current page go with every request.
        return ApiClient.api().getAffiliates("/api/affiliates", preferences.getToken(), currentPage);
    }
}
