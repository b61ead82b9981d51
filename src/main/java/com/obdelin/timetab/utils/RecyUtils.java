/*
 * Puts a new layout manager on a RecyclerView, replacing any it had. The three choices are a
 * vertical list, a horizontal list, or a vertical grid of spanCount columns.
 */
package com.obdelin.timetab.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyUtils {

    public static void setRyLayoutManagerVer(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public static void setRyLayoutManagerHor(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    /**
     * GridLayoutManager lays out vertically by default, so spanCount is the number of columns. It
     * must be at least 1.
     */
    public static void setRyLaSpanCount(RecyclerView recyclerView, Context context, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
    }
}
