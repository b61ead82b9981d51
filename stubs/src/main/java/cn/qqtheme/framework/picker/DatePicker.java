// Stand-in for cn.qqtheme.framework.picker.DatePicker (AndroidPicker, not in any registry):
// a small dialog with month and day wheels (the month-day mode is the one the app uses).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import cn.qqtheme.framework.util.ConvertUtils;

public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    private final Activity activity;
    /**
     * The mode is stored but never read, so every mode shows only a month wheel and a day wheel,
     * unlike AndroidPicker, where YEAR_MONTH_DAY and YEAR_MONTH also show a year wheel.
     */
    private final int mode;
    private boolean useWeight = true;
    private int textPadding;
    private int gravity = Gravity.CENTER;
    private int startMonth = 1, startDay = 1, endMonth = 12, endDay = 31;
    private int selectedMonth = 1, selectedDay = 1;
    private OnMonthDayPickListener listener;

    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setRangeStart(int month, int day) {
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int month, int day) {
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int month, int day) {
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = ConvertUtils.toPx(activity, 12);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setPadding(pad, pad, pad, pad);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        final NumberPicker monthPicker = new NumberPicker(activity);
        final NumberPicker dayPicker = new NumberPicker(activity);
        monthPicker.setMinValue(startMonth);
        monthPicker.setMaxValue(endMonth);
        monthPicker.setValue(Math.max(startMonth, Math.min(endMonth, selectedMonth)));
        setDayRange(dayPicker, monthPicker.getValue());
        dayPicker.setValue(Math.max(dayPicker.getMinValue(), Math.min(dayPicker.getMaxValue(), selectedDay)));
        monthPicker.setOnValueChangedListener((picker, oldMonth, newMonth) -> setDayRange(dayPicker, newMonth));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        for (NumberPicker picker : new NumberPicker[]{monthPicker, dayPicker}) {
            picker.setPadding(textPadding, 0, textPadding, 0);
            wheels.addView(picker, new LinearLayout.LayoutParams(
                    useWeight ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, useWeight ? 1 : 0));
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            listener.onDatePicked(String.format("%02d", monthPicker.getValue()), String.format("%02d", dayPicker.getValue()));
            dialog.dismiss();
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }

    /** Days of the month in the current year, cut to the range's start day and end day in its first and last month. */
    private void setDayRange(NumberPicker dayPicker, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(month == startMonth ? Math.min(startDay, length) : 1);
        dayPicker.setMaxValue(month == endMonth ? Math.min(endDay, length) : length);
    }

    public interface OnMonthDayPickListener {
        void onDatePicked(String month, String day);
    }
}
