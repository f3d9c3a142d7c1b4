/*
 * Feeds a list of ActCouponBean coupons to an AdapterView, one row per bean, showing its amount, a
 * limit text, its name and a receive-time window. getView inflates a row only when no recycled
 * view is offered, and stores the looked-up TextViews in the row's tag. A recycled row gets its
 * views back from the tag, and all four are then filled from the bean at the position.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.ActCouponBean;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class ShenYhqAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<ActCouponBean> beans;

    public ShenYhqAdapter(Activity context,  ArrayList<ActCouponBean> beans) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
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
        // The position doubles as the id, so ids change whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_shenyhq_item, null);
            holder.moneyTv = convertView.findViewById(R.id.moneyTv);
            holder.menkanTv = convertView.findViewById(R.id.menkanTv);
            holder.tipTv = convertView.findViewById(R.id.tipTv);
            holder.timeTv = convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActCouponBean bean = beans.get(position);

        holder.moneyTv.setText(bean.getAmount());
        holder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        holder.menkanTv.setText(bean.getManghe_limit());
        holder.tipTv.setText(bean.getName());
        // Shows the window as the start time, a fixed connector character, then the end time, with
        // neither value reformatted.
        holder.timeTv.setText(bean.getReceive_start_time()+"至"+bean.getReceive_end_time());
        return convertView;
    }

    private class ViewHolder {
        TextView moneyTv;
        TextView menkanTv;
        TextView tipTv;
        TextView timeTv;
    }
}
