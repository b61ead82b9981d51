/*
 * Reads this app's versionCode from the PackageManager. Any exception returns 0, so 0 means the
 * code could not be read.
 */
package com.obdelin.timetab.utils;

import android.content.Context;

public class PackageUtils {

    /** The installed versionCode, 0 on failure. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
