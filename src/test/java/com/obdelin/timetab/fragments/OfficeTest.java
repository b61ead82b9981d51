/*
 * Robolectric tests for the office features: new-document buttons on the home page, the
 * WebActivity editor whose derive dialog renames the file, the file list with download and delete,
 * calls that fail, the App.ossClouds client, and two link buttons. Server results are read from a
 * bucket folder resolved by stubData. Each device's files sit under user/ plus
 * MathUtils.getBlueId, so tests empty that folder first to make file counts exact. The office and
 * file service addresses come from the timetab.office and timetab.files properties; one test
 * changes them and restores them in a finally block.
 */
package com.obdelin.timetab.fragments;

import static com.obdelin.timetab.TestSupport.await;
import static com.obdelin.timetab.TestSupport.nextStarted;
import static com.obdelin.timetab.TestSupport.start;
import static com.obdelin.timetab.TestSupport.stubData;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdelin.timetab.App;
import com.obdelin.timetab.MainActivity;
import com.obdelin.timetab.R;
import com.obdelin.timetab.TestSupport;
import com.obdelin.timetab.activitys.FileActivity;
import com.obdelin.timetab.activitys.WebActivity;
import com.obdelin.timetab.utils.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/** New office files, the device's files in the OSS bucket and the home page's web links. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private File userFolder() {
        return stubData("oss/office-buck/user/" + MathUtils.getBlueId(context));
    }

    private static void clear(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder does not exist, and that case is skipped. Only
        // direct children are deleted.
        if (files != null) for (File file : files) file.delete();
    }

    /**
     * Clicks a new-file button on a fresh home page, waits for the editor intent, and checks that
     * exactly one file with the suffix was created. button only labels the assertion.
     */
    private Intent newFile(String button, int id, String suffix) {
        MainActivity main = start(MainActivity.class);
        main.findViewById(id).performClick();
        // The one-element array lets the lambda keep the intent it finds while the wait repeats.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = nextStarted()) != null);
        assertEquals(WebActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("新建文件", opened[0].getStringExtra("TITLE"));
        assertEquals(suffix, opened[0].getStringExtra("SUFFIX"));
        String[] names = userFolder().list();
        // Exactly one file is expected, so the folder must be cleared before each call.
        assertEquals(button, 1, names.length);
        assertTrue(names[0].endsWith(suffix));
        return opened[0];
    }

    @Test
    public void newDocumentsOpenTheEditorAndTheDeriveDialogRenamesThem() {
        clear(userFolder());
        newFile("ppt", R.id.pptClick, ".pptx");
        clear(userFolder());
        newFile("excel", R.id.excelClick, ".xlsx");
        clear(userFolder());
        Intent editor = newFile("word", R.id.wordClick, ".docx");
        WebActivity web = start(WebActivity.class, editor);
        assertEquals("新建文件", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        web.findViewById(R.id.deriveClick).performClick();
        // Confirming with an empty name is refused with a toast, and the dialog stays usable.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("请输入文件名", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).setText("期末复习");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        await(web::isFinishing);
        // After the rename, the folder holds only the typed name with the original suffix kept.
        assertArrayEquals(new String[]{"期末复习.docx"}, userFolder().list());
    }

    /** A failed call closes the loading dialog and says so, and the page stays. */
    private void failed(Activity page, String toast) {
        // ShadowToast.reset at the end clears recorded toasts, so the next call cannot match an
        // earlier message with the same text.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        ShadowToast.reset();
    }

    @Test
    public void officeCallsThatFailCloseTheLoadingDialogAndSaySo() {
        // The current values are saved so that the finally block can restore them for later tests.
        String office = System.getProperty("timetab.office"), files = System.getProperty("timetab.files");
        try {
            MainActivity main = start(MainActivity.class);
            // Office calls are pointed at an address where they fail, as the expected toast shows.
            System.setProperty("timetab.office", "http://127.0.0.1:9");
            main.findViewById(R.id.wordClick).performClick();
            failed(main, "新建失败，请稍后再试");
            // A reachable server with a wrong path must fail the same way as no server.
            System.setProperty("timetab.office", office + "/wps/none");
            main.findViewById(R.id.pptClick).performClick();
            failed(main, "新建失败，请稍后再试");
            // Neither failure started the editor.
            assertNull(nextStarted());

            // The folder is emptied, so renaming in the editor below has no file to act on and
            // fails.
            clear(userFolder());
            WebActivity web = start(WebActivity.class, new Intent(context, WebActivity.class).putExtra("TITLE", "新建文件")
                    .putExtra("URL", office + "/wps/editor").putExtra("SUFFIX", ".docx"));
            web.findViewById(R.id.deriveClick).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).setText("无文件");
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            failed(web, "重命名失败，请稍后再试");
            // The file service address is then made to fail as well.
            System.setProperty("timetab.files", "http://127.0.0.1:9");
            web.findViewById(R.id.deriveClick).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            failed(web, "重命名失败，请稍后再试");
        } finally {
            System.setProperty("timetab.office", office);
            System.setProperty("timetab.files", files);
        }
    }

    @Test
    public void myFilesListsOfficeFilesDeletesAndDownloads() throws Exception {
        TestSupport.grantStorage();
        clear(userFolder());
        // With no files, the empty layout is shown.
        FileActivity empty = start(FileActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nullLayout).getVisibility());

        userFolder().mkdirs();
        Files.write(new File(userFolder(), "a.docx").toPath(), "word".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(userFolder(), "b.xlsx").toPath(), "excel".getBytes(StandardCharsets.UTF_8));
        // The list shows only the two office files, so notes.txt is left out.
        Files.write(new File(userFolder(), "notes.txt").toPath(), "text".getBytes(StandardCharsets.UTF_8));
        FileActivity files = start(FileActivity.class);
        RecyclerView list = files.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, files.findViewById(R.id.nullLayout).getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("a.docx", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());

        // Row 1 is b.xlsx. Downloading it copies its bytes to App.url and toasts that path.
        list.getChildAt(1).findViewById(R.id.edit_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_click).performClick();
        await(() -> ("已保存至" + App.url).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("excel", new String(Files.readAllBytes(new File(App.url, "b.xlsx").toPath()), StandardCharsets.UTF_8));

        // Deleting row 0 removes the object from the bucket and the row from the adapter.
        list.getChildAt(0).findViewById(R.id.edit_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_click).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(userFolder(), "a.docx").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void ossCloudsPutsGetsAndSignsAgainstTheBucketThroughTheServer() throws Exception {
        // upLoading returns true, and the object appears at that key in the bucket folder.
        assertTrue(App.ossClouds.upLoading("user/t/up.pptx", "slides".getBytes(StandardCharsets.UTF_8)));
        assertEquals("slides", new String(Files.readAllBytes(stubData("oss/office-buck/user/t/up.pptx").toPath()), StandardCharsets.UTF_8));
        byte[] got = new byte[6];
        // Reading into a six-byte buffer must return 6, so the whole content came in one read.
        assertEquals(6, App.ossClouds.obtainOSSResult("user/t/up.pptx").getObjectContent().read(got));
        assertEquals("slides", new String(got, StandardCharsets.UTF_8));
        String link = App.ossClouds.obtainTemporary("user/t/up.pptx");
        assertTrue(link.startsWith(System.getProperty("stub.url") + "/office-buck/user/t/up.pptx?"));
        Properties key = new Properties();
        try (FileInputStream in = new FileInputStream(stubData("backend/oss.properties"))) {
            key.load(in);
        }
        // The temporary link must carry the id from the backend's oss.properties, which shows the
        // server signed it.
        assertTrue("signed on the server with its key: " + link, link.matches(".*[?&]OSSAccessKeyId=" + key.getProperty("id") + "(&.*)?"));
        assertTrue(App.ossClouds.deleteFile("user/t/up.pptx"));
        assertFalse(stubData("oss/office-buck/user/t/up.pptx").exists());
    }

    @Test
    public void rainbowOpensItsPageWithoutRenameAndCetOpensTheBrowser() {
        TestSupport.grantStorage();
        MainActivity main = start(MainActivity.class);
        // The CET button fires a browser view intent rather than opening an app page.
        main.findViewById(R.id.inquireClick).performClick();
        Intent cet = nextStarted();
        assertEquals(Intent.ACTION_VIEW, cet.getAction());
        assertEquals("http://cet.neea.edu.cn/cet/", cet.getDataString());

        main.findViewById(R.id.rainbowClick).performClick();
        Activity web = start(WebActivity.class, nextStarted());
        assertEquals("彩虹屁生成器", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        // The rainbow page hides the rename control, loads its fixed address, and nothing more is
        // started.
        assertEquals(View.GONE, web.findViewById(R.id.deriveClick).getVisibility());
        assertEquals("https://chp.shadiao.app/", ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webView)).getUrl());
        assertNull(nextStarted());
    }
}
