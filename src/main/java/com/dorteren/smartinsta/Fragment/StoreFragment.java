/*
 * MainActivity's store tab: store packages in pages, shown in the services layout. A tap on a
 * package goes to GatewayClickListener, which starts the payment.
 */
package com.dorteren.smartinsta.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StoreAdapter;
import app.auth.otp.GatewayClickListener;
import app.auth.otp.StoreFirstPageCallback;
import app.auth.otp.StoreNextPageCallback;
import app.auth.otp.StorePaginationListener;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Model.Data_StoreModel;
import com.github.loadingview.LoadingView;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Callback;

public class StoreFragment extends Fragment {
    public PreferenceStore session;
    public StoreAdapter adapter;
    public String gateway = "";
    public String bazarCode;
    public LoadingView loadingView;
    public int currentPage = 1;
    public int totalPage;
    public boolean isLoading;
    public boolean isLastPage;
    public TextView tvError;
    public TextView tvAgain;
    public TextView tvNoItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the services layout; the title is changed to the store string below.
        return inflater.inflate(R.layout.fragment_services, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session = new PreferenceStore(requireContext());
        loadingView = view.findViewById(R.id.loadingView);
        tvError = view.findViewById(R.id.tv_error);
        tvAgain = view.findViewById(R.id.tv_again);
        tvNoItem = view.findViewById(R.id.tv_no_item);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.store);
        // The click listener takes the first constructor slot and the second is null, the reverse
        // of StoreActivity's setup.
        adapter = new StoreAdapter(new GatewayClickListener(this), null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        RecyclerView listView = view.findViewById(R.id.rv_list);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new StorePaginationListener(this, layoutManager));
        // The "again" view retries by loading page 1, the same as the first load.
        tvAgain.setOnClickListener(v -> loadFirstPage());
        loadFirstPage();
    }

    /**
     * Starts the loading animation and hides the error, retry and empty views, so that only the
     * result of this request is shown.
     */
    private void loadFirstPage() {
        loadingView.start();
        tvError.setVisibility(View.GONE);
        tvAgain.setVisibility(View.GONE);
        tvNoItem.setVisibility(View.GONE);
        // Resets the page so a retry always asks for page 1, whatever page failed before.
        currentPage = 1;
        loadPage(new StoreFirstPageCallback(this));
    }

    /** Loads page currentPage; StoreNextPageCallback puts it in place of the loading row. */
    public void loadNextPage() {
        // Unlike loadFirstPage, this keeps currentPage as set by the caller and does not touch the
        // status views.
        loadPage(new StoreNextPageCallback(this));
    }

    private void loadPage(Callback<Data_StoreModel> callback) {
        // The stored token and the current page go with every request.
        ApiClient.api().getStore("/api/store", session.getToken(), currentPage).enqueue(callback);
    }

    /**
     * Stops the loading animation and shows the error and retry views. The empty-list text is
     * hidden so the two messages never appear together.
     */
    public void showError() {
        loadingView.stop();
        tvError.setVisibility(View.VISIBLE);
        tvAgain.setVisibility(View.VISIBLE);
        tvNoItem.setVisibility(View.GONE);
    }
}
