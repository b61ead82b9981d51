/*
 * Tests the step from guide to main, the main screen's double back press to exit, and the restart
 * from splash when main opens without a normal launch. start marks the launch as normal before
 * building an activity. The last test builds MainActivity directly, so the status keeps its
 * force-killed value.
 */
package com.obdelin.timetab;

import static com.obdelin.timetab.TestSupport.nextStartedName;
import static com.obdelin.timetab.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.obdelin.timetab.activitys.GuidanceActivity;
import com.obdelin.timetab.activitys.SplashActivity;
import com.obdelin.timetab.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the first visible fragment, or null if none is visible, which tells which tab main
     * is showing.
     */
    public static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        return null;
    }

    @Test
    public void theGuideButtonOpensMainAndClosesTheGuide() {
        GuidanceActivity guide = start(GuidanceActivity.class);
        guide.findViewById(R.id.startClick).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainShowsHomeAndExitsOnASecondBackWithinThreeSeconds() {
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);

        // The first back press only shows the exit toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Four seconds pass, beyond the three-second window, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("the first press has expired", main.isFinishing());
        // A second press inside the window finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScreenRestoredWithoutALaunchStartsOverFromSplash() {
        // Built without TestSupport.start, the status is still force-killed, so main starts splash
        // and finishes itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), nextStartedName());
        assertTrue(main.isFinishing());
    }
}
