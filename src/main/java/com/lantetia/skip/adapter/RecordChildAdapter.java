/*
 * Binds the EventModel entries of a single day inside a RecordAdapter row, and opens
 * RecordAddActivity for an entry when its row is tapped.
 */
package com.lantetia.skip.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.EventModel;
import com.lantetia.skip.tt.MyApplication;
import com.lantetia.skip.tt.RecordAddActivity;
import com.lantetia.skip.util.StringUtils;
import com.qiyinruanjian.skip.R;

public class RecordChildAdapter extends BaseQuickAdapter<EventModel, BaseViewHolder> {

    public RecordChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, final EventModel item) {
        TextView tvDate = holder.getView(R.id.tv_date);
        TextView tvInfo = holder.getView(R.id.tv_info);
        TextView tvTime = holder.getView(R.id.tv_time);

        tvDate.setText(StringUtils.unitFormat(item.getDateHour()) + ":" + StringUtils.unitFormat(item.getDateMinute()));
        // Titles longer than 5 characters are cut to their first 4 plus "..": a 6-character title
        // shows 4 characters and "..", while a 5-character title is shown whole. Every row reads
        // the same static title.
        tvInfo.setText((MyApplication.CurrentEventTitle.length() > 5 ? MyApplication.CurrentEventTitle.substring(0, 4) + ".." : MyApplication.CurrentEventTitle) + " " + item.getCount() + " 下");
        tvTime.setText(item.getTime());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras pass type 2 and the entry's ID to RecordAddActivity; item is declared
                // final so the anonymous listener can capture it.
                mContext.startActivity(new Intent().putExtra("type", 2).putExtra("ID", item.ID).setClass(mContext, RecordAddActivity.class));
            }
        });
    }
}
