/*
 * Holds the services screen's views in final fields. Every view is passed into the constructor,
 * which only stores it.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.loadingview.LoadingView;

/** The views of fragment_services. */
public final class FragmentServicesBinding {
    public final LinearLayout rootView;
    public final LoadingView loadingView;
    public final RecyclerView listView;
    public final TextView retryView;
    public final TextView errorView;
    public final TextView noItemView;
    public final TextView titleView;

    /**
     * No lookup or null check happens here; a null argument stays null in its field.
     */
    public FragmentServicesBinding(LinearLayout rootView, LoadingView loadingView, RecyclerView listView,
                                   TextView retryView, TextView errorView, TextView noItemView,
                                   TextView titleView, int flag) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.listView = listView;
        this.retryView = retryView;
        this.errorView = errorView;
        this.noItemView = noItemView;
        this.titleView = titleView;
    }
}
