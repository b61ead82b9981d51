/*
 * Robolectric tests for the timetable features. They add courses through the TimeTabActivity form
 * and find them in the Cache dao, on the home page and in the course grid. They save countdown
 * events as '|'-separated records in the file at App.fileUrl. They also pick a skin image from
 * assets, which then becomes the grid's background. Fields fix today's weekday and day of month,
 * so the expected rows, columns and dates follow from the clock. The database, the file and shared
 * preferences carry state from step to step, so the steps within each test depend on their order.
 */
package com.obdelin.timetab.activitys;

import static com.obdelin.timetab.TestSupport.nextStarted;
import static com.obdelin.timetab.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdelin.lib_base.utils.SPUtil;
import com.obdelin.timetab.App;
import com.obdelin.timetab.MainActivity;
import com.obdelin.timetab.R;
import com.obdelin.timetab.TestSupport;
import com.obdelin.timetab.beans.CourBean;
import com.obdelin.timetab.utils.DateUtils;
import com.obdelin.timetab.utils.FileUtils;
import com.obdelin.timetab.utils.timetab.Cache;
import com.obdelin.timetab.utils.timetab.CourseActivity;
import com.obdelin.timetab.utils.timetab.beanv2.CourseV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Courses, countdown days and skins. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used below both as the week picker value and as the column index into the course grid.
     */
    private final int weekday = Integer.parseInt(DateUtils.INSTANCE.getWeekData(System.currentTimeMillis()));
    /**
     * The day of month chooses the node used for the first course and gives the expected countdown
     * date.
     */
    private final int today = Calendar.getInstance().get(Calendar.DATE);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call opens a fresh form, fills it and saves. An empty name is refused with a toast and
     * nothing is stored.
     */
    private void addCourse(String name, int week, int node) {
        TimeTabActivity form = start(TimeTabActivity.class);
        ((EditText) form.findViewById(R.id.nameEdit)).setText(name);
        ((NumberPicker) form.findViewById(R.id.weekPicker)).setValue(week);
        ((NumberPicker) form.findViewById(R.id.nodePicker)).setValue(node);
        form.findViewById(R.id.saveClick).performClick();
    }

    /**
     * Collects every view of the given type under root, depth-first in child order, into found. It
     * returns found so that callers can pass a new list inline.
     */
    private static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    @Test
    public void addedCoursesAreStoredListedAtTheirPlaceAndCountedOnHome() {
        addCourse("", 1, 1);
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Cache.instance().getCourseV2Dao().count());
        MainActivity main = start(MainActivity.class);
        assertEquals("接下来没课喔~，吃顿好的 (✪ω✪)", text(main, R.id.courseTv));

        // Node 2 is used on the first of the month and node 1 on every other day.
        int node = today == 1 ? 2 : 1;
        addCourse("高数", weekday, node);
        // weekday % 7 + 1 is the next weekday, wrapping 7 to 1. For example, 3 gives 4 and 7 gives
        // 1.
        addCourse("英语", weekday % 7 + 1, 2);
        List<CourseV2> courses = Cache.instance().getCourseV2Dao().loadAll();
        assertEquals(2, courses.size());
        // The first eight characters of toString are cut off and the rest is parsed as CourBean
        // JSON. The result must equal a bean built from the same name, week, node and stored id.
        CourBean read = new Gson().fromJson(courses.get(0).toString().substring(8), CourBean.class);
        assertEquals(new CourBean("高数", weekday, node, courses.get(0).getId()), read);

        main = start(MainActivity.class);
        assertEquals("高数，好好学习，加油~", text(main, R.id.courseTv));
        Spanned count = (Spanned) ((TextView) main.findViewById(R.id.numberTv)).getText();
        assertEquals("今天有 1 节课", count.toString());
        ForegroundColorSpan red = count.getSpans(0, count.length(), ForegroundColorSpan.class)[0];
        assertEquals(main.getColor(R.color.tt_skip_red), red.getForegroundColor());
        // In the text the digit is at index 4 (today, has, space, then the count), so the red span
        // must start there.
        assertEquals(4, count.getSpanStart(red));

        // The expected banner follows the hour. Hours 7 to 12 give banner_arteroon, 14 to 18 give
        // banner_moring, and 19 or later give banner_night. At 13 or at 6 and earlier, no banner
        // is checked.
        int hour = DateUtils.INSTANCE.NowTime();
        int banner = hour > 6 && hour <= 12 ? R.drawable.banner_arteroon : hour > 13 && hour <= 18 ? R.drawable.banner_moring
                : hour > 18 ? R.drawable.banner_night : 0;
        if (banner != 0) {
            assertEquals(banner, shadowOf(main.findViewById(R.id.topImg).getBackground()).getCreatedFromResId());
        }

        CourseActivity table = start(CourseActivity.class);
        ViewGroup rows = table.findViewById(R.id.courseTable);
        // Grid rows are indexed by node and cells within a row by weekday, so each course appears
        // at row node, child weekday.
        assertEquals("高数", ((TextView) ((ViewGroup) rows.getChildAt(node)).getChildAt(weekday)).getText().toString());
        assertEquals("英语", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(weekday % 7 + 1)).getText().toString());
    }

    /** Fills the add dialog through the month-day picker; answers the date text it shows. */
    private String pick(Activity page, String content, int monthFloor, boolean last) {
        // Opens the add dialog, types the content, then opens the date picker from the content
        // text. Its confirm button is found by its text among all TextViews.
        page.findViewById(R.id.createClick).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.contentEdit)).setText(content);
        popup.findViewById(R.id.contentTv).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = all(picker, NumberPicker.class, new ArrayList<>());
        // monthFloor above 0 raises the month wheel's minimum and moves to it, forcing that month.
        // last moves the day wheel to its highest value.
        if (monthFloor > 0) {
            wheels.get(0).setMinValue(monthFloor);
            wheels.get(0).setValue(monthFloor);
        }
        if (last) wheels.get(1).setValue(wheels.get(1).getMaxValue());
        for (TextView button : all(picker, TextView.class, new ArrayList<>())) {
            if ("确定".contentEquals(button.getText())) button.performClick();
        }
        popup.findViewById(R.id.affClick).performClick();
        // After affClick, the dialog's contentTv holds the date text that the picker set.
        return ((TextView) popup.findViewById(R.id.contentTv)).getText().toString();
    }

    @Test
    public void countdownAddsEventsWithTheirDaysLeftAndMovesTodayToTomorrow() throws Exception {
        TestSupport.grantStorage();
        // Deleting the event file makes the list start empty.
        new File(App.fileUrl).delete();
        ReciprocalActivity page = start(ReciprocalActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.noDataLayout).getVisibility());
        page.findViewById(R.id.createClick).performClick();
        // Confirming before any date is chosen is refused, and nothing is written.
        ShadowDialog.getLatestDialog().findViewById(R.id.affClick).performClick();
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        assertTrue(FileUtils.ReadTxtFile(App.fileUrl).isEmpty());

        String first = pick(page, "考试", 0, false);
        // Picking today is moved to the next day with a toast. The expected text pads the month to
        // two digits but not the day, e.g. year-05-9.
        assertTrue(ShadowToast.showedToast("不能选择今日，默认加一天"));
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("%d-%02d-%d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, today + 1), first);
        String second = pick(page, "六级", 0, true);
        // Adds a third record dated in the past, so the split below gives three records with the
        // second pick at index 1.
        FileUtils.writeTxtToFile("|{\"content\":\"旧\",\"duetime\":\"2020-01-01\"}", App.fileUrl);

        String[] records = FileUtils.ReadTxtFile(App.fileUrl).split("\\|");
        assertEquals(3, records.length);
        assertEquals("六级", new Gson().fromJson(records[1], com.obdelin.timetab.beans.DueTimeBean.class).getContent());
        // Adds one record whose date is not a date and one record cut off mid-JSON.
        FileUtils.writeTxtToFile("|{\"content\":\"坏\",\"duetime\":\"选择日期\"}|{\"content\"", App.fileUrl);
        page = start(ReciprocalActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Of the five records, only the two future picks are listed. The past one, the bad date
        // and the truncated record are dropped.
        assertEquals("past and unreadable events are not listed", 2, list.getAdapter().getItemCount());
        // Days left are the milliseconds from now to midnight of the chosen date, divided by a day
        // and truncated. For example, 36 hours ahead gives 1.
        long left = (new SimpleDateFormat("yyyy-MM-dd").parse(second).getTime() - System.currentTimeMillis()) / 86400000;
        assertEquals(String.valueOf(left), ((TextView) list.getChildAt(1).findViewById(R.id.days)).getText().toString());

        // Raising the month wheel to January checks that a date outside the current month is
        // accepted as picked.
        String january = pick(page, "寒假", 1, false);
        assertTrue("a date in another month is taken: " + january, january.matches("\\d{4}-01-\\d+"));
    }

    @Test
    public void skinsListInTwoColumnsAndTheChosenOneBacksTheTimetable() throws Exception {
        TestSupport.grantStorage();
        // The asset names under img. The grid must show one item per name, in the same order,
        // because the second item's NAME is compared with skins[1].
        String[] skins = context.getAssets().list("img");
        SkinActivity page = start(SkinActivity.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(skins.length, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Idling lays the items out, so getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        Intent detail = nextStarted();
        assertEquals(skins[1], detail.getStringExtra("NAME"));

        SkinDetailActivity preview = start(SkinDetailActivity.class, detail);
        preview.findViewById(R.id.setWallpaperClick).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The chosen name is stored under bg_img, and a freshly started course page then has a
        // bitmap background.
        assertEquals(skins[1], SPUtil.getString(context, "bg_img", "bg_img_key"));
        assertTrue(preview.isFinishing());
        CourseActivity table = start(CourseActivity.class);
        assertTrue(table.findViewById(R.id.courseRoot).getBackground() instanceof BitmapDrawable);
    }
}
