package com.obdelin.timetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.obdelin.timetab.managers.AppStatusManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests: the app as a launch through SplashActivity leaves it. */
public final class TestSupport {
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The launch went through SplashActivity, as on a device. */
    public static void launched() {
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /**
     * Answers the storage request that the activity made, as Android does: the user's choice is
     * recorded and goes to that request's callback.
     */
    public static void answerStorage(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Set.of(STORAGE), Set.of(request.requestedPermissions));
        if (result == PackageManager.PERMISSION_GRANTED) grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        launched();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper until the condition holds (answers from the stand-in server arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The next screen started, past Android's permission dialogs. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    public static String nextStartedName() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The stand-in server's working data folder. */
    public static File stubData(String path) {
        return new File(System.getProperty("stub.data"), path);
    }
}
