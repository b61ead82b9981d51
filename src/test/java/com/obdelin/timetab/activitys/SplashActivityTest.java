/*
 * Tests the splash screen's first-run flow: the agreement dialog and its two links, agreeing or
 * declining, the answer to the storage request, and the countdown. The countdown opens the guide
 * on a first run and main on later runs. launch points the app's API property at a local port with
 * nothing listening, so network calls fail, and restoreBackend puts the original value back after
 * each test. Agreeing stores "1" under one/one_key, and that stored value decides which screen the
 * countdown opens.
 */
package com.obdelin.timetab.activitys;

import static com.obdelin.timetab.TestSupport.answerStorage;
import static com.obdelin.timetab.TestSupport.await;
import static com.obdelin.timetab.TestSupport.nextStarted;
import static com.obdelin.timetab.TestSupport.nextStartedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.MainActivity;
import com.obdelin.timetab.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String DECLINED = "您不同意用户协议与隐私政策，功能将无法使用";
    /**
     * The original value is read when the test instance is made, before launch changes it.
     */
    private final String api = System.getProperty("timetab.api");

    @After
    public void restoreBackend() {
        System.setProperty("timetab.api", api);
    }

    /** First launches here have no backend. */
    private SplashActivity launch() {
        System.setProperty("timetab.api", "http://127.0.0.1:9");
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void countdown() {
        // Four seconds of looper time are enough for the splash countdown to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void bothAgreementLinksAreBlueAndOpenTheirPages() {
        Context context = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        Set<String> blue = new HashSet<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            blue.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // Exactly the two bracketed titles are coloured, and comparing sets ignores their order.
        assertEquals(Set.of("《用户协议》", "《隐私政策》"), blue);

        // Offsets 8 to 14 and 15 to 21 fall inside the first and second link. The first opens
        // PrivacyActivity with TYPE 1, and the second opens it with TYPE 0.
        text.getSpans(8, 14, ClickableSpan.class)[0].onClick(content);
        Intent user = nextStarted();
        assertEquals(PrivacyActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(1, user.getIntExtra("TYPE", -1));
        text.getSpans(15, 21, ClickableSpan.class)[0].onClick(content);
        assertEquals(0, nextStarted().getIntExtra("TYPE", -1));
    }

    @Test
    public void agreeThenAllowStorageCountsDownToTheGuideThenMainOnLaterRuns() {
        // Built with the configured backend, whose answer hides the splash container.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.splashContainer.getVisibility() == View.GONE);
        click(R.id.ok_click);
        // Agreeing stores "1", and declining leaves the value empty, as the decline test checks.
        assertEquals("1", SPUtil.getString(splash, "one", "one_key"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answerStorage(splash, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds in, the countdown has not started any screen yet.
        assertNull(nextStarted());
        countdown();
        assertEquals(GuidanceActivity.class.getName(), nextStartedName());
        assertTrue(splash.isFinishing());

        // A second launch finds the stored agreement, so no new dialog shows, and the countdown
        // leads to main.
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        await(() -> later.splashContainer.getVisibility() == View.GONE);
        countdown();
        assertEquals(MainActivity.class.getName(), nextStartedName());
    }

    @Test
    public void declineToastsAndStillCountsDown() {
        SplashActivity splash = launch();
        click(R.id.no_click);
        assertEquals(DECLINED, ShadowToast.getTextOfLatestToast());
        // Declining stores nothing, yet the countdown still runs on to the guide.
        assertEquals("", SPUtil.getString(splash, "one", "one_key"));
        countdown();
        assertEquals(GuidanceActivity.class.getName(), nextStartedName());
    }

    @Test
    public void aGrantCountsDownWithNoCommandFlagAndAReturningUserGoesOnOffline() {
        SplashActivity splash = launch();
        click(R.id.ok_click);
        answerStorage(splash, PackageManager.PERMISSION_GRANTED);
        countdown();
        assertEquals(GuidanceActivity.class.getName(), nextStartedName());

        // Resetting the toasts means the await below sees only this launch's toast.
        ShadowToast.reset();
        launch();
        // A returning user without a backend gets a network-error toast but still reaches main.
        await(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        countdown();
        assertEquals(MainActivity.class.getName(), nextStartedName());
    }

    @Test
    public void deniedStorageToastsAndCountsDown() {
        SplashActivity splash = launch();
        click(R.id.ok_click);
        // A denial shows the same toast as declining the agreement.
        answerStorage(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(DECLINED, ShadowToast.getTextOfLatestToast());
        countdown();
        assertEquals(GuidanceActivity.class.getName(), nextStartedName());
    }
}
