package com.lantetia.skip.tt;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantetia.skip.adapter.SubManagerAdapter;
import com.lantetia.skip.entity.EventKeyModel;
import com.lantetia.skip.eventbus.EventBusUtil;
import com.lantetia.skip.eventbus.EventCode;
import com.lantetia.skip.eventbus.EventMessage;
import com.lantetia.skip.util.PreferencesUtils;
import com.qiyinruanjian.skip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored event types to rename or delete them.
 */
public class SetActivity extends BaseActivity {
    private SubManagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        ((TextView) find(R.id.tv_title)).setText("项目管理");
        adapter = new SubManagerAdapter(R.layout.item_sub_manager);
        ((RecyclerView) find(R.id.rlv_content)).setAdapter(adapter);
        adapter.setClick(new SubManagerAdapter.Click() {
            @Override
            public void edit(int position) {
                startActivity(new Intent(context, SubjectAddActivity.class).putExtra("key", adapter.getData().get(position).getKey()));
            }

            @Override
            public void del(int position) {
                // The type goes with its records; if it was current, Home picks the first type again.
                String key = adapter.getData().remove(position).getKey();
                PreferencesUtils.putString(context, PreferencesUtils.Eventkey, new Gson().toJson(adapter.getData()));
                PreferencesUtils.putString(context, key, "");
                if (key.equals(MyApplication.CurrentEventKey)) {
                    MyApplication.CurrentEventKey = "";
                    MyApplication.CurrentEventTitle = "";
                }
                EventBusUtil.post(new EventMessage(EventCode.REFRESH_CODE));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<EventKeyModel> events = new ArrayList<>();
        String json = PreferencesUtils.getString(context, PreferencesUtils.Eventkey, "");
        if (!TextUtils.isEmpty(json)) {
            events = new Gson().fromJson(json, new TypeToken<List<EventKeyModel>>() {
            }.getType());
        }
        adapter.getData().clear();
        adapter.addData(events);
    }
}
