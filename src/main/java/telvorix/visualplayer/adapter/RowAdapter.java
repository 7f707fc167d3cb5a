/*
 * A RecyclerView adapter base that shows one line of text per item. onCreateViewHolder inflates
 * rowLayout and Holder finds its android.R.id.text1 view. onBindViewHolder then fills that view
 * from title, lets mark restyle it and sets a click listener that calls onTap. Subclasses supply
 * title and onTap. The list is held by reference, so setItems is how to swap it and redraw every
 * row.
 */
package telvorix.visualplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of one text each (android.R.id.text1 of the row layout); a tap hands the row's item to
 * onTap with the row's context.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    /**
     * Read on every bind and every item count. Changes made to this list directly are not shown
     * until the adapter is notified.
     */
    ArrayList<T> items;
    private final int rowLayout;

    RowAdapter(ArrayList<T> items, int rowLayout) {
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /**
     * Shows this list instead, kept by reference.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    abstract String title(T item);

    abstract void onTap(Context context, T item);

    /**
     * Hook for subclasses to restyle a row after its text is set. It is empty here, so rows keep
     * the layout's look.
     */
    void mark(TextView text, T item) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured as final, so a tap acts on the item bound now, not on whatever sits
        // at this position later.
        final T item = items.get(position);
        holder.text.setText(title(item));
        mark(holder.text, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTap(view.getContext(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            // rowLayout must contain a TextView with id android.R.id.text1. Otherwise text is null
            // and setText in onBindViewHolder throws.
            text = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
