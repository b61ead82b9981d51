/*
 * Opens the app's private SharedPreferences file, named after the package, and keeps it in a
 * static field. init must run before sp is read.
 */
package com.obdelin.timetab.utils.timetab;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 课程表的 SharedPreferences
 */
public class Preferences {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
