/*
 * Feeds an AdapterView with one cell per CateBean, showing its cover image and name. getView
 * reuses a recycled cell when one is passed in, keeping the looked-up child views in a ViewHolder
 * stored as the view's tag. It then rebinds the image, text and click handler for the requested
 * position. A tap on the cell layout hands the bound bean to the listener registered through
 * setOnItemClickListener; until one is set, taps do nothing.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class GoodsFenLeiGridViewAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onRecyclerItemClick(CateBean bean);
    }
    private OnItemClickListener listener;

    private LayoutInflater inflater;
    private Activity context;
    /**
     * Replaced by the caller's list in the constructor; getCount, getItem and getView all read it
     * directly.
     */
    private ArrayList<CateBean> beans = new ArrayList<>();
    public GoodsFenLeiGridViewAdapter(Activity context, ArrayList<CateBean> beans) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated and its
        // children are cached in the tag. Later calls for that cell then skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_goods_fenlei_item, null);
            holder.tv = convertView.findViewById(R.id.tv);
            holder.iv = convertView.findViewById(R.id.iv);
            holder.ll_layout = convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CateBean bean = beans.get(i);
        GlideLoadUtils utils = new GlideLoadUtils(context);
        utils.loadImage(bean.getCover(),holder.iv,false);
        holder.tv.setText(bean.getName());
        // The listener is replaced on each call because a recycled cell may have been bound to
        // another bean. The null check lets the adapter be used before any listener is set.
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRecyclerItemClick(bean);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv;
        ImageView iv;
        View ll_layout;
    }
    /**
     * This may be called at any time, because the field is read when a click happens, not when the
     * cell is bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
