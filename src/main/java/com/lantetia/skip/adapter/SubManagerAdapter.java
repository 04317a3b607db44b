/*
 * Lists EventKeyModel titles, each with an edit icon and a delete icon whose taps report the row's
 * position to a Click listener registered with setClick.
 */
package com.lantetia.skip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantetia.skip.entity.EventKeyModel;
import com.qiyinruanjian.skip.R;

public class SubManagerAdapter extends BaseQuickAdapter<EventKeyModel, BaseViewHolder> {

    private Click click;

    public SubManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventKeyModel model) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivEdit = helper.getView(R.id.iv_edit);
        ImageView ivDel = helper.getView(R.id.iv_del);
        tvTitle.setText(model.getTitle());
        // Both listeners are replaced on each bind and read getLayoutPosition at tap time, so the
        // reported position matches the row's current place even after earlier rows are removed.
        // Taps do nothing while no listener is set.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.edit(helper.getLayoutPosition());
                }
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.del(helper.getLayoutPosition());
                }
            }
        });
    }

    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Receivers get only the position and must look up the item themselves, for example through
     * getData().
     */
    public interface Click {
        void edit(int position);

        void del(int position);
    }
}
