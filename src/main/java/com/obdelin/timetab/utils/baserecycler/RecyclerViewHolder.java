/*
 * A ViewHolder that finds child views by id with the caller's expected type, plus a shortcut to
 * set text.
 */
package com.obdelin.timetab.utils.baserecycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Unchecked cast: asking for the wrong view type fails at the caller with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        // The view is looked up again on every call; nothing is cached.
        TextView view = findViewById(id);
        view.setText(text);
    }
}
