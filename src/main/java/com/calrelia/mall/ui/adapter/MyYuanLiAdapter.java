/*
 * Shows a list of MyYuanLiBean records, each row giving a source text, a creation time and a
 * balance figure. The balance is coloured by data type, blue for "1" and red for "2", using
 * colours from the owning activity's resources. Rows are read-only: the adapter sets no listeners
 * and never changes the list.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyYuanLiBean;

import java.util.ArrayList;

public class MyYuanLiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<MyYuanLiBean> beans;

    public MyYuanLiAdapter(Activity context, ArrayList<MyYuanLiBean> beans) {
        inflater = LayoutInflater.from(context);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so the three text views are looked up only
        // when a row is first inflated.
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_myyuanli_item, null);
            holder.tv = view.findViewById(R.id.tv);
            holder.timeTv = view.findViewById(R.id.timeTv);
            holder.numTv = view.findViewById(R.id.numTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MyYuanLiBean bean = beans.get(i);
        holder.tv.setText(bean.getSource());
        // Only types "1" and "2" set the balance text and colour; a row of any other type does not
        // touch numTv during this bind.
        if ("1".equals(bean.getData_type())) {
            holder.numTv.setTextColor(context.getResources().getColor(R.color.blue_text));
            holder.numTv.setText(bean.getBalance());
        } else if ("2".equals(bean.getData_type())) {
            holder.numTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.numTv.setText(bean.getBalance());
        }
        // create_at is shown exactly as the bean holds it, with no date formatting.
        holder.timeTv.setText(bean.getCreate_at());
        return view;
    }

    private class ViewHolder {
        private TextView numTv;
        private TextView timeTv;
        private TextView tv;
    }
}
