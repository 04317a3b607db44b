/*
 * Robolectric tests for records, entered either through the add-record form or as an EventModel
 * array written as JSON under MyApplication.CurrentEventKey. Each test starts the app, adds an
 * event type, and then fills the form or seeds preferences. It then checks what the home tiles and
 * the record lists show, and reads the stored array back through stored(). Text is entered with
 * setText, and the date and the duration are set through the dialogs that their fields open. A
 * screen is reopened after storage changes so that it reloads the list.
 */
package com.lantetia.skip;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.RecordActivity;
import com.lantetia.skip.tt.RecordAddActivity;
import com.lantetia.skip.tt.YesRecordActivity;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.view.PickerView;
import com.qiyinruanjian.skip.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Records added and edited by hand, and the lists of yesterday and of all days.
 */
public class RecordTest extends AppTest {

    /** Drags a picker up by items rows, so it moves on to later items, and lets go. */
    private static void drag(PickerView picker, int items) {
        // One item is taken as a fifth of the picker's height. For a 500 px picker and items = 5,
        // the finger moves from y = 250 to y = -250.
        float step = picker.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - items * step, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - items * step, 0));
        // The picked value is read by the caller only after idle(), once the release has been
        // handled.
        idle();
    }

    /** Adds an event type on the home screen, then opens the screen that adds a record to it. */
    private RecordAddActivity openRecordAdd(MainActivity main) {
        addType(main, "跳绳");
        click(main, R.id.iv_addRecord);
        return next(main, RecordAddActivity.class);
    }

    @Test
    public void addYesterdaysRecordThenEditItFromTheList() {
        MainActivity main = startApp();
        RecordAddActivity add = openRecordAdd(main);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        click(add, R.id.tv_date);
        // The date dialog is not tapped. It is found by its fragment tag "date", which clicking
        // tv_date registers.
        DatePickerDialog date = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("date");
        // Calendar.MONTH is zero-based, and it is passed as is. Calling notifyOnDateListener
        // afterwards stands in for confirming the dialog.
        date.onDayOfMonthSelected(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        date.notifyOnDateListener();
        ((EditText) add.findViewById(R.id.et_count)).setText("30");
        click(add, R.id.tv_duration);
        Dialog picker = ShadowDialog.getLatestDialog();
        drag(picker.findViewById(R.id.dpv_minute), 5);
        drag(picker.findViewById(R.id.dpv_sec), 10);
        picker.findViewById(R.id.tv_confirm).performClick();
        // Dragging 5 minute rows and 10 second rows from zero gives 5 minutes and 10 seconds, so
        // each row is one unit.
        assertEquals("运动时长：00:05:10", text(add, R.id.tv_duration));
        ((EditText) add.findViewById(R.id.et_desc)).setText("晚上");
        click(add, R.id.tv_save);
        assertTrue(add.isFinishing());
        // The yesterday tile shows the summed count of yesterday's records, here the one record of
        // 30.
        assertEquals("30", text(main, R.id.tv_yes));

        click(main, R.id.ll_yes);
        YesRecordActivity yes = next(main, YesRecordActivity.class);
        View yesRow = row(yes.findViewById(R.id.rlv_content), 0);
        assertEquals("备注：晚上", ((TextView) yesRow.findViewById(R.id.desc)).getText().toString());
        assertEquals("跳绳 30 下", ((TextView) yesRow.findViewById(R.id.tv_info)).getText().toString());

        click(main, R.id.ll_all);
        RecordActivity all = next(main, RecordActivity.class);
        View day = row(all.findViewById(R.id.rlv_content), 0);
        assertEquals(String.format("%02d日", yesterday.get(Calendar.DATE)), ((TextView) day.findViewById(R.id.tv_day)).getText().toString());
        RecyclerView dayRecords = day.findViewById(R.id.rlv_content);
        // The day row holds its own RecyclerView. It is measured and laid out at 480x400 by hand
        // so that it builds a row that can be clicked.
        dayRecords.measure(0, 0);
        dayRecords.layout(0, 0, 480, 400);
        row(dayRecords, 0).performClick();
        RecordAddActivity edit = next(all, RecordAddActivity.class);
        assertEquals("30", text(edit, R.id.et_count));

        // Confirming the picker without scrolling keeps the duration it opened with.
        click(edit, R.id.tv_duration);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("运动时长：00:05:10", text(edit, R.id.tv_duration));
        ((EditText) edit.findViewById(R.id.et_count)).setText("40");
        click(edit, R.id.tv_save);
        // Saving from the edit screen replaces the record instead of adding one. One record
        // remains, with the new count and the old description and day.
        EventModel[] records = stored(main);
        assertEquals(1, records.length);
        assertEquals(40, records[0].getCount());
        assertEquals("晚上", records[0].getDesc());
        assertEquals(yesterday.get(Calendar.DATE), records[0].getDateDay());
        reopen(all);
        View child = row(((RecyclerView) row(all.findViewById(R.id.rlv_content), 0).findViewById(R.id.rlv_content)), 0);
        assertEquals("跳绳 40 下", ((TextView) child.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void saveRefusesAnEmptyCountOrDurationAndCancelKeepsTheDuration() {
        MainActivity main = startApp();
        RecordAddActivity add = openRecordAdd(main);
        // Nothing is typed in the count field yet, so the first check fails.
        click(add, R.id.tv_save);
        assertEquals("请输入运动次数", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_count)).setText("0");
        click(add, R.id.tv_save);
        assertEquals("请输入运动次数", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_count)).setText("12");
        click(add, R.id.tv_save);
        // With a valid count, the missing duration is the next check.
        assertEquals("请选择运动时长", ShadowToast.getTextOfLatestToast());

        click(add, R.id.tv_duration);
        Dialog picker = ShadowDialog.getLatestDialog();
        drag(picker.findViewById(R.id.dpv_hour), 2);
        picker.findViewById(R.id.tv_cancel).performClick();
        assertFalse(picker.isShowing());
        // Cancel discards the dragged hour, so the field keeps its starting value of zero.
        assertEquals("运动时长：00:00:00", text(add, R.id.tv_duration));
        assertFalse(add.isFinishing());
        assertEquals(0, stored(main).length);
    }

    /**
     * Builds a record for the calendar day of day with the given count. The stored month is
     * one-based (+1), unlike Calendar.MONTH.
     */
    private static EventModel record(Calendar day, int count) {
        EventModel record = new EventModel();
        record.setDateYear(day.get(Calendar.YEAR));
        record.setDateMonth(day.get(Calendar.MONTH) + 1);
        record.setDateDay(day.get(Calendar.DATE));
        record.setCount(count);
        return record;
    }

    @Test
    public void homeTotalsAndSpansFollowTheCalendar() {
        MainActivity main = startApp();
        addType(main, "跳绳");
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // The counts 5, 7, 11 and 13 add up to the all-time total of 36.
        EventModel[] records = {record(today, 5), record(yesterday, 7), record(lastMonth, 11), record(lastYear, 13)};
        PreferencesUtils.putString(main, MyApplication.CurrentEventKey, new Gson().toJson(records));
        reopen(main);
        // The month totals depend on where yesterday falls. If it is in this month, this month is
        // 5 + 7 = 12 and last month is 11. On the first of a month, yesterday belongs to last
        // month, which gives 5 and 11 + 7 = 18.
        boolean yesterdayThisMonth = yesterday.get(Calendar.MONTH) == today.get(Calendar.MONTH);
        assertEquals("5", text(main, R.id.tv_today));
        assertEquals("7", text(main, R.id.tv_yes));
        assertEquals(String.valueOf(yesterdayThisMonth ? 12 : 5), text(main, R.id.tv_curm));
        assertEquals(String.valueOf(yesterdayThisMonth ? 11 : 18), text(main, R.id.tv_lastm));
        assertEquals("36", text(main, R.id.tv_all));

        click(main, R.id.ll_lastM);
        RecordActivity last = next(main, RecordActivity.class);
        RecyclerView days = last.findViewById(R.id.rlv_content);
        // The last-month list has one row per day. It shows only lastMonth's day, or that day and
        // yesterday when yesterday falls in last month.
        assertEquals(yesterdayThisMonth ? 1 : 2, days.getAdapter().getItemCount());
        assertEquals(String.format("%02d月", lastMonth.get(Calendar.MONTH) + 1),
                ((TextView) row(days, 0).findViewById(R.id.tv_month)).getText().toString());
    }
}
