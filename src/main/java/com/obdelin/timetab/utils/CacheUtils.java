package com.obdelin.timetab.utils;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /** Deletes everything inside the app's internal cache folder, keeping the folder. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteContents(f);
            f.delete();
        }
    }
}
