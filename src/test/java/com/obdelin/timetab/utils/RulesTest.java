package com.obdelin.timetab.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.lib_base.views.underLineView.UnderLineLayout;
import com.obdelin.timetab.R;
import com.obdelin.timetab.TestSupport;
import com.obdelin.timetab.activitys.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void spUtilReadsBackWhatSaveStoredWhateverItsType() {
        SPUtil.save(context, "version", "version_key", 7);
        assertEquals("7", SPUtil.getString(context, "version", "version_key"));
        assertEquals(7, SPUtil.getInt(context, "version", "version_key", 0));
        SPUtil.save(context, "version", "version_key", "9");
        assertEquals(9, SPUtil.getInt(context, "version", "version_key", 0));
        assertEquals("", SPUtil.getString(context, "none", "none_key"));
        assertEquals(3, SPUtil.getInt(context, "none", "none_key", 3));
    }

    @Test
    public void serverJudgeAndJudgeUtilsReadTheSavedFlags() {
        assertEquals("0", ServerJudge.INSTANCE.getComStatus(context));
        ServerJudge.INSTANCE.setComStatus(context, "1");
        ServerJudge.INSTANCE.setPayStstua(context, "0");
        assertEquals("1", ServerJudge.INSTANCE.getComStatus(context));
        assertEquals("0", ServerJudge.INSTANCE.getPayStatus(context));
        ServerJudge.INSTANCE.setVersion(context, 0);
        SPUtil.save(context, "tryout", "", "1");
        assertFalse("command 1, trying out, unpaid", JudgeUtils.INSTANCE.BackgroundUtils(context));
        ServerJudge.INSTANCE.setComStatus(context, "0");
        assertTrue(JudgeUtils.INSTANCE.BackgroundUtils(context));
        ServerJudge.INSTANCE.setVersion(context, PackageUtils.getVersionCode(context) + 1);
        assertFalse("a newer version ignores command", JudgeUtils.INSTANCE.BackgroundUtils(context));
        ServerJudge.INSTANCE.setPayStstua(context, "1");
        assertTrue(JudgeUtils.INSTANCE.BackgroundUtils(context));
    }

    @Test
    public void dateUtilsBranches() throws Exception {
        DateUtils d = DateUtils.INSTANCE;
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(d.getCurrentWeekStartTime() * 1000);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        long now = System.currentTimeMillis();
        int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1), d.getWeekData(now));
        long old = now - 30L * 24 * 3600 * 1000;
        assertEquals(d.parseTimeInMillisToString(old, 3), d.getWeekData(old));
        assertEquals(86400, d.getTodayEndTime() - d.getTodayStartTime());
        assertEquals(0, d.getDaysToSec(""));
        assertEquals(129600, d.getDaysToSec("1.5"));
        assertEquals(1, d.getDayCounts(90000));
        assertEquals(86399, d.getDayEndTime("2026-03-01") - d.getDayStartTime("2026-03-01"));
        assertEquals(0, d.getDayStartTime("not a date"));
        assertEquals(28 * 86400 - 1, d.getMonthEndTime("2026-02") - d.getMonthStartTime("2026-02"));
        long weekStart = new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-08").getTime() / 1000;
        assertEquals("the given date's week", weekStart, d.getWeekStartTime("2026-06-10"));
        assertEquals("ends on Sunday", weekStart + 7 * 86400 - 1, d.getWeekEndTime("2026-06-10"));
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(d.getCurrYearFirst() * 1000);
        assertEquals(1, first.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, first.get(Calendar.HOUR_OF_DAY));
        assertEquals("12-31", d.parseTimeInMillisToString(d.getDayStartTime("2026-12-31") * 1000, 1));
    }

    @Test
    public void settingsRowsAreUnderLineLayoutsThatDrawTheirLine() {
        SettingActivity settings = TestSupport.start(SettingActivity.class);
        UnderLineLayout row = settings.findViewById(R.id.clearClick);
        List<float[]> lines = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
                lines.add(new float[]{startX, startY, stopX, stopY});
                colors.add(paint.getColor());
            }
        };
        row.draw(canvas);
        float inset = settings.getResources().getDisplayMetrics().density * 16;
        int size = (int) settings.getResources().getDisplayMetrics().density;
        assertEquals(1, lines.size());
        assertEquals(inset, lines.get(0)[0], 0.5);
        assertEquals(row.getHeight() - size, lines.get(0)[1], 0.5);
        assertEquals(row.getWidth() - inset, lines.get(0)[2], 0.5);
        assertEquals(settings.getColor(R.color.lineColor), (int) colors.get(0));

        row.setLineSize(0);
        lines.clear();
        row.draw(canvas);
        assertTrue("size 0 draws nothing", lines.isEmpty());
    }
}
