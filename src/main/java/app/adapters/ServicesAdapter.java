/*
 * Lists the service labels; a tap hands the label's position to the screen's listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;

import java.util.ArrayList;

/**
 * Shows each string in categories as a one-line row and reports a tap by position rather than by
 * label.
 */
public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnServiceClickListener {
        void onServiceClick(int i);
    }

    private final Context context;
    private final ArrayList<String> categories;
    private final OnServiceClickListener listener;

    public ServicesAdapter(Context context, ArrayList<String> categories, PreferenceStore prefs,
                           OnServiceClickListener listener) {
        this.context = context;
        // Kept as the reference that was passed in, so the adapter and its caller share one list.
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of simple_list_item_1 is itself the TextView, which is why onBindViewHolder
        // casts itemView directly.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(categories.get(position));
        // Reads the position at tap time instead of capturing position, so a row that has moved
        // since binding reports where it is now. While a row is being removed, getAdapterPosition
        // returns NO_POSITION (-1), and that value reaches the listener unchanged.
        holder.itemView.setOnClickListener(v -> listener.onServiceClick(holder.getAdapterPosition()));
    }
}
