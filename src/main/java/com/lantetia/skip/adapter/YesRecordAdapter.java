/*
 * Binds EventModel entries to rows showing the time of day, the current event title with the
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

public class YesRecordAdapter extends BaseQuickAdapter<EventModel, BaseViewHolder> {

    public YesRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, EventModel model) {
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvInfo = holder.getView(R.id.tv_info);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView desc = holder.getView(R.id.desc);
        // getDesc() must be non-null. An empty note only hides the view and leaves its text in
        // place; because GONE takes no space, that leftover text is never shown.
        if (model.getDesc().equals("")){
            desc.setVisibility(View.GONE);
        }else {
            desc.setVisibility(View.VISIBLE);
            desc.setText("备注：" + model.getDesc());
        }

        tvDate.setText(StringUtils.unitFormat(model.getDateHour()) + ":" + StringUtils.unitFormat(model.getDateMinute()));
        // All rows share the static MyApplication.CurrentEventTitle as it stood when each row was
        // bound.
        tvInfo.setText(MyApplication.CurrentEventTitle + " " + model.getCount() + " 下");
        tvTime.setText("用时：" + model.getTime());
    }
}
