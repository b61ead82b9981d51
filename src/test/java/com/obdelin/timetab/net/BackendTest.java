/*
 * Robolectric tests for the server calls made through Api and the pages that use them: launch
 * switch flags, a tab that needs a stored token, login, the VIP status check, settings and
 * feedback. Results are checked both in shared preferences and in the backend's own data files,
 * read as text through stubData. Checking the files shows whether a request reached the server at
 * all. The API base address comes from the timetab.api property, which the last test swaps and
 * restores.
 */
package com.obdelin.timetab.net;

import static com.obdelin.timetab.MainActivityTest.shown;
import static com.obdelin.timetab.TestSupport.await;
import static com.obdelin.timetab.TestSupport.nextStartedName;
import static com.obdelin.timetab.TestSupport.start;
import static com.obdelin.timetab.TestSupport.stubData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.MainActivity;
import com.obdelin.timetab.R;
import com.obdelin.timetab.TestSupport;
import com.obdelin.timetab.activitys.FeedBackActivity;
import com.obdelin.timetab.activitys.SettingActivity;
import com.obdelin.timetab.activitys.SplashActivity;
import com.obdelin.timetab.activitys.VersionActivity;
import com.obdelin.timetab.activitys.login.LoginActivity;
import com.obdelin.timetab.beans.SwitchBean;
import com.obdelin.timetab.fragments.HomeFragment;
import com.obdelin.timetab.fragments.MineFragment;
import com.obdelin.timetab.fragments.VideoFragment;
import com.obdelin.timetab.utils.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The jobs that go through Api to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(stubData(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The toast check is passed to await so the test waits for answers that arrive asynchronously.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterLaunchSavesTheSwitchFlagsClosesTheDialogAndGoesToMain() throws Exception {
        // Presetting the one flag and FirstRun's First to false makes the splash take the path for
        // a launch that is not the first.
        SPUtil.save(context, "one", "one_key", "1");
        context.getSharedPreferences("FirstRun", Context.MODE_PRIVATE).edit().putBoolean("First", false).commit();
        TestSupport.grantStorage();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The expected values come from the backend's switch.json: version_status must end up in
        // version and mi_status in command.
        SwitchBean flags = new Gson().fromJson(read("backend/switch.json"), SwitchBean.class);
        await(() -> flags.getVersion_status().equals(SPUtil.getString(context, "version", "version_key")));
        assertEquals(flags.getMi_status(), SPUtil.getString(context, "command", "command_key"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The main clock is moved on four seconds, so a delayed start of MainActivity has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextStartedName());
    }

    @Test
    public void tabsSwitchAndMineNeedsALogin() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.videoTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof VideoFragment);
        // Without a token, Mine starts the login page and Home stays shown. Once any token is
        // stored, Mine opens.
        main.findViewById(R.id.mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), nextStartedName());
        assertTrue(shown(main) instanceof HomeFragment);
        SPUtil.save(context, "apptoken", "apptoken_key", "token");
        main.findViewById(R.id.mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void loginStoresTheTokenRefusesEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        String users = read("backend/users.properties");
        type(login, R.id.phoneEdit, "13900000001");
        login.findViewById(R.id.loginClick).performClick();
        assertTrue(toasted("请输入手机号和密码"));
        // The pause gives a wrongly sent request time to arrive; the users file must still be
        // unchanged.
        Thread.sleep(300);
        assertEquals("nothing was sent", users, read("backend/users.properties"));

        type(login, R.id.passwordEdit, "secret1");
        login.findViewById(R.id.loginClick).performClick();
        await(login::isFinishing);
        String token = SPUtil.getString(context, "apptoken", "apptoken_key");
        // The server writes phone and token pairs to tokens.txt, and the token stored on the
        // device must be one of them.
        assertTrue(read("backend/tokens.txt").contains("13900000001 " + token));

        login = start(LoginActivity.class);
        type(login, R.id.phoneEdit, "13900000001");
        type(login, R.id.passwordEdit, "wrong");
        login.findViewById(R.id.loginClick).performClick();
        // A wrong password shows the server's message, and the login page stays open.
        await(() -> toasted("密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void vipCheckStoresThePayStatusAndSendsNothingOnceItIsOne() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.getVipData();
        await(() -> "0".equals(SPUtil.getString(context, "pay_status", "pay_status_key")));
        File vip = stubData("backend/vip.txt");
        // Listing this device's id in vip.txt makes the server report 1. The file is emptied in
        // finally so later tests see no VIP.
        Files.write(vip.toPath(), List.of(MathUtils.getBlueId(context)));
        try {
            main.getVipData();
            await(() -> "1".equals(SPUtil.getString(context, "pay_status", "pay_status_key")));
        } finally {
            Files.write(vip.toPath(), new byte[0]);
        }
        // vip.txt is empty again, yet the status stays 1 after another call.
        main.getVipData();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", SPUtil.getString(context, "pay_status", "pay_status_key"));
    }

    @Test
    public void settingsClearTheCacheAndOpenFeedbackAndAbout() throws Exception {
        // The nested file checks that clearing removes folders too, leaving the cache directory
        // empty.
        File cached = new File(context.getCacheDir(), "dir/page.html");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.clearClick).performClick();
        assertEquals(0, context.getCacheDir().list().length);
        assertTrue(toasted("清理成功"));
        settings.findViewById(R.id.feedbackClick).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStartedName());
        settings.findViewById(R.id.aboutUsClick).performClick();
        assertEquals(VersionActivity.class.getName(), nextStartedName());
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        feedback.findViewById(R.id.submitClick).performClick();
        assertTrue(toasted("请输入反馈内容"));
        type(feedback, R.id.feedbackEdit, "课表能导入吗");
        feedback.findViewById(R.id.submitClick).performClick();
        await(feedback::isFinishing);
        assertTrue(read("backend/feedback.txt").contains("课表能导入吗"));
    }

    @Test
    public void apiShowsARefusalOrAnUnreachableServerAndCallsNothingBack() {
        AtomicReference<Object> answer = new AtomicReference<>();
        // An unknown video id gets the server's refusal shown as a toast.
        new Api(context).playDetail("no-such-video", answer::set);
        await(() -> toasted("视频不存在"));
        String backend = System.getProperty("timetab.api");
        // The API base is swapped for an address where the call fails, so the network error toast
        // is shown.
        System.setProperty("timetab.api", "http://127.0.0.1:9");
        try {
            new Api(context).bgSwitch(answer::set);
            await(() -> toasted("网络异常，请稍后再试"));
        } finally {
            System.setProperty("timetab.api", backend);
        }
        // Neither failure invokes the callback, so answer is still null.
        assertEquals(null, answer.get());
    }
}
