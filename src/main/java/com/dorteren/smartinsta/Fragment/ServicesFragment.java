/*
 * Fetches, filters, caches and lists the service categories a user can buy, grouping services by a
 * label taken from each category text. onCreateView inflates the layout, checks it and stores it
 * in binding; onViewCreated copies its views into fields and calls loadServices. loadServices
 * either reuses items cached in PreferenceStore or requests them with the stored token through the
 * shared ApiClient Retrofit instance. Fetched items are kept only if their minimum order cost fits
 * the stored balance, then saved with a timestamp and passed to showCategories, which builds the
 * deduplicated label list for ServicesAdapter. showError and the no-item branch end every path
 * that shows no list, and the retry view restarts loadServices.
 */
package com.dorteren.smartinsta.Fragment;

import network.RetrofitBuilder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Activity.Services2Activity;
import com.dorteren.smartinsta.Model.ItemModel;
import com.dorteren.smartinsta.MyApplication;
import com.github.loadingview.LoadingView;
import com.social.follower.app.android.R;

import androidx.viewbinding.ViewBindings;

import urls.UrlBuilder;

import common.ApiClient;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.internal.Intrinsics;

import app.adapters.ServicesAdapter;

import api.AuthApi;

import app.databinding.FragmentServicesBinding;

import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public final class ServicesFragment extends Fragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set by onCreateView and cleared by onDestroyView, so it is non-null only while the view
     * exists; onViewCreated asserts it before reading any view from it.
     */
    public FragmentServicesBinding binding;

    /**
     * The view fields are copied from binding in onViewCreated; loadServices and showError read
     * them, and both throw UninitializedPropertyAccessException if loadingView is still null.
     */
    public TextView titleView;
    public TextView retryView;
    public TextView errorView;
    public TextView noItemView;
    public LoadingView loadingView;
    public RecyclerView listView;
    public ServicesAdapter adapter;
    public GridLayoutManager layoutManager;
    /**
     * Created in onViewCreated from the fragment context; it supplies cached items, the last
     * update time, the token and the balance, and is also handed to ServicesAdapter.
     */
    public PreferenceStore prefs;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(R.layout.fragment_services, container, false);
        // i always holds the id of the view being looked up, so the exception at the end names the
        // first required view the layout lacks.
        int i = R.id.loadingView;
        LoadingView loadingView2 = (LoadingView) ViewBindings.findChildViewById(root, R.id.loadingView);
        if (loadingView2 != null) {
            i = R.id.rv_list;
            RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(root, R.id.rv_list);
            if (rvList != null) {
                i = R.id.tv_again;
                TextView tvAgain = (TextView) ViewBindings.findChildViewById(root, R.id.tv_again);
                if (tvAgain != null) {
                    i = R.id.tv_error;
                    TextView tvError = (TextView) ViewBindings.findChildViewById(root, R.id.tv_error);
                    if (tvError != null) {
                        i = R.id.tv_no_item;
                        TextView tvNoItem = (TextView) ViewBindings.findChildViewById(root, R.id.tv_no_item);
                        if (tvNoItem != null) {
                            i = R.id.tvTitle;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTitle);
                            if (tvTitle != null) {
                                // Built only when all six views were found; root is cast to
                                // LinearLayout, so the layout's root must be one.
                                this.binding = new FragmentServicesBinding((LinearLayout) root, loadingView2, rvList, tvAgain, tvError, tvNoItem, tvTitle, 1);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the remembered id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Changes the host activity's window on every view creation, including the status bar
        // color from purple_500; the flag values are applied as given.
        Window window = requireActivity().getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(requireActivity(), R.color.purple_500));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        // Every field must be filled before loadServices runs below, since it reads prefs and each
        // view field.
        prefs = new PreferenceStore(requireContext);
        FragmentServicesBinding fragmentServicesBinding = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding);
        TextView tvTitle = fragmentServicesBinding.titleView;
        Intrinsics.checkNotNullExpressionValue(tvTitle, "tvTitle");
        titleView = tvTitle;
        FragmentServicesBinding fragmentServicesBinding2 = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding2);
        TextView tvAgain = fragmentServicesBinding2.retryView;
        Intrinsics.checkNotNullExpressionValue(tvAgain, "tvAgain");
        retryView = tvAgain;
        FragmentServicesBinding fragmentServicesBinding3 = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding3);
        TextView tvError = fragmentServicesBinding3.errorView;
        Intrinsics.checkNotNullExpressionValue(tvError, "tvError");
        errorView = tvError;
        FragmentServicesBinding fragmentServicesBinding4 = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding4);
        TextView tvNoItem = fragmentServicesBinding4.noItemView;
        Intrinsics.checkNotNullExpressionValue(tvNoItem, "tvNoItem");
        noItemView = tvNoItem;
        FragmentServicesBinding fragmentServicesBinding5 = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding5);
        LoadingView loadingView2 = fragmentServicesBinding5.loadingView;
        Intrinsics.checkNotNullExpressionValue(loadingView2, "loadingView");
        loadingView = loadingView2;
        FragmentServicesBinding fragmentServicesBinding6 = binding;
        Intrinsics.checkNotNull(fragmentServicesBinding6);
        RecyclerView rvList = fragmentServicesBinding6.listView;
        Intrinsics.checkNotNullExpressionValue(rvList, "rvList");
        listView = rvList;

        titleView.setText(getString(R.string.services));
        loadServices();

        // Retry reruns the full load, including the cache check, so a tap within the cache window
        // shows cached items without a request.
        retryView.setOnClickListener(view12 -> {
            loadServices();
        });
    }

    /**
     * Must run after onViewCreated has set the view fields and prefs. Hides the error, retry and
     * empty views, then takes one of two paths: show cached items, or request fresh ones and
     * filter them by balance.
     */
    public final void loadServices() {
        LoadingView loadingView2 = loadingView;
        if (loadingView2 != null) {
            loadingView2.start();
            errorView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            noItemView.setVisibility(View.GONE);
            // A new single-column grid manager is set on each call, so repeated retries replace
            // the previous layout manager.
            layoutManager = new GridLayoutManager(getContext(), 1);
            listView.setHasFixedSize(false);
            listView.setLayoutManager(layoutManager);

            // If reading the cache throws, the empty list stays and forces a network load.
            ArrayList<ItemModel> items = new ArrayList<>();
            try {
                items = prefs.getItems();
            } catch (Exception e) {

            }
            long lastUpdate = prefs.getLastUpdate();
            long now = new Date().getTime();
            // now is captured here and later saved as the last update time, so the saved stamp is
            // the moment the request started, not when the response arrived.
            long diffUpdate = now - lastUpdate;

            // Cached services younger than ten minutes are shown without a reload
            if (items.size() > 0 && diffUpdate < 10 * 60 * 1000 && diffUpdate > -10 * 60 * 1000) {
                // Example: items saved 5 minutes ago give diffUpdate 300000, under 600000, so no
                // request is made; 12 minutes gives 720000 and reloads. A stamp less than ten
                // minutes in the future also counts as fresh. The cached list is read again here
                // rather than reusing items.
                loadingView.stop();
                showCategories(prefs.getItems());
            } else {
                // Lazily create the shared Retrofit instance
                if (ApiClient.retrofit == null) {
                    ApiClient.retrofit = RetrofitBuilder.build(UrlBuilder.build("https://api.example"));
                }
                AuthApi authApi = null;
                Retrofit retrofit = ApiClient.retrofit;
                if (retrofit != null) {
                    authApi = retrofit.create(AuthApi.class);
                }
                Intrinsics.checkNotNull(authApi);
                // The request carries the endpoint path and the stored token; the callback below
                // handles the result asynchronously.
                Call<ArrayList<ItemModel>> call = authApi.getServices("/api/services/bazar", prefs.getToken());
                Intrinsics.checkNotNull(call);
                call.enqueue(new Callback<ArrayList<ItemModel>>() {
                    @Override
                    public final void onResponse(Call<ArrayList<ItemModel>> call, Response<ArrayList<ItemModel>> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");

                        try {
                            // Exceptions from the loading view call are ignored so the response is
                            // still processed.
                            loadingView.stop();
                        } catch (Exception e) {

                        }

                        if (response.isSuccessful()) {
                            ArrayList<ItemModel> items = response.body();
                            if (items != null) {
                                // The time is saved before filtering, so even an empty filtered
                                // list is stored with a fresh stamp; the cache check later rejects
                                // it anyway, because it needs at least one item.
                                prefs.setLastUpdate(now);

                                // Keep only services whose minimum order fits the balance
                                ArrayList itemsToDisplay = new ArrayList();
                                for (ItemModel i: items) {
                                    // Both min and the balance must parse as integers, otherwise
                                    // parseInt throws out of onResponse. Example: min "100" with
                                    // rate 3 needs 300, so the item is kept only when the balance
                                    // is at least 300; rate 0.5 needs 50.
                                    int minPrice = Integer.parseInt(i.getMin());
                                    double rate = i.getRate().doubleValue();
                                    double requiredPrice = minPrice * rate;
                                    String creditString = prefs.getBalance();
                                    int creditInt = Integer.parseInt(creditString);
                                    if (requiredPrice <= creditInt) {
                                        itemsToDisplay.add(i);
                                    }
                                }

                                // The filtered list, not the raw response body, is what later
                                // cache hits show; once the fragment has left, it is only cached.
                                prefs.setItems(itemsToDisplay);
                                if (isAdded()) showCategories(itemsToDisplay);
                                return;
                            }
                        }
                        // Reached for an unsuccessful response or a null body; the response is
                        // reported through ToastHelper before the error and retry views appear.
                        MyApplication.ToastHelper.showResponse(response);
                        showError(ServicesFragment.this);
                    }

                    @Override
                    public final void onFailure(Call<ArrayList<ItemModel>> call, Throwable th) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNull(th);
                        // Network or conversion failures go straight to the error state, without a
                        // toast.
                        showError(ServicesFragment.this);
                    }
                });
            }
        } else {
            throw new UninitializedPropertyAccessException("loadingView");
        }
    }

    /**
     * Reduces the items to a list of unique labels, one per category name, and either hands them
     * to ServicesAdapter or shows the empty view when none remain.
     */
    public final void showCategories(ArrayList<ItemModel> items) {
        ArrayList categories = new ArrayList();
        for (int i = 0, size = items.size(); i < size; i++) {
            ItemModel item = items.get(i);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            String desc = item.getCategory();
            Intrinsics.checkNotNull(desc);
            // Every item needs a non-null category; a null one fails the check above and stops the
            // whole method.
            String category = StringsKt.trim(desc).toString();
            Intrinsics.checkNotNull(category);
            // The last word of the category names it, unless it belongs to a multi-word name
            List parts = StringsKt.split(category, new String[]{" "}, false, 0);
            String category2 = (String) parts.get(parts.size() - 1);

            // Each rule replaces a single last word with a multi-word label when contains holds for
            // the full category and that label. Once a rule fires, category2 no longer equals the
            // single word, so among rules sharing a last word only the first match in this order
            // applies.
            if (category2.equals("تاک") && StringsKt.contains(category, "تیک تاک", false)) {
                category2 = "تیک تاک";
            }
            if (category2.equals("بوک") && StringsKt.contains(category, "فیس بوک", false)) {
                category2 = "فیس بوک";
            }
            if (category2.equals("هاوس") && StringsKt.contains(category, "کلاب هاوس", false)) {
                category2 = "کلاب هاوس";
            }
            if (category2.equals("کلود") && StringsKt.contains(category, "ساند کلود", false)) {
                category2 = "ساند کلود";
            }
            if (category2.equals("کلاد") && StringsKt.contains(category, "ساند کلاد", false)) {
                category2 = "ساند کلاد";
            }
            if (category2.equals("فایر") && StringsKt.contains(category, "فری فایر", false)) {
                category2 = "فری فایر";
            }
            if (category2.equals("سایت") && StringsKt.contains(category, "خدمات سایت", false)) {
                category2 = "خدمات سایت";
            }
            if (category2.equals("سایت") && StringsKt.contains(category, "طراحی سایت", false)) {
                category2 = "طراحی سایت";
            }
            if (category2.equals("اپلیکیشن") && StringsKt.contains(category, "نصب اپلیکیشن", false)) {
                category2 = "نصب اپلیکیشن";
            }
            if (category2.equals("اپلیکیشن") && StringsKt.contains(category, "طراحی اپلیکیشن", false)) {
                category2 = "طراحی اپلیکیشن";
            }
            if (category2.equals("اپلیکیشن") && StringsKt.contains(category, "ساخت اپلیکیشن", false)) {
                category2 = "ساخت اپلیکیشن";
            }
            if (category2.equals("بازار") && StringsKt.contains(category, "کافه بازار", false)) {
                category2 = "کافه بازار";
            }
            if (category2.equals("پلی") && StringsKt.contains(category, "گوگل پلی", false)) {
                category2 = "گوگل پلی";
            }
            if (category2.equals("جوان") && StringsKt.contains(category, "رادیو جوان", false)) {
                category2 = "رادیو جوان";
            }
            if (category2.equals("چت") && StringsKt.contains(category, "اسنپ چت", false)) {
                category2 = "اسنپ چت";
            }
            if (category2.equals("اکانت") && StringsKt.contains(category, "خرید اکانت", false)) {
                category2 = "خرید اکانت";
            }
            if (category2.equals("دیوتی") && StringsKt.contains(category, "کالاف دیوتی", false)) {
                category2 = "کالاف دیوتی";
            }
            if (category2.equals("آف") && StringsKt.contains(category, "کال آف", false)) {
                category2 = "کال آف";
            }
            // Runs only if the earlier rule for the same last word did not fire, because a fired
            // rule has already changed category2.
            if (category2.equals("دیوتی") && StringsKt.contains(category, "کال آف دیوتی", false)) {
                category2 = "کال آف دیوتی";
            }
            if (category2.equals("دیوتی") && StringsKt.contains(category, "کال آو دیوتی", false)) {
                category2 = "کال آو دیوتی";
            }
            if (category2.equals("کلنز") && StringsKt.contains(category, "کلش آف کلنز", false)) {
                category2 = "کلش آف کلنز";
            }
            if (category2.equals("کلنز") && StringsKt.contains(category, "کلش آو کلنز", false)) {
                category2 = "کلش آو کلنز";
            }
            if (category2.equals("کلنس") && StringsKt.contains(category, "کلش آف کلنس", false)) {
                category2 = "کلش آف کلنس";
            }
            if (category2.equals("استیشن") && StringsKt.contains(category, "پلی استیشن", false)) {
                category2 = "پلی استیشن";
            }
            if (category2.equals("تی") && StringsKt.contains(category, "چت جی پی تی", false)) {
                category2 = "چت جی پی تی";
            }
            if (category2.equals("Gpt") && StringsKt.contains(category, "Chat Gpt", false)) {
                category2 = "Chat Gpt";
            }
            if (category2.equals("باکس") && StringsKt.contains(category, "ایکس باکس", false)) {
                category2 = "ایکس باکس";
            }
            if (category2.equals("هاب") && StringsKt.contains(category, "گیت هاب", false)) {
                category2 = "گیت هاب";
            }
            if (category2.equals("کارد") && StringsKt.contains(category, "مستر کارد", false)) {
                category2 = "مستر کارد";
            }
            if (category2.equals("کارت") && StringsKt.contains(category, "مستر کارت", false)) {
                category2 = "مستر کارت";
            }

            // contains keeps only the first occurrence of each label, so labels appear in the
            // order of the first item that produced them. Every new label is logged; labels for
            // which contains "instagram" holds, and a single-space label, are left out.
            if (!categories.contains(category2)) {
                MyApplication.ToastHelper.log("Category2: " + category2);
                if (!StringsKt.contains(category2, "instagram", false)) {
                    if (!category2.equals(" ")) {
                        categories.add(category2);
                    }
                }
            }
        }

        // Empty when there were no items or when every label was dropped by the checks above.
        if (categories.size() > 0) {

            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            ServicesAdapter.OnServiceClickListener onServiceClickListener = new ServicesAdapter.OnServiceClickListener() {
                @Override
                public final void onServiceClick(int i) {
                    Intent intent = new Intent(requireContext(), Services2Activity.class);
                    // Position i indexes the same categories list given to the adapter, and that
                    // one label is sent as both extras.
                    intent.putExtra("service", (String) categories.get(i));
                    intent.putExtra("serviceIcon", (String) categories.get(i));
                    startActivity(intent);
                }
            };

            Intrinsics.checkNotNull(prefs);
            adapter = new ServicesAdapter(requireContext, categories, prefs, onServiceClickListener);
            // Exceptions while attaching the animator or adapter are swallowed, so the list may
            // stay as it was.
            try {
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.setAdapter(adapter);
            } catch (Exception e) {

            }
        } else {
            // Shows only the empty view, hiding error and retry, when there are no labels left to
            // list.
            LoadingView loadingView2 = loadingView;
            Intrinsics.checkNotNull(loadingView2);
            loadingView2.stop();
            errorView.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            noItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only binding is released; the view fields still refer to the old views until the next
        // onViewCreated replaces them.
        binding = null;
    }

    /**
     * Takes the fragment as an argument, as both callback methods pass ServicesFragment.this. It
     * shows error and retry, hides the empty view, and throws if the view fields were never set.
     */
    public static final void showError(ServicesFragment servicesFragment) {
        LoadingView loadingView = servicesFragment.loadingView;
        if (loadingView != null) {
            loadingView.stop();
            servicesFragment.errorView.setVisibility(View.VISIBLE);
            servicesFragment.retryView.setVisibility(View.VISIBLE);
            servicesFragment.noItemView.setVisibility(View.GONE);
            return;
        }
        throw new UninitializedPropertyAccessException("loadingView");
    }
}
