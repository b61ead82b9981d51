package com.obdelin.timetab.managers;

import android.app.Application;

/** Tracks whether the app went through the splash screen or was restored after being killed. */
public class AppStatusManager {
    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 2;

    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance.appStatus = STATUS_FORCE_KILLED;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
