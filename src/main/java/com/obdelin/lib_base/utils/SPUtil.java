package com.obdelin.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences helper: one preferences file per fileName. */
public class SPUtil {

    public static void save(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        editor.apply();
    }

    /** The stored value as text whatever its type; "" when absent. */
    public static String getString(Context context, String fileName, String key) {
        Object value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The stored int, or a stored numeric string parsed; def otherwise. */
    public static int getInt(Context context, String fileName, String key, int def) {
        Object value = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll().get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
