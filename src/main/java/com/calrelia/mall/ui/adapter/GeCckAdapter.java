/*
 * Lists CCKBean entries, each with an image, name, optional end time and an action button whose
 * image depends on is_use_status. Status "1" shows shiyong and any other value shows cck_ling.
 * Button taps go to OperateIF: lingquCCK when the status is "0", useCCK otherwise. One
 * adapter-wide timestamp throttles taps to one per second. Rows are recycled through a ViewHolder
 * kept as the view's tag.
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
import com.calrelia.mall.bean.CCKBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class GeCckAdapter extends BaseAdapter {

    private ArrayList<CCKBean> beans;

    private LayoutInflater inflater;
    private Activity context;
    private GlideLoadUtils utils;

    public GeCckAdapter(Activity context, ArrayList<CCKBean> beans, OperateIF operateIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operateIF = operateIF;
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

    /**
     * A single timestamp shared by all rows, so an accepted tap on any row blocks taps on every
     * row for the next second.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap, in milliseconds, between accepted taps; the check is strictly greater, so a tap
     * exactly 1000 ms after the last one is still ignored.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_cck_item, null);
            viewHolder.iv = convertView.findViewById(R.id.goodIv);
            viewHolder.nameTv = convertView.findViewById(R.id.nameTv);
            viewHolder.timeTv = convertView.findViewById(R.id.timeTv);
            viewHolder.btn = convertView.findViewById(R.id.btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CCKBean bean = beans.get(position);

        utils.loadImage(bean.getManghe_img(), viewHolder.iv, false);
        viewHolder.nameTv.setText(bean.getName());
        viewHolder.nameTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // An empty or null end time hides the field with GONE; both branches set visibility, so a
        // recycled row never keeps the previous state.
        if(TextUtils.isEmpty(bean.getEnd_time())){
            viewHolder.timeTv.setVisibility(View.GONE);
        }else{
            viewHolder.timeTv.setText(bean.getEnd_time());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        }

        if("1".equals(bean.getIs_use_status())){
            viewHolder.btn.setImageResource(R.mipmap.shiyong);
        }else{
            viewHolder.btn.setImageResource(R.mipmap.cck_ling);
        }

        // The listener captures this row's bean, so the status it checks is the bean's value at
        // click time.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" goes to lingquCCK; every other value, null included, goes to useCCK.
                if("0".equals(bean.getIs_use_status())){
                    long currentTime = System.currentTimeMillis();
                    // For example, with the last accepted tap at 5000 ms, a tap at 5800 is ignored
                    // and one at 6001 is accepted and becomes the new mark.
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        operateIF.lingquCCK(bean);
                    }
                }else{
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        operateIF.useCCK(bean);
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv;
        TextView nameTv;
        TextView timeTv;
        ImageView btn;
    }

    /**
     * Required callback, called without a null check, so the constructor must receive a non-null
     * value.
     */
    private OperateIF operateIF;

    public interface OperateIF {
        void lingquCCK(CCKBean bean);

        void useCCK(CCKBean bean);
    }
}
