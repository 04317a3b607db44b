/*
 * Binds each CalendarModel to one day cell of a calendar grid, sizing the cell through ViewHelper
 * and styling the day number from three flags on the model. The current-month flag first picks the
 * text color. The today and selected flags then set the background and may override that color.
 */
package com.lantetia.skip.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.CalendarModel;
import com.lantetia.skip.util.ViewHelper;
import com.qiyinruanjian.skip.R;

public class CalendarAdapter extends BaseQuickAdapter<CalendarModel, BaseViewHolder> {

    private Del del;

    public CalendarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CalendarModel model) {
        FrameLayout flContent = holder.getView(R.id.fl_content);
        TextView dateItem = holder.getView(R.id.date_item);
        dateItem.setText(model.getDay() + "");
        // Width and height are handed to ViewHelper as fractions, 0.131 and 0.1, on every bind.
        ViewHelper.setWidth(mContext, flContent, 0.131f);
        ViewHelper.setHeight(mContext, flContent, 0.1f);
        // Only isCurMonth == 0 selects main_tab_text_n3, and any other value, not just 1, gets
        // main_tab_text_n; this is a default that the branches below may overwrite.
        if (model.getIsCurMonth() == 0){
            dateItem.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n3));
        }else {
            dateItem.setTextColor(ContextCompat.getColor(mContext, R.color.main_tab_text_n));
        }
        // Selection wins over today: when isselect is 1 the cell gets bg_white_stoke5 and main_bg
        // text whether or not it is today. Every branch sets a background, which matters because a
        // recycled view keeps the previous cell's drawable otherwise.
        if (model.getIsToday() == 1){
            if (model.getIsselect() == 1){
                dateItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_stoke5));
                dateItem.setTextColor(ContextCompat.getColor(mContext, R.color.main_bg));
            }else {
                dateItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_radius));
                dateItem.setTextColor(ContextCompat.getColor(mContext, R.color.main_white));
            }
        }else {
            if (model.getIsselect() == 1){
                dateItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_stoke5));
                dateItem.setTextColor(ContextCompat.getColor(mContext, R.color.main_bg));
            }else {
                // An ordinary unselected day gets a transparent background and keeps the
                // month-based text color chosen above.
                dateItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_trans));
            }
        }
    }

    public void setDel(Del del) {
        this.del = del;
    }

    public interface Del {
        void del(int type);
    }
}
