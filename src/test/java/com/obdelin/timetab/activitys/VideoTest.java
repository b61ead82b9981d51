/*
 * Robolectric tests for the video detail page and the player. They cover episode lists loaded from
 * the server whose base address comes from the stub.url property. They check the collect checkbox,
 * which keeps video ids as JSON in shared preferences under history, and the player's fullscreen
 * toggle across orientation changes. The detail page and the player read that same stored list, so
 * a box checked on one page comes up checked on the other. The player is built through an
 * ActivityController held by the test, so configuration changes reach that same instance.
 */
package com.obdelin.timetab.activitys;

import static com.obdelin.timetab.TestSupport.await;
import static com.obdelin.timetab.TestSupport.nextStarted;
import static com.obdelin.timetab.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.R;
import com.obdelin.timetab.TestSupport;
import com.obdelin.timetab.beans.HistoryRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Prefix of the expected video URIs. Files are named id-number.mp4 with a one-based number, so
     * broadcast 1 with urlId 1 plays 1-2.mp4.
     */
    private final String media = System.getProperty("stub.url") + "/media/video/";

    private List<String> collected() {
        String saved = SPUtil.getString(context, "history", "history_key");
        // An empty stored string means nothing has been collected and gives an empty list.
        return saved.isEmpty() ? List.of() : new Gson().fromJson(saved, HistoryRecordBean.class).getHistoryIdList();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // first wait for the rows to exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title_tv)).getText().toString();
    }

    private static ActivityController<VideoActivity> play(String id, String index) {
        TestSupport.launched();
        // setup drives the activity through create, start and resume until it is visible, with the
        // broadcast id and the zero-based episode index as extras.
        return Robolectric.buildActivity(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("broatcastId", id).putExtra("urlId", index)).setup();
    }

    private static String playing(VideoActivity video) {
        // The player's first child is taken as the VideoView, and its shadow reports the URI that
        // was set on it.
        return shadowOf((VideoView) video.videoPlayer.getChildAt(0)).getVideoURIString();
    }

    @Test
    public void detailShowsTheVideoAndAnEpisodeTapOpensItsPlayer() {
        VideoDetailActivity detail = start(VideoDetailActivity.class,
                new Intent(context, VideoDetailActivity.class).putExtra("broatcastId", "1"));
        await(() -> detail.recyclerView.getChildCount() == 3);
        assertEquals("课程表入门", detail.titleTv.getText().toString());
        assertEquals("三集短片：建表、加课、提醒。", detail.synopsisTv.getText().toString());
        assertEquals("第1集", label(detail.recyclerView, 0));
        assertEquals("第3集", label(detail.recyclerView, 2));
        await(() -> detail.headImg.getDrawable() != null);

        row(detail.recyclerView, 1).performClick();
        Intent player = nextStarted();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("broatcastId"));
        assertEquals("1", player.getStringExtra("urlId"));
    }

    @Test
    public void collectBoxAddsTheIdOnceRemovesItAndComesUpChecked() {
        VideoDetailActivity detail = start(VideoDetailActivity.class,
                new Intent(context, VideoDetailActivity.class).putExtra("broatcastId", "2"));
        assertFalse(detail.collectCb.isChecked());
        // Checking the box adds this page's id to the stored list.
        detail.collectCb.setChecked(true);
        assertEquals(List.of("2"), collected());

        VideoActivity video = play("2", "0").get();
        assertTrue("shared with the detail page", video.collectCb.isChecked());
        // Unchecking and then checking twice still leaves a single entry, so repeated checks add
        // no duplicates.
        video.collectCb.setChecked(false);
        video.collectCb.setChecked(true);
        video.collectCb.setChecked(true);
        assertEquals(List.of("2"), collected());
        // With another id also stored, unchecking removes only this page's id and keeps the rest.
        SPUtil.save(context, "history", "history_key", "{\"historyIdList\":[\"5\",\"2\"]}");
        video.collectCb.setChecked(false);
        assertEquals(List.of("5"), collected());
    }

    @Test
    public void playerPlaysTheChosenEpisodeSwitchesOnTapAndTurnsForFullscreenInPlace() {
        ActivityController<VideoActivity> controller = play("1", "1");
        VideoActivity video = controller.get();
        await(() -> video.playRecyclerview.getChildCount() == 3);
        assertEquals(media + "1-2.mp4", playing(video));
        // urlId 1 is the second episode, marked by its selected title while the other titles stay
        // unselected.
        assertTrue(row(video.playRecyclerview, 1).findViewById(R.id.title_tv).isSelected());
        assertFalse(row(video.playRecyclerview, 0).findViewById(R.id.title_tv).isSelected());

        // Tapping another episode moves the selection and switches the playing file to that
        // episode's number.
        row(video.playRecyclerview, 2).performClick();
        await(() -> row(video.playRecyclerview, 2).findViewById(R.id.title_tv).isSelected());
        assertEquals(media + "1-3.mp4", playing(video));

        video.videoPlayer.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        turn(controller, "+land");
        // configurationChange keeps the instance only when the manifest lets the activity handle
        // the change itself; otherwise Robolectric recreates it.
        assertSame("the manifest keeps the page through the turn", video, controller.get());
        assertEquals(View.GONE, video.detailLayout.getVisibility());
        video.videoPlayer.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(View.VISIBLE, video.detailLayout.getVisibility());

        // In fullscreen, the first back press leaves fullscreen and brings the details back
        // instead of closing. Only the second press finishes the activity.
        video.videoPlayer.getFullscreenButton().performClick();
        video.onBackPressed();
        turn(controller, "+port");
        assertSame(video, controller.get());
        assertEquals(View.VISIBLE, video.detailLayout.getVisibility());
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    /** The screen turns, and Android hands the new configuration to the activity. */
    private static void turn(ActivityController<VideoActivity> controller, String orientation) {
        // setQualifiers changes the running configuration, and configurationChange then delivers
        // it to the activity.
        RuntimeEnvironment.setQualifiers(orientation);
        controller.configurationChange();
    }
}
