/*
 * Checks the state the Application's onCreate leaves before any activity runs. The data folder and
 * the due-time file exist, OkGo's read timeout is 60 seconds, and the app status reads as
 * force-killed. The course table opens empty, and the cloud client points at a local address.
 */
package com.obdelin.timetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.obdelin.timetab.managers.AppStatusManager;
import com.obdelin.timetab.utils.timetab.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRunsItsInitsAndMakesTheDataFolderAndDueTimeFile() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(new File(App.url).isDirectory());
        assertTrue(new File(App.fileUrl).isFile());
        // 60000 ms is a 60-second read timeout.
        assertEquals(60000, OkGo.getInstance().getOkHttpClient().readTimeoutMillis());
        // The status stays STATUS_FORCE_KILLED until a normal launch sets it, which
        // TestSupport.launched does for the other tests.
        assertEquals(AppStatusManager.STATUS_FORCE_KILLED, AppStatusManager.getInstance().getAppStatus());
        assertEquals(0, Cache.instance().getCourseV2Dao().count());
        assertTrue(App.ossClouds.getEndPoint().startsWith("http://127.0.0.1"));
    }
}
