/*
 * Lays out EventKeyModel entries as square tiles. Tapping a tile either opens SubjectAddActivity
 * or reports the tile's position to a Click listener registered with setClick. A tile's selected
 * look follows the model's select flag.
 */
package com.lantetia.skip.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.EventKeyModel;
import com.lantetia.skip.tt.SubjectAddActivity;
import com.lantetia.skip.util.ViewHelper;
import com.qiyinruanjian.skip.R;

public class HomeTabAdapter extends BaseQuickAdapter<EventKeyModel, BaseViewHolder> {

    private Click click;

    public HomeTabAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventKeyModel model) {
        FrameLayout flContent = helper.getView(R.id.fl_content);
        TextView tvText = helper.getView(R.id.tv_text);
        ViewHelper.setWidth(mContext, flContent, 0.17f);
        ViewHelper.setHeight(mContext, flContent, 0.17f);
        // A title of exactly "999" marks the add tile: it shows 添加 instead of the title and starts
        // SubjectAddActivity directly, without going through the Click listener.
        if (model.getTitle().equals("999")){
            tvText.setText("添加");
            flContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent().setClass(mContext, SubjectAddActivity.class));
                }
            });
        }else {
            tvText.setText(model.getTitle());
            // A new listener is set on every bind so a recycled tile never keeps the previous
            // item's action. The position is read at tap time rather than captured, so it stays
            // current after items move, and the tap is ignored while no listener is set.
            flContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null){
                        click.select(helper.getLayoutPosition());
                    }
                }
            });
        }
        // Only select == 1 marks the tile selected; the else branch is needed to clear the state
        // on recycled tiles.
        if (model.getSelect() == 1){
            flContent.setSelected(true);
        }else {
            flContent.setSelected(false);
        }
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void select(int position);
    }
}
