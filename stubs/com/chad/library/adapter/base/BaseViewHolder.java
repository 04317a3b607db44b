/*
 * Stand-in for BaseViewHolder of the BRVAH 2.x library, which no registry serves: a
 * RecyclerView.ViewHolder that finds the row's views by id.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <T extends View> T getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
