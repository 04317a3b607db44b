package com.lantetia.skip.tt;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.util.StringUtils;
import com.lantetia.skip.util.ToastUtils;
import com.lantetia.skip.view.CustomDatePicker;
import com.qiyinruanjian.skip.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds a record of the current event type by hand, or with "type" 2 edits the record "ID".
 */
public class RecordAddActivity extends BaseActivity {
    private TextView tv_date;
    private TextView tv_duration;
    private EditText et_count;
    private EditText et_desc;
    private List<EventModel> mList = new ArrayList<>();
    /**
     * The record being edited, which is one of mList, or a new one not yet in it.
     */
    private EventModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_add;
    }

    @Override
    protected void initView() {
        tv_date = (TextView) find(R.id.tv_date);
        tv_duration = (TextView) find(R.id.tv_duration);
        et_count = (EditText) find(R.id.et_count);
        et_desc = (EditText) find(R.id.et_desc);
        String json = PreferencesUtils.getString(context, MyApplication.CurrentEventKey, "");
        if (!TextUtils.isEmpty(json)) {
            mList.addAll(new Gson().fromJson(json, new TypeToken<List<EventModel>>() {
            }.getType()));
        }
        if (getIntent().getIntExtra("type", 0) == 2) {
            for (EventModel eventModel : mList) {
                if (eventModel.ID.equals(getIntent().getStringExtra("ID"))) {
                    model = eventModel;
                    et_count.setText(String.valueOf(model.getCount()));
                    et_desc.setText(model.getDesc());
                }
            }
        }
        if (model == null) {
            Calendar now = Calendar.getInstance();
            model = new EventModel();
            model.setDateYear(now.get(Calendar.YEAR));
            model.setDateMonth(now.get(Calendar.MONTH) + 1);
            model.setDateDay(now.get(Calendar.DATE));
            model.setDateHour(now.get(Calendar.HOUR_OF_DAY));
            model.setDateMinute(now.get(Calendar.MINUTE));
        }
        showDate();
        showDuration();

        tv_date.setOnClickListener(v -> {
            DatePickerDialog dialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
                model.setDateYear(year);
                model.setDateMonth(monthOfYear + 1);
                model.setDateDay(dayOfMonth);
                showDate();
            }, model.getDateYear(), model.getDateMonth() - 1, model.getDateDay());
            dialog.setMaxDate(Calendar.getInstance());
            dialog.show(getSupportFragmentManager(), "date");
        });
        CustomDatePicker picker = new CustomDatePicker(context, (hour, minute, second) -> {
            model.setHour(hour);
            model.setMinute(minute);
            model.setSec(second);
            showDuration();
        });
        tv_duration.setOnClickListener(v -> picker.show(model.getHour(), model.getMinute(), model.getSec()));
        find(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void showDate() {
        tv_date.setText("日期：" + model.getDateYear() + "." + StringUtils.unitFormat(model.getDateMonth()) + "." + StringUtils.unitFormat(model.getDateDay()));
    }

    private String duration() {
        return StringUtils.unitFormat(model.getHour()) + ":" + StringUtils.unitFormat(model.getMinute()) + ":" + StringUtils.unitFormat(model.getSec());
    }

    private void showDuration() {
        tv_duration.setText("运动时长：" + duration());
    }

    private void save() {
        String countText = et_count.getText().toString().trim();
        int count = TextUtils.isEmpty(countText) ? 0 : Integer.parseInt(countText);
        if (count == 0) {
            ToastUtils.show(context, "请输入运动次数");
            return;
        }
        if (model.getHour() == 0 && model.getMinute() == 0 && model.getSec() == 0) {
            ToastUtils.show(context, "请选择运动时长");
            return;
        }
        model.setCount(count);
        model.setDesc(et_desc.getText().toString());
        model.setTitle(MyApplication.CurrentEventTitle);
        model.setTime(duration());
        if (!mList.contains(model)) {
            mList.add(model);
        }
        PreferencesUtils.putString(context, MyApplication.CurrentEventKey, new Gson().toJson(mList));
        EventBusUtil.post(new EventMessage(EventCode.REFRESH_RECORD));
        finish();
    }
}
