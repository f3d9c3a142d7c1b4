/*
 * Lists the user's prop items so one can be picked, reusing the adapter_mydaoju_item row layout
 * with a background image, an item image, name, subtitle and an action button. The type field sets
 * the button's look and whether tapping it does anything. With type 0 the button is yellow, reads
 * "去使用" and passes the row's bean to OperationIF.use; otherwise it is gray, reads "已使用" and
 * ignores taps. The time icon and text of the shared layout are hidden on every bind, and rows are
 * recycled through a ViewHolder kept in the tag.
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
import com.calrelia.mall.bean.MyYfkBean;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class ChoiceYfkAdapter extends BaseAdapter {
    private ArrayList<MyYfkBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private OperationIF operationIF;
    private int type;
    public ChoiceYfkAdapter(Activity context, ArrayList<MyYfkBean> beans,  OperationIF operationIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operationIF = operationIF;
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
        // Child views are looked up once per row slot; recycled rows take the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mydaoju_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.mhIv = (ImageView) convertView.findViewById(R.id.mhIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.descTv = (TextView) convertView.findViewById(R.id.descTv);
            holder.btn = (TextView) convertView.findViewById(R.id.btn);
            holder.timeIv = (ImageView) convertView.findViewById(R.id.timeIv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text color, background and label are all set in each branch because a recycled row may
        // arrive styled for the other state.
        if (type==0){
            holder.btn.setTextColor(context.getResources().getColor(R.color.black_txt));
            holder.btn.setBackgroundResource(R.drawable.bg_yellowbtn_120);
            holder.btn.setText("去使用");
        }else {
            holder.btn.setTextColor(context.getResources().getColor(R.color.white));
            holder.btn.setBackgroundResource(R.drawable.bg_graybtn_120);
            holder.btn.setText("已使用");
        }

        MyYfkBean bean = beans.get(position);

        holder.nameTv.setText(bean.getName());
        holder.descTv.setText(bean.getSub_title());
        GlideLoadUtils utils = new GlideLoadUtils(context);
        // The item image goes into mhIv and the background image into iv.
        utils.loadImageNoDefaut(bean.getImage(), holder.mhIv,false);
        utils.loadImageNoDefaut(bean.getBackground_img(), holder.iv,false);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is checked when the tap happens; in any other mode the tap is accepted
                // but nothing is called.
                if (type==0){
                    operationIF.use(bean);
                }
            }
        });


        // The picker does not use this layout's time row, so both views are hidden on every bind,
        // including for recycled rows.
        holder.timeTv.setVisibility(View.GONE);
        holder.timeIv.setVisibility(View.GONE);

        return convertView;
    }
    private class ViewHolder{
        ImageView mhIv;
        TextView nameTv;
        TextView timeTv;
        ImageView timeIv;
        TextView btn;
        TextView descTv;
        ImageView iv;//背景
    }
    public interface OperationIF{
        void use(MyYfkBean bean);
    }
}
