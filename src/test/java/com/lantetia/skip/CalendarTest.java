/*
 * Drives the calendar tab of MainActivity through the AppTest helpers. Records are written
 * straight to preferences as Gson JSON under the current type's key, the screen is reloaded, and
 * the CalendarAdapter cell models and summary texts are checked. A second test pages months with
 * the arrow buttons across a year boundary and checks the 42-cell grid, and a third calls
 * CalendarUtils directly for month lengths.
 */
package com.lantetia.skip;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lantetia.skip.adapter.CalendarAdapter;
import com.lantetia.skip.entity.CalendarModel;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.RecordAddActivity;
import com.lantetia.skip.util.CalendarUtils;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The calendar tab: days with records, a day's records and the month summary, paging months.
 */
public class CalendarTest extends AppTest {

    /**
     * Returns the adapter's own data list; the first test reads it again after a click, so it
     * expects the adapter to update these cell objects in place.
     */
    private static List<CalendarModel> cells(View calendar) {
        return ((CalendarAdapter) ((RecyclerView) calendar.findViewById(R.id.rlv_content)).getAdapter()).getData();
    }

    @Test
    public void todayIsMarkedAndListsItsRecord() {
        MainActivity main = startApp();
        addType(main, "跳绳");
        Calendar now = Calendar.getInstance();
        EventModel record = new EventModel();
        record.setDateYear(now.get(Calendar.YEAR));
        record.setDateMonth(now.get(Calendar.MONTH) + 1);
        record.setDateDay(now.get(Calendar.DATE));
        record.setCount(2);
        record.setMinute(2);
        record.setSec(30);
        // Kept consistent with minute 2 and second 30.
        record.setTime("00:02:30");
        PreferencesUtils.putString(main, MyApplication.CurrentEventKey, new Gson().toJson(Collections.singletonList(record)));
        click(main, R.id.tab_calendar);
        // Pausing and resuming lets the screen reload the record that was written directly to
        // preferences.
        reopen(main);
        View calendar = tab(main, 2);
        List<CalendarModel> cells = cells(calendar);
        int today = -1;
        for (int i = 0; i < cells.size(); i++) {
            CalendarModel cell = cells.get(i);
            // The isCurMonth check matters because spill-over cells from the neighbouring months
            // repeat day numbers; every other cell must not be marked as today.
            if (cell.getIsCurMonth() == 1 && cell.getDay() == now.get(Calendar.DATE)) today = i;
            else assertEquals(0, cell.getIsToday());
        }
        assertEquals(1, cells.get(today).getIsToday());

        row(calendar.findViewById(R.id.rlv_content), today).performClick();
        idle();
        assertEquals(1, cells.get(today).getIsselect());
        // Two minutes thirty seconds shows as 02分钟, so the seconds are dropped from the day text
        // and from the month average.
        assertEquals("今天跳绳个数2，用时02分钟", shown(calendar, R.id.tv_info));
        assertEquals("本月运动1天，平均用时02分钟", shown(calendar, R.id.tv_pjz));
        RecyclerView records = calendar.findViewById(R.id.rlv_record);
        assertEquals(1, records.getAdapter().getItemCount());
        row(records, 0).performClick();
        // The record's ID survives the Gson round trip and reaches the edit screen as the "ID"
        // extra.
        assertEquals(record.ID, next(main, RecordAddActivity.class).getIntent().getStringExtra("ID"));
    }

    @Test
    public void pagingWrapsTheYearAndFillsSpillOverCells() {
        MainActivity main = startApp();
        click(main, R.id.tab_calendar);
        View calendar = tab(main, 2);
        Calendar now = Calendar.getInstance();
        // One left press per month back to January; in April (MONTH 3) that is three presses.
        for (int i = 0; i < now.get(Calendar.MONTH); i++) {
            calendar.findViewById(R.id.iv_left).performClick();
        }
        int year = now.get(Calendar.YEAR);
        assertEquals(year + "年1月", shown(calendar, R.id.tv_title));
        // January's first row starts with the last days of December of the year before.
        Calendar first = Calendar.getInstance();
        first.set(year, Calendar.JANUARY, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this counts the December days that precede January 1 in
        // a Sunday-first row; for a Wednesday it is 3.
        int leading = first.get(Calendar.DAY_OF_WEEK) - 1;
        List<CalendarModel> cells = cells(calendar);
        // Six weeks of seven days.
        assertEquals(42, cells.size());
        for (int i = 0; i < leading; i++) {
            assertEquals(year - 1, cells.get(i).getYear());
            assertEquals(12, cells.get(i).getMonth());
            // With leading 3, the first cells are December 29, 30 and 31 (31 - 3 + 1 + i).
            assertEquals(31 - leading + 1 + i, cells.get(i).getDay());
        }
        assertEquals(1, cells.get(leading).getDay());
        assertEquals(1, cells.get(leading).getIsCurMonth());

        calendar.findViewById(R.id.iv_left).performClick();
        assertEquals((year - 1) + "年12月", shown(calendar, R.id.tv_title));
        // December's last cells are January of the next year.
        CalendarModel last = cells(calendar).get(41);
        // Cell 41 is the last of the 42.
        assertEquals(year, last.getYear());
        assertEquals(1, last.getMonth());
        // Paging right from December wraps back to January of the following year.
        calendar.findViewById(R.id.iv_right).performClick();
        assertEquals(year + "年1月", shown(calendar, R.id.tv_title));
    }

    @Test
    public void monthLengths() {
        assertEquals(29, CalendarUtils.getDaysOfMonth(2024, 2));
        // 2100 is divisible by 100 but not by 400, so its February has 28 days.
        assertEquals(28, CalendarUtils.getDaysOfMonth(2100, 2));
        // getLastDaysOfMonth gives the length of the month before: December 2023 here, and
        // February of the leap year 2000 below.
        assertEquals(31, CalendarUtils.getLastDaysOfMonth(2024, 1));
        assertEquals(29, CalendarUtils.getLastDaysOfMonth(2000, 3));
        assertTrue(CalendarUtils.getDaysOfMonth(2023, 4) == 30);
    }
}
