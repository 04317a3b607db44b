/*
 * Binds each EventModel to a record row showing its time of day, the current event title with the
 * count, the duration prefixed 用时, and an optional note prefixed 备注.
 */
package com.lantetia.skip.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.util.StringUtils;
import com.qiyinruanjian.skip.R;

public class CalendarRecordAdapter extends BaseQuickAdapter<EventModel, BaseViewHolder> {

    public CalendarRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, EventModel model) {
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvInfo = holder.getView(R.id.tv_info);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView desc = holder.getView(R.id.desc);
        // getDesc() must be non-null because equals is called on it; an empty note hides the view
        // and also clears its text, so a recycled row keeps nothing from its previous item.
        if (model.getDesc().equals("")){
            desc.setVisibility(View.GONE);
            desc.setText("");
        }else {
            desc.setVisibility(View.VISIBLE);
            desc.setText("备注：" + model.getDesc());
        }

        tvDate.setText(StringUtils.unitFormat(model.getDateHour()) + ":" + StringUtils.unitFormat(model.getDateMinute()));
        // The title comes from the static MyApplication.CurrentEventTitle when the row is bound,
        // so every row shows the same title, and rows bound earlier keep the old one until they
        // are rebound.
        tvInfo.setText(MyApplication.CurrentEventTitle + " " + model.getCount() + " 下");
        tvTime.setText("用时：" + model.getTime());
    }
}
