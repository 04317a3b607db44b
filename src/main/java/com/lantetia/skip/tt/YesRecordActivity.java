package com.lantetia.skip.tt;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.adapter.YesRecordAdapter;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;

import java.util.Calendar;
import java.util.List;

/**
 * The current event type's records of yesterday, or of today with "type" 2.
 */
public class YesRecordActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        boolean today = getIntent().getIntExtra("type", 0) == 2;
        ((TextView) find(R.id.tv_title)).setText(today ? "今日记录" : "昨日记录");
        Calendar day = Calendar.getInstance();
        if (!today) {
            day.add(Calendar.DATE, -1);
        }
        YesRecordAdapter adapter = new YesRecordAdapter(R.layout.item_calendar_record);
        String json = PreferencesUtils.getString(context, MyApplication.CurrentEventKey, "");
        if (!TextUtils.isEmpty(json)) {
            List<EventModel> events = new Gson().fromJson(json, new TypeToken<List<EventModel>>() {
            }.getType());
            for (EventModel event : events) {
                if (event.getDateYear() == day.get(Calendar.YEAR) && event.getDateMonth() == day.get(Calendar.MONTH) + 1
                        && event.getDateDay() == day.get(Calendar.DATE)) {
                    adapter.getData().add(event);
                }
            }
        }
        ((RecyclerView) find(R.id.rlv_content)).setAdapter(adapter);
    }
}
