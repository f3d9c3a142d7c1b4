/*
 * Binds a list of MyCCKBean items to rows that show an image, a name in a custom typeface, an
 * optional end time and an action button. Rows are recycled through a ViewHolder stored as the
 * view tag. Each bind rewires the button so that a tap passes the row's current bean to the
 * OperateIF callback, limited by one click timestamp shared by the whole adapter.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyCCKBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MyCckAdapter extends BaseAdapter {
    private ArrayList<MyCCKBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private GlideLoadUtils utils;
    private OperateIF operateIF;

    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     * One GlideLoadUtils is built here and reused for every row.
     */
    public MyCckAdapter(Activity context, ArrayList<MyCCKBean> beans, OperateIF operateIF){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operateIF = operateIF;
        utils = new GlideLoadUtils(context);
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

    /**
     * One timestamp serves the whole adapter, so the 1000 ms window covers taps on any row. A tap
     * at 5000 fires and stores 5000, a tap at 5800 on another row is dropped, and a tap at 6001
     * fires. Starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mycck_item,null);
            holder.iv = (ImageView)convertView.findViewById(R.id.goodIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.btn = (ImageView)convertView.findViewById(R.id.btn);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final MyCCKBean bean = beans.get(position);
        utils.loadImage(bean.getManghe_img(),holder.iv,false);
        holder.nameTv.setText(bean.getName());
        holder.nameTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // Visibility is set in both branches because a recycled row may still carry its previous
        // item's state. A null or empty end time hides the text.
        if(TextUtils.isEmpty(bean.getEnd_time())){
            holder.timeTv.setVisibility(View.GONE);
        }else{
            holder.timeTv.setText(bean.getEnd_time());
            holder.timeTv.setVisibility(View.VISIBLE);
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - lastClickTime;
                // The test is strictly greater, so a tap exactly 1000 ms after the last accepted
                // one is still ignored.
                if (elapsedTime > MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
                    operateIF.useCCK(bean);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView iv;
        TextView nameTv,timeTv;
        ImageView btn;
    }

    public interface OperateIF{
        void useCCK(MyCCKBean bean);
    }
}
