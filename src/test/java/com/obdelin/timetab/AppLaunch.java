/*
 * Robolectric test that runs the app from its manifest launcher intent through the first-run
 * screens and saves a screenshot of each. In firstRun, the splash shows an agreement dialog once
 * its container hides. The test agrees, grants storage and lets time pass, then follows each
 * started intent to the guide, main and settings screens. Last, it switches tabs and opens the
 * screen the mine tab starts. open builds and sets up the activity named by an intent and runs the
 * looper before capturing it. screen numbers files in the order it is called.
 */
package com.obdelin.timetab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): launches the manifest's launcher activity from its Intent, as Android
 * does, and follows the first-run path, printing each screen and saving a screenshot of it under
 * target/screens. Run with: mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {
    private int shot;

    private void screen(String name, View root) {
        // The counter prefixes file names so they sort in the order taken, for example
        // 1-SplashActivity.png.
        File file = new File("target/screens/" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A view that has not been laid out has zero size, so createBitmap throws, and the
            // catch prints that instead of failing the test.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screen " + shot + ": " + name + "  -> " + file);
        } catch (Exception e) {
            System.out.println("screen " + shot + ": " + name + "  (no screenshot: " + e + ")");
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so an intent with no component
        // fails here. setup takes the activity through create, start and resume and makes it
        // visible.
        Activity activity = (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Half a second of looper time lets posted work and the first layout run before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        screen(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void firstRun() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launcher);
        // The agreement dialog is looked up only after the splash container is gone.
        TestSupport.await(() -> splash.findViewById(R.id.splash_container).getVisibility() == View.GONE);
        screen("agreement dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_click).performClick();
        System.out.println("agreed; the app asks for storage; allowing it");
        // answerStorage checks the storage request, then passes the grant to the splash's
        // permission callback.
        TestSupport.answerStorage(splash, PackageManager.PERMISSION_GRANTED);
        // Four seconds of looper time let the splash countdown run out and start the next screen.
        idle(4);
        // nextStarted skips permission-request intents and returns the next real screen.
        Activity guide = open(TestSupport.nextStarted());
        guide.findViewById(R.id.startClick).performClick();
        Activity main = open(TestSupport.nextStarted());
        main.findViewById(R.id.settingClick).performClick();
        Activity settings = open(TestSupport.nextStarted());
        settings.findViewById(R.id.backClick).performClick();
        // Whether back finishes the screen is printed rather than asserted.
        System.out.println("settings' back closes it: " + settings.isFinishing());
        main.findViewById(R.id.videoTab).performClick();
        idle(1);
        screen("MainActivity video tab", main.getWindow().getDecorView());
        main.findViewById(R.id.mineTab).performClick();
        idle(1);
        System.out.println("mine tab without a login token opens the login screen");
        open(TestSupport.nextStarted());
    }
}
