/*
 * Shows a list of CouponBean entries through a BaseAdapter, one row per bean, with its amount,
 * desc, name and start–end time. getView inflates a row and looks up its four TextViews only when
 * no recycled view is offered. It stores them in a ViewHolder kept as the view's tag, and later
 * calls read them back from that tag. The adapter holds the caller's list by reference, not a
 * copy, so later edits to that list show up once the adapter is told to redraw.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.CouponBean;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class ChoiceYhqAdapter extends BaseAdapter {

    /**
     * Backing list from the constructor; getCount, getItem and getView all index straight into it,
     * so every position asked for must be below its size.
     */
    private ArrayList<CouponBean> beans;

    private LayoutInflater inflater;
    private Activity context;

    public ChoiceYhqAdapter(Activity context, ArrayList<CouponBean> beans) {
        inflater = LayoutInflater.from(context);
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
        // The id is just the position, so an id follows the slot, not the coupon, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Null means no recycled row is available: a fresh view is inflated and its holder is
        // attached with setTag, so the else branch can skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_choiceyhq_item, null);
            viewHolder.moneyTv = convertView.findViewById(R.id.moneyTv);
            viewHolder.menkanTv = convertView.findViewById(R.id.menkanTv);
            viewHolder.tipTv = convertView.findViewById(R.id.tipTv);
            viewHolder.timeTv = convertView.findViewById(R.id.timeTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CouponBean bean = beans.get(position);
        // Prefixes the amount with a yuan sign, so an amount of 10 shows as "¥10".
        viewHolder.moneyTv.setText("¥" + bean.getAmount());
        viewHolder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        viewHolder.menkanTv.setText(bean.getDesc());
        viewHolder.tipTv.setText(bean.getName());
        // Joins the two times with a dash, so start A and end B show as "A-B".
        viewHolder.timeTv.setText(bean.getStart_time() + "-" + bean.getEnd_time());
        return convertView;
    }

    private class ViewHolder {
        TextView moneyTv;
        TextView menkanTv;
        TextView tipTv;
        TextView timeTv;
    }
}
