/*
 * Wraps an item view in a plain RecyclerView holder for header and footer rows, adding no fields
 * or behavior.
 */
package com.calrelia.mall.ui.view.recycle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 头部、尾部通用的ViewHolder
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }

    public static MyViewHolder createViewHolder(Context context, View itemView) {
        return new MyViewHolder(itemView);
    }
}
