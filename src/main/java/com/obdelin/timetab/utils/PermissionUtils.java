/*
 * Asks for runtime permissions through the Activity Result API. init stores one static context.
 * isGranted checks against it and request casts it to ComponentActivity, so init must run with
 * that activity first. Build a request as permission(...).callback(...).request(). If every
 * permission is already held, onGranted runs at once. Otherwise request registers a launcher,
 * launches the system dialog and reports one outcome.
 */
package com.obdelin.timetab.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

/** Runtime permission helper; init with the activity that will ask. */
public class PermissionUtils {
    private static Context context;
    /**
     * Added to each registration key so every request gets a new name, such as permission#0 then
     * permission#1.
     */
    private static int counter;

    private final String[] permissions;
    private SimpleCallback callback;
    /**
     * Assigned before launch, so it is set when the result handler unregisters it.
     */
    private ActivityResultLauncher<String[]> launcher;

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static boolean isGranted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // callback must be set before request, because it is called directly here.
        if (isGranted(permissions)) {
            callback.onGranted();
            return;
        }
        // Registering without a lifecycle owner keeps the entry until it is unregistered, which
        // the result handler does first.
        launcher = ((ComponentActivity) context).getActivityResultRegistry().register("permission#" + counter++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.unregister();
                    // An empty result means the request was cancelled.
                    boolean granted = !result.isEmpty() && !result.containsValue(false);
                    if (granted) callback.onGranted();
                    else callback.onDenied();
                });
        launcher.launch(permissions);
    }
}
