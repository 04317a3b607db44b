package com.lantetia.skip.tt;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.entity.EventKeyModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.util.PreferencesUtils;
import com.lantetia.skip.util.ToastUtils;
import com.qiyinruanjian.skip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an event type, or renames the one whose "key" it is opened with.
 */
public class SubjectAddActivity extends BaseActivity {
    private EditText et_title;
    private String key;
    private List<EventKeyModel> events = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_add;
    }

    @Override
    protected void initView() {
        et_title = (EditText) find(R.id.et_title);
        key = getIntent().getStringExtra("key");
        String json = PreferencesUtils.getString(context, PreferencesUtils.Eventkey, "");
        if (!TextUtils.isEmpty(json)) {
            events.addAll(new Gson().fromJson(json, new TypeToken<List<EventKeyModel>>() {
            }.getType()));
        }
        for (EventKeyModel event : events) {
            if (event.getKey().equals(key)) {
                et_title.setText(event.getTitle());
            }
        }
        find(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(context, "请输入项目名称");
            return;
        }
        if (key == null) {
            events.add(new EventKeyModel(String.valueOf(System.nanoTime()), title));
        } else {
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).getKey().equals(key)) {
                    events.set(i, new EventKeyModel(key, title));
                }
            }
        }
        PreferencesUtils.putString(context, PreferencesUtils.Eventkey, new Gson().toJson(events));
        EventBusUtil.post(new EventMessage(EventCode.REFRESH_CODE));
        finish();
    }
}
