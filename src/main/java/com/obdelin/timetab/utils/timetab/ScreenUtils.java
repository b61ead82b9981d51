/*
 * Caches the display metrics of the given context's resources in a static field when init is
 * called.
 */
package com.obdelin.timetab.utils.timetab;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕参数
 */
public class ScreenUtils {
    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }
}
