/*
 * Renders a month-grouped timeline of RecordModel days, each with a date label, a dot, connecting
 * lines, and an inner list of that day's EventModel entries shown through RecordChildAdapter.
 * Grouping only compares each item with the one before it in getData(), using the layout position
 * minus one as the data index. Items of the same month must therefore be adjacent for their month
 * label to appear once.
 */
package com.lantetia.skip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.RecordModel;
import com.lantetia.skip.util.StringUtils;
import com.qiyinruanjian.skip.R;

public class RecordAdapter extends BaseQuickAdapter<RecordModel, BaseViewHolder> {

    public RecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordModel model) {
        TextView tvMonth = holder.getView(R.id.tv_month);
        TextView tvDay = holder.getView(R.id.tv_day);
        TextView lineTop = holder.getView(R.id.line_top);
        ImageView ivDot = holder.getView(R.id.iv_dot);
        TextView lineBottom = holder.getView(R.id.line_bottom);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvDay.getLayoutParams();

        // The first row always shows its month, has no line above it and gets the blue dot; every
        // later row gets the grey dot and a visible top line.
        if (holder.getLayoutPosition() == 0) {
            tvMonth.setVisibility(View.VISIBLE);
            layoutParams.topMargin = 0;
            tvDay.setLayoutParams(layoutParams);
            lineTop.setVisibility(View.INVISIBLE);
            ivDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.dot_blue));
        } else {
            // Same month as the previous item: hide the month label and pull the day up
            if (model.getYear() == getData().get(holder.getLayoutPosition() - 1).getYear() && model.getMonth() == getData().get(holder.getLayoutPosition() - 1).getMonth()){
                tvMonth.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the label's space, and the -33 pixel top margin pulls the day up
                // into it. For example, a month-3 row that follows another month-3 row of the same
                // year hides its label, while one that follows a month-4 row shows it with margin
                // 0.
                layoutParams.topMargin = -33;
                tvDay.setLayoutParams(layoutParams);
            }else {
                tvMonth.setVisibility(View.VISIBLE);
                layoutParams.topMargin = 0;
                tvDay.setLayoutParams(layoutParams);
            }
            lineTop.setVisibility(View.VISIBLE);
            ivDot.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.dot_grey));
        }

        // Month and day text are set even when the month label is hidden, so the view always holds
        // the current item's values.
        tvMonth.setText(StringUtils.unitFormat(model.getMonth()) + "月");
        tvDay.setText(StringUtils.unitFormat(model.getDay()) + "日");

        // Each bind creates a fresh LinearLayoutManager and RecordChildAdapter filled from
        // getMlist(), so the inner list never carries entries over from a recycled row.
        RecyclerView rlvContent = holder.getView(R.id.rlv_content);
        rlvContent.setLayoutManager(new LinearLayoutManager(mContext));
        RecordChildAdapter recordChildAdapter = new RecordChildAdapter(R.layout.item_calendar_record);
        recordChildAdapter.addData(model.getMlist());
        rlvContent.setAdapter(recordChildAdapter);
    }
}
