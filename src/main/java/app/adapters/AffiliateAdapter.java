/*
 * Lists the users who joined with this user's invite code. A blank entry at the end shows as a
 * loading row while the next page is on its way.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Model.AffiliateModel;

import java.util.ArrayList;

public class AffiliateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order. Any model whose mobile is null counts as the loading row, wherever it
     * sits.
     */
    public ArrayList<AffiliateModel> items = new ArrayList<>();
    public boolean footerVisible;

    public void addItems(ArrayList<AffiliateModel> models) {
        // Taken before the append, so the announced range starts right after the old last row.
        // With 20 rows and 10 new ones, rows 20 to 29 are inserted.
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
        // Type 1 is the loading row and type 0 a real entry. onCreateViewHolder and
        // onBindViewHolder both switch on these two values.
        return items.get(position).getMobile() == null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A loading row is a bare ProgressBar. Entries use the platform's two-line layout, with
        // text1 for the mobile and text2 for created_at.
        View view = viewType == 1 ? new ProgressBar(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ProgressBar has no text views, so there is nothing to fill.
        if (getItemViewType(position) == 1) return;
        AffiliateModel model = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(model.getMobile());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(model.getCreated_at());
    }
}
