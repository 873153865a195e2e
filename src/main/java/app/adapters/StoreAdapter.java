/*
 * Lists store packages. A blank package (one with no id) at the end shows as a loading row while
 * the next page is on its way. A tap on a package's pay view goes to whichever listener the
 * screen gave.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Model.StoreModel;
import com.social.follower.app.android.R;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Gets the adapter position of a package whose pay view was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    /**
     * Gets the same position on the same tap, after OnItemClickListener.
     */
    public interface OnPayClickListener {
        void onGatewaySelected(int i);
    }

    /**
     * Display order. A model with a null id is taken as the loading row.
     */
    public ArrayList<StoreModel> items = new ArrayList<>();
    public boolean isLoadingAdded;
    private final OnItemClickListener itemClickListener;
    private final OnPayClickListener payClickListener;

    public StoreAdapter(OnItemClickListener itemClickListener, OnPayClickListener payClickListener) {
        this.itemClickListener = itemClickListener;
        this.payClickListener = payClickListener;
    }

    /**
     * No bounds check: an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public StoreModel getItem(int i) {
        return items.get(i);
    }

    public void addAll(ArrayList<StoreModel> models) {
        // The old size is the first new index. With 10 old rows and 5 new ones, the range 10 to 14
        // is inserted.
        int start = items.size();
        items.addAll(models);
        notifyItemRangeInserted(start, models.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the loading row and 0 a package. Both onCreateViewHolder and onBindViewHolder
        // depend on these two values.
        return items.get(position).getId() == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The loading row is a bare ProgressBar with none of item_store's views, so binding has to
        // skip it.
        View view = viewType == 1 ? new ProgressBar(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returns before the findViewById calls, which would find nothing inside the ProgressBar.
        if (getItemViewType(position) == 1) return;
        StoreModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(model.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_amount)).setText(model.getAmount_has_to_pay());
        // Only the pay view gets a listener here, so a tap elsewhere on the row calls neither
        // listener.
        holder.itemView.findViewById(R.id.tv_pay).setOnClickListener(v -> {
            // Either listener may be null. Each non-null one gets the row's current position, the
            // item listener first.
            if (itemClickListener != null) itemClickListener.onItemClick(holder.getAdapterPosition());
            if (payClickListener != null) payClickListener.onGatewaySelected(holder.getAdapterPosition());
        });
    }
}
