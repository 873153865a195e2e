/*
 * Looks up the store screen's views once from an inflated root, whereas the other bindings receive
 * their views ready-made.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.social.follower.app.android.R;

/** The views of activity_store. */
public final class StoreBinding {
    public final LinearLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView listView;
    public final ProgressBar progressBar;
    public final TextView emptyView;

    public StoreBinding(View root) {
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        rootView = (LinearLayout) root;
        // findViewById returns null for an id the layout lacks, and that null is stored without a
        // check.
        refreshLayout = root.findViewById(R.id.refresh_layout);
        listView = root.findViewById(R.id.list_view);
        progressBar = root.findViewById(R.id.progress_bar);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
