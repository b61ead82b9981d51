/*
 * Creates the app's notification channel once, on the first getInstance call. The private
 * constructor runs then, reads the app label as the channel name and registers channel timetab
 * with default importance on API 26 and later. Older versions skip it.
 */
package com.obdelin.timetab.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obdelin.timetab.App;

/** Creates the app's notification channel (API 26+). */
public class NotificationHelper {
    private static final String CHANNEL_ID = "timetab";
    private static NotificationHelper instance;

    /**
     * synchronized so two threads calling at once cannot both run the constructor.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    private NotificationHelper() {
        // App.getInstans must already return a context when getInstance is first called.
        Context context = App.getInstans();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
