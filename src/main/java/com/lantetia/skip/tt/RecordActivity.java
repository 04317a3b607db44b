package com.lantetia.skip.tt;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.adapter.RecordAdapter;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.entity.RecordModel;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * The current event type's records grouped by day, newest day first: "type" 1 last month, 2 this
 * month, 3 all.
 */
public class RecordActivity extends BaseActivity {
    private RecordAdapter adapter;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 3);
        ((TextView) find(R.id.tv_title)).setText(type == 1 ? "上月记录" : type == 2 ? "本月记录" : "全部记录");
        adapter = new RecordAdapter(R.layout.item_record_layout);
        ((RecyclerView) find(R.id.rlv_content)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Calendar month = Calendar.getInstance();
        if (type == 1) {
            month.add(Calendar.MONTH, -1);
        }
        List<EventModel> events = new ArrayList<>();
        String json = PreferencesUtils.getString(context, MyApplication.CurrentEventKey, "");
        if (!TextUtils.isEmpty(json)) {
            events.addAll(new Gson().fromJson(json, new TypeToken<List<EventModel>>() {
            }.getType()));
        }
        // A stable sort, so the records of one day keep the order they were stored in.
        events.sort(Comparator.comparingInt((EventModel e) -> e.getDateYear() * 10000 + e.getDateMonth() * 100 + e.getDateDay()).reversed());
        List<RecordModel> days = new ArrayList<>();
        for (EventModel event : events) {
            if (type != 3 && (event.getDateYear() != month.get(Calendar.YEAR) || event.getDateMonth() != month.get(Calendar.MONTH) + 1)) {
                continue;
            }
            RecordModel last = days.isEmpty() ? null : days.get(days.size() - 1);
            if (last == null || last.getYear() != event.getDateYear() || last.getMonth() != event.getDateMonth() || last.getDay() != event.getDateDay()) {
                last = new RecordModel(event.getDateYear(), event.getDateMonth(), event.getDateDay());
                days.add(last);
            }
            last.getMlist().add(event);
        }
        adapter.getData().clear();
        adapter.addData(days);
    }
}
