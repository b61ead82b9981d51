/*
 * Produces one device id. It uses ANDROID_ID when the system gives one; otherwise it uses a random
 * UUID kept in the preferences file device under device_id.
 */
package com.obdelin.timetab.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.obdelin.lib_base.utils.SPUtil;

import java.util.UUID;

public class MathUtils {

    /** A stable id of this device: ANDROID_ID, else a UUID generated once and stored. */
    public static String getBlueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // SPUtil.getString returns "" when nothing is stored, so the check below treats the first
        // run like an empty value.
        id = SPUtil.getString(context, "device", "device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtil.save(context, "device", "device_id", id);
        }
        return id;
    }
}
