/*
 * Feeds a strip of box types that scrolls without end: positions wrap over the list, and each row
 * shows the bean's name in both a large and a small layout. isChoice decides which of the two
 * layouts is visible. The list must not be empty, because the modulo in getItem and getView would
 * then divide by zero and throw ArithmeticException.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxBean;

import java.util.ArrayList;

public class MangHeTypeAdapter extends BaseAdapter {
    private ArrayList<BoxBean> res;
    private Activity context;
    private int width;

    public MangHeTypeAdapter(ArrayList<BoxBean> res, Activity context) {
        this.res = res;
        this.context = context;
        // The screen width in pixels, read once from the default display when the adapter is
        // built.
        width = context.getWindowManager().getDefaultDisplay().getWidth();
    }

    // Endless list: positions wrap around the data by modulo
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // For example, with three beans, position 7 maps to index 7 % 3 = 1.
        return res.get(position % res.size());
    }

    @Override
    public long getItemId(int position) {
        // This returns the unwrapped position, so the same bean appears under many different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Children are looked up once per inflated row, and the holder is reused through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_manghe_type, null);
            holder.llLayout = (RelativeLayout) convertView.findViewById(R.id.ll_layout);
            holder.bigLayout = (RelativeLayout) convertView.findViewById(R.id.bigLayout);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.tipTv=(TextView) convertView.findViewById(R.id.tipTv);
            holder.smallLayout = (RelativeLayout) convertView.findViewById(R.id.smallLayout);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.tipTv2=(TextView) convertView.findViewById(R.id.tipTv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses the same wrap as getItem, so the row shown and the item returned agree.
        BoxBean bean = res.get(position % res.size());

        holder.text.setText(bean.getName());
        holder.text2.setText(bean.getName());
        // Both layouts have their visibility set on every bind, so a recycled row cannot show both
        // at once or neither.
        if (bean.isChoice) {
            holder.bigLayout.setVisibility(View.VISIBLE);
            holder.smallLayout.setVisibility(View.GONE);
        } else {
            holder.bigLayout.setVisibility(View.GONE);
            holder.smallLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout llLayout, smallLayout, bigLayout;
        TextView text,tipTv,tipTv2,text2;
    }
}
