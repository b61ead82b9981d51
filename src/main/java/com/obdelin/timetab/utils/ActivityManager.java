/*
 * Collects activities in one static list shared across the app. addActivity appends, so the same
 * activity added twice appears twice.
 */
package com.obdelin.timetab.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities registered with it. */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
