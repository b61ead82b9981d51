package com.obdelin.timetab.utils;

import com.bytedance.sdk.openadsdk.TTAdManager;

/** Holds the one TTAdManager the whole app shares. */
public class TTAdManagerHolder {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
