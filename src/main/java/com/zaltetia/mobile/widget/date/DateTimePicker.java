/*
 * Lets the user pick a date and time with five NumberPicker columns and keeps a Time instance in
 * step with them. Construction inflates the layout and attaches the listeners, but time stays null
 * until initPickerTime fills both the pickers and time. That call must therefore come before
 * onValueChange, getVisualTime or getTimeMillus. Each picker change rewrites one field of time,
 * and a year or month change also narrows the day picker to the new month's length.
 */
package com.zaltetia.mobile.widget.date;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaltetia.campus.R;

import net.simonvt.numberpicker.NumberPicker;

public class DateTimePicker  extends LinearLayout implements NumberPicker.OnValueChangeListener {
    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    /**
     * Holds the chosen moment. initPickerTime creates it in the Asia/Shanghai zone, and every
     * later update here sets its seconds to zero.
     */
    private Time time;

    public DateTimePicker(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context, attributeSet);
    }

    public DateTimePicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public DateTimePicker(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * Every constructor funnels here; the attrs argument is never read.
     */
    private void initViews(Context context, Object attrs){
        LayoutInflater.from(context).inflate(R.layout.date_time_picker_layout, this);

        yearPicker = (NumberPicker) findViewById(R.id.yearPicker);
        monthPicker = (NumberPicker) findViewById(R.id.monthPicker);
        dayPicker = (NumberPicker) findViewById(R.id.dayPicker);
        hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) findViewById(R.id.minusPicker);

        // All five pickers share this view as their listener, and onValueChange tells them apart
        // by view id.
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dayPicker.setOnValueChangedListener(this);
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
    }

    // 默认小时：earlyHour 为 true 时 18 点，否则 20 点
    public void initPickerTime(boolean earlyHour){
        int defaultHour = 20;
        time = new Time("Asia/Shanghai");
        time.setToNow();

        // The year picker spans 1000 years either side of the current year Y, giving Y-1000 to
        // Y+1000.
        int yearMin = time.year - 1000;
        yearPicker.setMinValue(yearMin);
        int yearMax = time.year + 1000;
        yearPicker.setMaxValue(yearMax);
        yearPicker.setValue(time.year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Time.month is zero-based while the picker shows 1 to 12, hence the +1 here and the -1 in
        // onValueChange.
        monthPicker.setValue(time.month + 1);

        dayPicker.setMinValue(1);
        // The day limit comes from the current month here and is recomputed when the month or
        // year picker changes.
        dayPicker.setMaxValue(time.getActualMaximum(Time.MONTH_DAY));
        dayPicker.setValue(time.monthDay);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The hour picker and time are set separately, so both must use the same 18 or 20 choice.
        // Minutes start at 0 in both.
        hourPicker.setValue(earlyHour ? 18 : 20);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(0);

        // Keeps today's date but replaces the clock with the chosen hour and zero minutes and
        // seconds, so time matches what the pickers show.
        time.set(0, 0, earlyHour ? 18 : defaultHour, time.monthDay, time.month, time.year);
    }

    /**
     * Joins year, month, day, hour and minute, each followed by its unit character. Numbers are
     * not zero-padded, so 9 minutes prints as 9, not 09.
     */
    public String getVisualTime(){
        StringBuilder builder = new StringBuilder();
        builder.append(time.year).append("年");
        builder.append(time.month + 1).append("月");
        builder.append(time.monthDay).append("日");
        builder.append(time.hour).append("时");
        builder.append(time.minute).append("分");

        return builder.toString();
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Each branch rebuilds time from its current fields and swaps in only the new value newVal.
        // Seconds are always 0.
        int viewId = numberPicker.getId();

        if (viewId == R.id.yearPicker){ //年
            setClampedDate(time.month, newVal);
        }
        else if (viewId == R.id.monthPicker) { //月
            setClampedDate(newVal - 1, time.year);
        }
        else if (viewId == R.id.dayPicker) { //日
            time.set(0, time.minute, time.hour, newVal, time.month, time.year);
        }
        else if (viewId == R.id.hourPicker) { //时
            time.set(0, time.minute, newVal, time.monthDay, time.month, time.year);
        }
        else if (viewId == R.id.minusPicker) { //分
            time.set(0, newVal, time.hour, time.monthDay, time.month, time.year);
        }
    }

    /**
     * Changes month or year without letting the day spill into the next month. time is first set
     * to day 1 so getActualMaximum reports the target month's length. The old day is then clamped,
     * e.g. day 31 moved to a 30-day month becomes 30, and the day picker's range and value follow.
     */
    private void setClampedDate(int month, int year) {
        int day = time.monthDay;
        time.set(0, time.minute, time.hour, 1, month, year);
        int maxDay = time.getActualMaximum(Time.MONTH_DAY);
        day = Math.min(day, maxDay);
        dayPicker.setMaxValue(maxDay);
        dayPicker.setValue(day);
        time.set(0, time.minute, time.hour, day, month, year);
    }

    /**
     * Returns seconds since the epoch, computed as toMillis(true) divided by 1000 with the
     * remainder dropped.
     */
    public long getTimeMillus(){
        return time.toMillis(true) / 1000;
    }
}
