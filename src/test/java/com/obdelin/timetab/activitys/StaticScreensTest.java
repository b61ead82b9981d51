/*
 * Robolectric tests for four screens that mostly show fixed content: the privacy page chosen by a
 * TYPE extra, the version page, the pay protocol page, and a web page built from TITLE and URL
 * extras. Each test starts the activity through TestSupport.start and checks its title or loaded
 * content. It then triggers the back control and checks that the activity is finishing. The
 * privacy test taps through the window's decor view instead of calling performClick, so the label
 * must really receive the touch.
 */
package com.obdelin.timetab.activitys;

import static com.obdelin.timetab.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdelin.timetab.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger's tap at the centre of the view, dispatched from the window as Android does. */
    private static void tap(android.app.Activity activity, View view) {
        // getLocationInWindow fills x then y. For example, a 100x40 view at (20, 300) is tapped at
        // (70, 320).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point and time make one click, and normal touch
        // dispatch picks the view that gets it.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Click handlers posted to the main looper only run once it is idled, so isFinishing must
        // be checked after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As the assertions below show, TYPE 1 gives the user agreement and 0 the privacy policy.
     */
    private static PrivacyActivity privacy(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("TYPE", type);
        return start(PrivacyActivity.class, intent);
    }

    @Test
    public void privacyShowsTheAgreementForTypeOneAndThePolicyForZero() {
        PrivacyActivity user = privacy(1);
        assertEquals("用户协议", text(user, R.id.tv_nav_title));
        assertEquals(user.getString(R.string.user_agreement), text(user, R.id.privacyTv));
        PrivacyActivity policy = privacy(0);
        assertEquals("隐私政策", text(policy, R.id.tv_nav_title));
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.privacyTv));
        View back = policy.findViewById(R.id.iv_nav_back);
        // The label is taken as the second child of the back icon's parent, so this depends on
        // that layout order.
        TextView word = (TextView) ((ViewGroup) back.getParent()).getChildAt(1);
        assertEquals("返回", word.getText().toString());
        assertTrue(word.isShown());
        tap(policy, word);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void versionShowsItsTitleAndBackCloses() {
        VersionActivity version = start(VersionActivity.class);
        assertEquals("版本信息", version.tvNavTitle.getText().toString());
        version.ivNavBack.performClick();
        assertTrue(version.isFinishing());
    }

    @Test
    public void payProtocolShowsItsTextAndBackCloses() {
        PayProtocolActivity pay = start(PayProtocolActivity.class);
        assertTrue(pay.findViewById(R.id.topConstraintLayout).isShown());
        pay.findViewById(R.id.backClick).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void webViewLoadsItsPageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("TITLE", "课表").putExtra("URL", "http://127.0.0.1/week.html");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("课表", text(web, R.id.tv_nav_title));
        assertEquals("http://127.0.0.1/week.html", shadowOf((WebView) web.findViewById(R.id.week)).getLastLoadedUrl());
        web.ivNavBack.performClick();
        // The looper is drained so that work posted by the back click has run before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }
}
