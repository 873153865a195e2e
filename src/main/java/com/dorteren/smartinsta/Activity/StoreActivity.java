/*
 * The store screen: store packages in pages, pull to refresh, and the purchase of a package through
 * Bazaar (billing client) or ZarinPal, each verified by the backend.
 */
package com.dorteren.smartinsta.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.StoreAdapter;
import app.billing.BillingClient;
import app.billing.PurchaseVerifier;
import app.databinding.StoreBinding;
import app.dialogs.LoadingDialog;
import app.listeners.GatewaySelectListener;
import app.listeners.StoreModelCallback;
import app.listeners.StorePaginationListener;
import app.listeners.StorePurchaseListener;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Model.Data_StoreModel;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreActivity extends FragmentActivity {
    public StoreBinding binding;
    public PreferenceStore preferences;
    public StoreAdapter adapter;
    public LoadingDialog loadingDialog;
    /**
     * sendPurchaseToken reads gateway and sku together with purchaseId.
     */
    public String gateway;
    public String sku;
    public int requestCode = 1001;
    public String payload = "";
    public BillingClient.PurchaseListener purchaseListener;
    public BillingClient billingClient;
    public int currentPage = 1;
    /**
     * Left as an Integer, so it stays null until a reply sets it.
     */
    public Integer lastPage;
    public boolean loading;
    public boolean lastPageReached;
    /**
     * Holds the package from processPurchase so that sendPurchaseToken, called later from the
     * billing flow, can name it.
     */
    private Integer purchaseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StoreBinding wraps the inflated root. The parent is null because the view becomes the
        // activity's whole content.
        binding = new StoreBinding(getLayoutInflater().inflate(R.layout.activity_store, null));
        setContentView(binding.rootView);
        preferences = new PreferenceStore(this);
        loadingDialog = new LoadingDialog(this);
        purchaseListener = new StorePurchaseListener(this);
        adapter = new StoreAdapter(null, new GatewaySelectListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(adapter);
        binding.listView.addOnScrollListener(new StorePaginationListener(this, layoutManager));
        // A pull gesture calls refresh, which starts again at page 1.
        binding.refreshLayout.setOnRefreshListener(this::refresh);
        // The spinner runs during the first load. showError turns it off.
        binding.refreshLayout.setRefreshing(true);
        loadPage(new StoreModelCallback(this));
    }

    /**
     * Clears the list and resets the paging state before the request, so that page 1's reply lands
     * in an empty list and scrolling can load more pages again.
     */
    private void refresh() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loading = false;
        lastPageReached = false;
        binding.listView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        loadPage(new StoreModelCallback(this));
    }

    /**
     * The request carries currentPage as read when this is called.
     */
    private void loadPage(Callback<Data_StoreModel> callback) {
        ApiClient.api().getStore("/api/store", preferences.getToken(), currentPage).enqueue(callback);
    }

    /**
     * Loads page currentPage in place of the loading row at the end of the list. An empty page ends
     * the list; after a failed one the next scroll asks for it again.
     */
    public void loadNextPage() {
        loadPage(new Callback<Data_StoreModel>() {
            @Override
            public void onResponse(Call<Data_StoreModel> call, Response<Data_StoreModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The loading row is the last item and is removed before new items arrive.
                    // With 10 packages plus the row, the size is 11 and index 10 is removed.
                    int footer = adapter.items.size() - 1;
                    adapter.items.remove(footer);
                    adapter.notifyItemRemoved(footer);
                    adapter.isLoadingAdded = false;
                    loading = false;
                    // An empty page marks the end. A page with items is handled the same way as
                    // the first page.
                    if (response.body().getData().isEmpty()) {
                        lastPageReached = true;
                    } else {
                        new StoreModelCallback(StoreActivity.this).onResponse(call, response);
                    }
                } else {
                    loading = false;
                    // Failed requests move currentPage back, so the next scroll asks for the same
                    // page again. If page 3 fails, currentPage returns to 2 and the next increment
                    // asks for 3 again. The loading row stays in place.
                    currentPage--;
                }
            }

            @Override
            public void onFailure(Call<Data_StoreModel> call, Throwable t) {
                t.printStackTrace();
                loading = false;
                currentPage--;
            }
        });
    }

    /** Bazaar and Myket go through the store app's billing; ZarinPal's returned intent is verified. */
    public void processPurchase(Integer id, String gateway, Intent intent) {
        // Stored before either path, because the token step reads it later.
        purchaseId = id;
        // A non-null intent is sent straight to the backend for checking. Otherwise a new billing
        // client is set up, and StorePurchaseListener receives its outcome.
        if (intent != null) {
            new PurchaseVerifier(this, preferences, loadingDialog).sendPayment(id, gateway, intent);
            return;
        }
        billingClient = new BillingClient(this);
        billingClient.startSetup(new StorePurchaseListener(this));
    }

    public void sendPurchaseToken(String token) {
        // The "token" argument names the kind of value sent along with the billing token.
        new PurchaseVerifier(this, preferences, loadingDialog).send(purchaseId, gateway, "token", token, sku);
    }

    public void showError() {
        // Stops the pull-to-refresh spinner so that an error never leaves it running.
        binding.refreshLayout.setRefreshing(false);
        MyApplication.ToastHelper.show(this, getString(R.string.error_try_again_message));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingClient is null unless a billing purchase was started on this screen.
        if (billingClient != null) {
            billingClient.dispose();
        }
    }
}
