/*
 * Shows the recommended boxes on a box detail screen, each with a cover image and a name drawn in
 * the YouSheBiaoTiHei face. Rows are recycled through a ViewHolder kept in the view tag. A single
 * GlideLoadUtils created in the constructor loads every cover. The adapter reads beans by position
 * and has no tap handling of its own.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxMhtjBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class BoxDetailTjAdapter extends BaseAdapter {
    private ArrayList<BoxMhtjBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private GlideLoadUtils utils;
    public BoxDetailTjAdapter(Activity context, ArrayList<BoxMhtjBean> beans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.utils = new GlideLoadUtils(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and caches its two child views only when no recycled view is offered;
        // later binds reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_boxdetailtj_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BoxMhtjBean bean = beans.get(position);
        // The cover is reloaded on each bind so a recycled row replaces the image left from its
        // previous position.
        utils.loadImage(bean.getCover(),holder.img,false);
        holder.nameTv.setText(bean.getName());
        // The face is applied on every bind and is the same for all rows.
        holder.nameTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        return convertView;
    }
    private class ViewHolder{
        ImageView img;
        TextView nameTv;
    }

    public interface OperationIF{
        void edit(int pos);
    }
}
