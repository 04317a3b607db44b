/*
 * Builds the home screen's event tabs and the totals for the selected event, both from JSON
 * strings kept through PreferencesUtils. initData loads the event list under
 * PreferencesUtils.Eventkey, marks the one matching MyApplication.CurrentEventKey or picks the
 * first, and installs a tab handler that switches that key and posts REFRESH_RECORD. initRecord
 * loads one event's records, sums their counts into today, yesterday, current-month, last-month
 * and all-time totals, and shows the last record on the record line. onResume runs the two in that
 * order and registers for bus events, which rerun them while the screen is resumed; the click
 * handlers open other screens.
 */
package com.lantetia.skip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.adapter.HomeTabAdapter;
import com.lantetia.skip.entity.EventKeyModel;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.tt.ExcelActivity;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.RecordActivity;
import com.lantetia.skip.tt.RecordAddActivity;
import com.lantetia.skip.tt.SetActivity;
import com.lantetia.skip.tt.YesRecordActivity;
import com.lantetia.skip.util.DoublePreciseUtils;
import com.lantetia.skip.util.LogUtils;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.view.LoadingDialog;
import com.qiyinruanjian.skip.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_today;
    private TextView tv_yes;
    private TextView tv_lastm;
    private TextView tv_curm;
    private TextView tv_all;
    private TextView record;

    private RecyclerView rlv_content;
    private HomeTabAdapter tabAdapter;
    private TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        find(R.id.iv_set).setOnClickListener(this);
        find(R.id.iv_addRecord).setOnClickListener(this);
        find(R.id.ll_yes).setOnClickListener(this);
        find(R.id.ll_today).setOnClickListener(this);
        find(R.id.ll_lastM).setOnClickListener(this);
        find(R.id.ll_curM).setOnClickListener(this);
        find(R.id.ll_all).setOnClickListener(this);
        find(R.id.download).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), ExcelActivity.class));
        });
        record = find(R.id.record);
        record.setOnClickListener(v -> {
            // Each initRecord resets ID to "" and sets it only once it finds a record with a
            // nonzero running total; until then a tap does nothing.
            if (ID.equals("")) return;
            startActivity(new Intent().putExtra("type", 2).putExtra("ID", ID).setClass(context, RecordAddActivity.class));
        });
        tv_title = find(R.id.tv_title);
        rlv_content = find(R.id.rlv_content);
        rlv_content.setFocusable(false);
        rlv_content.setFocusableInTouchMode(false);
        tabAdapter = new HomeTabAdapter(R.layout.item_home_tab_layout);
        rlv_content.setAdapter(tabAdapter);

        tv_today = find(R.id.tv_today);
        tv_yes = find(R.id.tv_yes);
        tv_lastm = find(R.id.tv_lastm);
        tv_curm = find(R.id.tv_curm);
        tv_all = find(R.id.tv_all);
    }

    private void initData() {
        List<EventKeyModel> events = new ArrayList<>();
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, PreferencesUtils.Eventkey, ""))) {
            Gson gson = new Gson();
            List<EventKeyModel> dataList = gson.fromJson(PreferencesUtils.getString(context, PreferencesUtils.Eventkey, ""),
                    new TypeToken<List<EventKeyModel>>() {
                    }.getType());
            events.addAll(dataList);
        }
        // An extra entry, keyed by System.nanoTime() with title "999", is appended on every build,
        // so the size exceeds one exactly when storage held at least one event.
        events.add(new EventKeyModel(String.valueOf(System.nanoTime()), "999"));
        if (events.size() > 1) {
            // With no current key the first stored event is flagged and becomes current. Otherwise
            // the entry with the matching key is flagged and supplies the title; with no match
            // nothing is flagged and the title stays as it was.
            if (TextUtils.isEmpty(MyApplication.CurrentEventKey) || MyApplication.CurrentEventKey == null) {
                events.get(0).setSelect(1);
                MyApplication.CurrentEventKey = events.get(0).getKey();
                MyApplication.CurrentEventTitle = events.get(0).getTitle();
                LogUtils.showLog(MyApplication.CurrentEventKey);
            } else {
                for (int i = 0; i < events.size(); i++) {
                    if (MyApplication.CurrentEventKey.equals(events.get(i).getKey())) {
                        events.get(i).setSelect(1);
                        MyApplication.CurrentEventTitle = events.get(i).getTitle();
                    }
                }
            }
        }
        tv_title.setText(MyApplication.CurrentEventTitle);
        // Clearing before adding keeps repeated builds from onResume and REFRESH_CODE from
        // duplicating tabs.
        tabAdapter.getData().clear();
        tabAdapter.addData(events);
        tabAdapter.setClick(new HomeTabAdapter.Click() {
            @Override
            public void select(int position) {
                try {
                    // Tapping the selected tab does nothing. Otherwise all flags are cleared so
                    // only one stays set, and REFRESH_RECORD is posted so this screen and
                    // CountDownFragment reload for the new key.
                    if (tabAdapter.getData().get(position).getSelect() != 1) {
                        for (int i = 0; i < tabAdapter.getData().size(); i++) {
                            tabAdapter.getData().get(i).setSelect(0);
                        }
                        // The adapter was just filled from this same events list, so positions
                        // line up; each initData run installs a fresh listener bound to its own
                        // list.
                        MyApplication.CurrentEventKey = events.get(position).getKey();
                        MyApplication.CurrentEventTitle = events.get(position).getTitle();
                        tabAdapter.getData().get(position).setSelect(1);
                        tabAdapter.notifyDataSetChanged();
                        tv_title.setText(MyApplication.CurrentEventTitle);
                        EventBusUtil.post(new EventMessage(EventCode.REFRESH_RECORD));
                    }
                } catch (Exception e) {
                    LogUtils.showLog("~");
                }

            }
        });
    }

    /**
     * ID of the record shown on the record line; an empty string means there is nothing to open.
     */
    private String ID = "";

    /**
     * Recomputes every total from scratch for the given key. Each total is first reset to 0, so an
     * empty list shows zeros and the no-record text.
     */
    private void initRecord(String key) {
        ID = "";
        List<EventModel> events = new ArrayList<>();
        if (!TextUtils.isEmpty(PreferencesUtils.getString(context, key, ""))) {
            Gson gson = new Gson();
            List<EventModel> dataList = gson.fromJson(PreferencesUtils.getString(context, key, ""),
                    new TypeToken<List<EventModel>>() {
                    }.getType());
            events.addAll(dataList);
        }
        if (events.size() == 0) record.setText("无记录");
        tv_today.setText(String.valueOf(0));
        tv_yes.setText(String.valueOf(0));
        tv_lastm.setText(String.valueOf(0));
        tv_curm.setText(String.valueOf(0));
        tv_all.setText(String.valueOf(0));

        //今天
        Calendar c_now = Calendar.getInstance();
        int year = c_now.get(Calendar.YEAR);
        int month = c_now.get(Calendar.MONTH) + 1;
        int day = c_now.get(Calendar.DATE);

        //昨天
        Calendar c_yes = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first of a month
        // yesterday is the last day of the previous month.
        c_yes.add(Calendar.DATE, -1);
        int year_yes = c_yes.get(Calendar.YEAR);
        int month_yes = c_yes.get(Calendar.MONTH) + 1;
        int day_yes = c_yes.get(Calendar.DATE);

        //上个月
        Calendar c_lastM = Calendar.getInstance();
        // In January this yields the previous year and month 12.
        c_lastM.add(Calendar.MONTH, -1);
        int year_lastM = c_lastM.get(Calendar.YEAR);
        int month_lastM = c_lastM.get(Calendar.MONTH) + 1;

        int all = 0;
        int yes = 0;
        int lastM = 0;
        int curM = 0;
        int td = 0;
        // A record can fall in several totals; one from today counts toward today, current month
        // and all. Sums go through DoublePreciseUtils.sum and are cast back to int. Example,
        // mid-month: counts 30 today, 20 yesterday and 50 last month give today 30, yesterday 20,
        // current month 50, last month 50, all 100.
        for (int i = 0; i < events.size(); i++) {
            if (year == events.get(i).getDateYear() && month == events.get(i).getDateMonth() && day == events.get(i).getDateDay()) {
                td = (int) DoublePreciseUtils.sum(td, events.get(i).getCount());
            }
            if (year == events.get(i).getDateYear() && month == events.get(i).getDateMonth()) {
                curM = (int) DoublePreciseUtils.sum(curM, events.get(i).getCount());
            }
            if (year_lastM == events.get(i).getDateYear() && month_lastM == events.get(i).getDateMonth()) {
                lastM = (int) DoublePreciseUtils.sum(lastM, events.get(i).getCount());
            }
            if (year_yes == events.get(i).getDateYear() && month_yes == events.get(i).getDateMonth() && day_yes == events.get(i).getDateDay()) {
                yes = (int) DoublePreciseUtils.sum(yes, events.get(i).getCount());
            }
            all = (int) DoublePreciseUtils.sum(all, events.get(i).getCount());
            // The record line and ID follow the last record in the list, but only once the running
            // total is nonzero; if every count is zero, the line keeps the no-record text and ID
            // stays empty.
            if (all == 0) {
                record.setText("无记录");
            } else {
                EventModel eventModel = events.get(events.size() - 1);
                ID = eventModel.ID;
                record.setText(eventModel.getTitle() + " " + eventModel.getCount() + "下   运动时长： " + eventModel.getTime());
            }
            // The totals are written on every pass, so after the loop they hold the final sums.
            tv_today.setText(String.valueOf(td));
            tv_yes.setText(String.valueOf(yes));
            tv_lastm.setText(String.valueOf(lastM));
            tv_curm.setText(String.valueOf(curM));
            tv_all.setText(String.valueOf(all));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
        switch (event.getCode()) {
            case EventCode.REFRESH_CODE:
                LogUtils.showLog("添加了新项目");
                initData();
                break;
            case EventCode.REFRESH_RECORD:
                // The dialog surrounds a reload that runs synchronously on the main thread; a
                // failure to dismiss it is only logged.
                LoadingDialog.getInstance(context).show();
                initRecord(MyApplication.CurrentEventKey);
                try {
                    LoadingDialog.dismissDialog();
                } catch (Exception e) {
                    LogUtils.showLog("上下文没了");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs first because it may set MyApplication.CurrentEventKey when none is set
        // yet, and initRecord reads that key. Events posted while paused are not received, and
        // this reload covers them.
        initData();
        initRecord(MyApplication.CurrentEventKey);
        EventBusUtil.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            case R.id.iv_addRecord:
                startActivity(new Intent().setClass(context, RecordAddActivity.class));
                break;
            case R.id.ll_yes:
                startActivity(new Intent().setClass(context, YesRecordActivity.class));
                break;
            case R.id.ll_today:
                // ll_today opens the same activity as ll_yes and differs only by passing type 2.
                startActivity(new Intent().putExtra("type", 2).setClass(context, YesRecordActivity.class));
                break;
            // The last-month, current-month and all-time tiles share RecordActivity and differ
            // only in type 1, 2 or 3.
            case R.id.ll_lastM:
                startActivity(new Intent().putExtra("type", 1).setClass(context, RecordActivity.class));
                break;
            case R.id.ll_curM:
                startActivity(new Intent().putExtra("type", 2).setClass(context, RecordActivity.class));
                break;
            case R.id.ll_all:
                startActivity(new Intent().putExtra("type", 3).setClass(context, RecordActivity.class));
                break;
        }
    }
}
