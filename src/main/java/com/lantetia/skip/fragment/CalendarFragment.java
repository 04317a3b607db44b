/*
 * Shows a month calendar grid for the current event's stored records, with totals for one chosen
 * date and a per-day average for the shown month. initView wires the two lists and starts at
 * today's date. onResume, the refresh events and the arrow buttons each call initData to rebuild
 * the 42-cell grid, then getData to filter the records and fill the two summary texts. Both
 * methods re-read the record list as JSON from preferences under MyApplication.CurrentEventKey on
 * every call, so no copy of the records is kept between calls.
 */
package com.lantetia.skip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.adapter.CalendarAdapter;
import com.lantetia.skip.adapter.CalendarRecordAdapter;
import com.lantetia.skip.entity.CalendarModel;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.RecordAddActivity;
import com.lantetia.skip.util.CalendarUtils;
import com.lantetia.skip.util.DoublePreciseUtils;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.util.StringUtils;
import com.lantetia.skip.view.LoadingDialog;
import com.qiyinruanjian.skip.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    private CalendarAdapter calendarAdapter;
    private CalendarRecordAdapter recordAdapter;

    private TextView tv_title;
    private TextView tv_info;
    private TextView tv_pjz;
    /**
     * year and month (1 to 12) give the month on screen. day starts as today's day of month and is
     * not changed by taps on cells, so every rebuild uses that day number again.
     */
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    private RecyclerView rlv_content;
    private RecyclerView rlv_record;

    private DecimalFormat decimalFormat = new DecimalFormat("#.#");


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        find(R.id.iv_left).setOnClickListener(this);
        find(R.id.iv_right).setOnClickListener(this);
        tv_info = find(R.id.tv_info);

        tv_pjz=find(R.id.tv_pjz);
        tv_title = find(R.id.tv_title);
        rlv_content = find(R.id.rlv_content);
        // Seven columns make the 42 cells from initData form six weekly rows, with Sunday first.
        GridLayoutManager lm1 = new GridLayoutManager(context, 7);
        rlv_content.setLayoutManager(lm1);
        calendarAdapter = new CalendarAdapter(R.layout.item_calendar_layout);
        rlv_content.setAdapter(calendarAdapter);

        rlv_record = find(R.id.rlv_record);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        rlv_record.setLayoutManager(lm);
        recordAdapter = new CalendarRecordAdapter(R.layout.item_calendar_record);
        rlv_record.setAdapter(recordAdapter);

        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; the fragment keeps month as 1 to 12 and subtracts 1 again
        // when it calls Calendar.set.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);


        tv_title.setText(year + "年" + month + "月");

        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every select flag is cleared first so that only the tapped cell stays marked.
                // getData then uses the cell's own date, which for a leading or trailing cell is
                // in the neighbouring month, while the year, month and day fields stay as they
                // were.
                for (int i = 0; i < calendarAdapter.getData().size(); i++) {
                    calendarAdapter.getData().get(i).setIsselect(0);
                }
                calendarAdapter.getData().get(position).setIsselect(1);
                calendarAdapter.notifyDataSetChanged();
                getData(calendarAdapter.getData().get(position).getYear(), calendarAdapter.getData().get(position).getMonth(), calendarAdapter.getData().get(position).getDay());
            }
        });

    }

    /**
     * Both refresh codes rebuild the grid and the summary for the stored year, month and day;
     * other codes are ignored. The handler runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        int code = event.getCode();
        switch (code) {
            case EventCode.REFRESH_RECORD:
            case EventCode.REFRESH_CODE:
                initData(year, month);
                getData(year, month, day);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData(year, month);
        getData(year, month, day);
        // Registering here and unregistering in onPause means events only reach the fragment while
        // it is resumed; onResume itself already rebuilds everything.
        EventBusUtil.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    /**
     * Rebuilds the adapter's list as exactly 42 cells for the given month, padded with the end of
     * the previous month and the start of the next. The list is cleared first and every new cell
     * gets isselect 0, so a rebuild drops any selection.
     */
    private void initData(int year, int month) {
        List<EventModel> list = new ArrayList<>();
        // An empty or missing preference string means there are no records, so Gson is not called.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, MyApplication.CurrentEventKey, ""))) {
            String cache = PreferencesUtils.getString(context, MyApplication.CurrentEventKey, "");
            list.addAll(new Gson().fromJson(cache, new TypeToken<List<EventModel>>() {
            }.getType()));
        }
        calendarAdapter.getData().clear();
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 of the month makes DAY_OF_WEEK give the column of the first cell, from 1
        // for Sunday to 7 for Saturday.
        calendar.set(year, month - 1, 1);
        int[][] days = new int[6][7];
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        int daysOfmonths = CalendarUtils.getDaysOfMonth(year, month);
        int daysOfLastMonth = CalendarUtils.getLastDaysOfMonth(year, month);
        int calendarDay = 1;
        int nextCalendarDay = 1;
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                // These are the leading cells before day 1. For a month starting on Wednesday,
                // dayIndex is 4, so j = 0, 1 and 2 are filled; with daysOfLastMonth at 30 they get
                // 30 - 4 + 2 + j, which is 28, 29 and 30.
                if (i == 0 && j < dayIndex - 1) {
                    days[i][j] = (daysOfLastMonth - dayIndex) + 2 + j;
                    CalendarModel calendarModel = new CalendarModel();
                    // January's leading cells belong to December of the previous year.
                    if (month == 1) {
                        calendarModel.setIsCurMonth(0);
                        calendarModel.setIsToday(0);
                        calendarModel.setIsselect(0);
                        calendarModel.setYear(year - 1);
                        calendarModel.setMonth(12);
                        calendarModel.setDay(days[i][j]);
                        calendarAdapter.addData(calendarModel);
                        continue;
                    }
                    calendarModel.setIsCurMonth(0);
                    calendarModel.setIsToday(0);
                    calendarModel.setIsselect(0);
                    calendarModel.setYear(year);
                    calendarModel.setMonth(month - 1);
                    calendarModel.setDay(days[i][j]);
                    calendarAdapter.addData(calendarModel);
                    continue;
                }
                // Once all daysOfmonths days are placed, the remaining cells count up from 1 in
                // the next month until all 42 cells are filled.
                if (calendarDay <= daysOfmonths) {
                    days[i][j] = calendarDay++;
                    CalendarModel calendarModel = new CalendarModel();
                    calendarModel.setIsCurMonth(1);
                    // days of this month that have records are flagged via isToday
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).getDateYear() == year
                                && list.get(k).getDateMonth() == month
                                && list.get(k).getDateDay() == days[i][j]) {
                            calendarModel.setIsToday(1);
                        }
                    }
                    calendarModel.setIsselect(0);
                    calendarModel.setYear(year);
                    calendarModel.setMonth(month);
                    calendarModel.setDay(days[i][j]);
                    calendarAdapter.addData(calendarModel);

                } else {
                    days[i][j] = nextCalendarDay++;
                    CalendarModel calendarModel = new CalendarModel();
                    // December's trailing cells roll over to January of the next year.
                    if (month == 12) {
                        calendarModel.setIsCurMonth(0);
                        calendarModel.setIsToday(0);
                        calendarModel.setIsselect(0);
                        calendarModel.setYear(year + 1);
                        calendarModel.setMonth(1);
                        calendarModel.setDay(days[i][j]);
                        calendarAdapter.addData(calendarModel);
                        continue;
                    }
                    calendarModel.setIsCurMonth(0);
                    calendarModel.setIsToday(0);
                    calendarModel.setIsselect(0);
                    calendarModel.setYear(year);
                    calendarModel.setMonth(month + 1);
                    calendarModel.setDay(days[i][j]);
                    calendarAdapter.addData(calendarModel);
                }
            }
        }
    }

    /**
     * Lists the records for one exact date and fills the day and month summaries. The zero texts
     * set first are replaced at the end by the computed values.
     */
    private void getData(int year, int month, int day) {
        tv_pjz.setText("本月运动0天，平均用时0秒");
        tv_info.setText("今天" + MyApplication.CurrentEventTitle + "个数" + 0 + "，用时" + 0 + "分钟");

        // The loading dialog is shown and dismissed within this same call.
        LoadingDialog.getInstance(context).show();
        List<EventModel> allData = new ArrayList<>();
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, MyApplication.CurrentEventKey, ""))) {
            String cache = PreferencesUtils.getString(context, MyApplication.CurrentEventKey, "");
            allData.addAll(new Gson().fromJson(cache, new TypeToken<List<EventModel>>() {
            }.getType()));
        }
        List<EventModel> dayData = new ArrayList<>();
        List<EventModel> monthData = new ArrayList<>();
        for (int j = 0; j < allData.size(); j++) {
            EventModel eventModel = allData.get(j);
            // A record can go into both lists. dayData needs the year, month and day to match,
            // while monthData needs only the year and month, so the month figures include the
            // listed day.
            if (year == allData.get(j).getDateYear() && month == allData.get(j).getDateMonth() && day == allData.get(j).getDateDay()) {
                dayData.add(eventModel);
            }
            if (year == allData.get(j).getDateYear() && month == allData.get(j).getDateMonth()) {
                monthData.add(eventModel);
            }
        }

        recordAdapter.getData().clear();
        recordAdapter.addData(dayData);
        // The listener is replaced on each call. Tapping a record opens RecordAddActivity with
        // type 2 and that record's ID.
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent().putExtra("type", 2).putExtra("ID", recordAdapter.getData().get(position).ID).setClass(context, RecordAddActivity.class));
            }
        });

        int monthMacroTime = 0;
        List<Integer> monthMacroDayCount = new ArrayList<>();
        for (EventModel eventModel : monthData) {
            // Durations are summed in seconds. For example, 1 h 2 min 5 s gives 3725.
            monthMacroTime = (int) DoublePreciseUtils.sum(monthMacroTime, toSeconds(eventModel.getHour(), eventModel.getMinute(), eventModel.getSec()));
            // monthMacroDayCount holds distinct day numbers, so two records on the 5th count as
            // one active day.
            if (!monthMacroDayCount.contains(eventModel.getDateDay())) {
                monthMacroDayCount.add(eventModel.getDateDay());
            }
        }
        int average = 0;
        // The average is whole seconds per active day, not per record. For example, records of 200
        // s and 100 s on the 5th and 300 s on the 9th give 600 / 2 = 300 s. With no records both
        // values stay 0 and the division is skipped.
        if (monthMacroTime > 0 && monthMacroDayCount.size() > 0) {
            average = monthMacroTime / monthMacroDayCount.size();
        }
        int sum = 0;
        int dayTime = 0;
        for (int i = 0; i < dayData.size(); i++) {

            // The counts and times of all records on the chosen date are summed, and each result
            // is cast back to int.
            sum = (int) DoublePreciseUtils.sum(sum, dayData.get(i).getCount());
            dayTime = (int) DoublePreciseUtils.sum(dayTime, toSeconds(dayData.get(i).getHour(), dayData.get(i).getMinute(), dayData.get(i).getSec()));
        }

        tv_info.setText("今天" + MyApplication.CurrentEventTitle + "个数" + sum + "，用时" + secToTime(dayTime));
        tv_pjz.setText("本月运动" + monthMacroDayCount.size() + "天，平均用时" + secToTime(average));
        LoadingDialog.getInstance(context).dismiss();
    }

    /**
     * The result shows only one unit. Under 60 minutes it gives whole minutes without the seconds,
     * and from 60 minutes up it gives whole hours only. For example, 125 s gives minute 2, while
     * 3725 s gives minute 62 and so hour 1, with the remaining 2 minutes not shown. Anything under
     * 60 s gives 0 minutes, and 0 or less returns the fixed seconds text.
     */
    public String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0)
            return "0秒";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = StringUtils.unitFormat(minute) + "分钟";
            } else {
                hour = minute / 60;
                minute = minute % 60;
                timeStr = StringUtils.unitFormat(hour) + "小时";
            }
        }
        return timeStr;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // The month wraps from January back to December of the previous year. day keeps
                // its number, so getData looks up that same day number in the new month.
                if (month == 1) {
                    month = 12;
                    year -= 1;
                } else {
                    month = month - 1;
                }
                initData(year, month);
                tv_title.setText(year + "年" + month + "月");
                getData(year, month, day);

                break;
            case R.id.iv_right:
                // The same steps run forward, with December wrapping to January of the next year.
                if (month == 12) {
                    month = 1;
                    year += 1;
                } else {
                    month = month + 1;
                }
                initData(year, month);
                tv_title.setText(year + "年" + month + "月");
                getData(year, month, day);

                break;
        }
    }

    /**
     * Returns hour*3600 + minute*60 + sec. Zero or negative parts add nothing.
     */
    private int toSeconds(int hour, int minute, int sec) {
        int total = 0;
        // Each part is tested on its own, so hour -1 with minute 30 gives 1800.
        if (hour > 0) {
            total = total + (hour * 3600);
        }
        if (minute > 0) {
            total = total + (minute * 60);
        }
        if (sec > 0) {
            total = total + sec;
        }
        return total;
    }
}
