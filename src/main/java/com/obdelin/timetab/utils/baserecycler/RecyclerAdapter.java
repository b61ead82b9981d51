/*
 * A base adapter over a list passed in by reference. Subclasses give the layout for each view type
 * and bind each item. One click listener is attached per holder when it is created and reads the
 * holder's position at click time.
 */
package com.obdelin.timetab.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Adapter over a shared list; subclasses give the item layout and bind each item. */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Held by reference, not copied. Changes made to the caller's list show up once the adapter is
     * notified.
     */
    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    /**
     * Unless a subclass overrides getItemViewType, viewType is 0, so one layout serves every row.
     */
    protected abstract int getLayoutIdType(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Attached once per holder rather than on each bind, so recycled holders don't pile up
        // listeners.
        view.setOnClickListener(v -> {
            // Read at click time so the position stays right after items move. NO_POSITION while
            // an item is being removed skips the click.
            int position = holder.getAdapterPosition();
            // The listener field is read at click time, so one set after the holders exist still
            // gets clicks.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
