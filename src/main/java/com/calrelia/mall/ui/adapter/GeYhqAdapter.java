/*
 * Lists GetCouponBean coupons, each with an amount, tips, name, optional end time and an action
 * button. The button's image and its action both follow is_use_status. "1" shows shiyong and calls
 * use; any other value shows lingqu and calls lingqu. Button taps are throttled by one timestamp
 * shared across the adapter. Rows are recycled through a ViewHolder kept as the view's tag.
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
import com.calrelia.mall.bean.GetCouponBean;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class GeYhqAdapter extends BaseAdapter {

    private ArrayList<GetCouponBean> beans;

    private LayoutInflater inflater;
    private Activity context;

    public GeYhqAdapter(Activity context, ArrayList<GetCouponBean> beans, OperateIF operateIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operateIF = operateIF;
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
     * Shared by all rows: an accepted tap anywhere blocks every button for the next 1000 ms.
     */
    private long lastClickTime = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_getyhq_item, null);
            viewHolder.moneyTv = convertView.findViewById(R.id.moneyTv);
            viewHolder.menkanTv = convertView.findViewById(R.id.menkanTv);
            viewHolder.tipTv = convertView.findViewById(R.id.tipTv);
            viewHolder.timeTv = convertView.findViewById(R.id.timeTv);
            viewHolder.btn = convertView.findViewById(R.id.btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetCouponBean bean = beans.get(position);
        // The amount is shown exactly as the bean gives it, with no currency prefix added here.
        viewHolder.moneyTv.setText(bean.getAmount());
        viewHolder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        viewHolder.menkanTv.setText(bean.getTips());
        viewHolder.tipTv.setText(bean.getName());
        // Both branches set visibility, so a recycled row whose previous coupon had an end time
        // still hides the field when this one has none.
        if(TextUtils.isEmpty(bean.getEnd_time())){
            viewHolder.timeTv.setVisibility(View.GONE);
        }else{
            viewHolder.timeTv.setText(bean.getEnd_time());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
        }

        // Anything other than exactly "1", null included, gets the lingqu image.
        if("1".equals(bean.getIs_use_status())){
            viewHolder.btn.setImageResource(R.mipmap.shiyong);
        }else{
            viewHolder.btn.setImageResource(R.mipmap.lingqu);
        }

        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throttle is checked before the status, so an accepted tap updates
                // lastClickTime whichever action runs; with the last tap at 2000 ms, a tap at 2500
                // does nothing and one at 3001 proceeds.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // The status is read from the bean at click time, using the same "1" test as
                    // the image choice above.
                    if("1".equals(bean.getIs_use_status())){
                        operateIF.use(bean);
                    }else{
                        operateIF.lingqu(bean);
                    }
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView moneyTv;
        TextView menkanTv;
        TextView tipTv;
        TextView timeTv;
        ImageView btn;
    }


    /**
     * Required callback, called without a null check, so the constructor must receive a non-null
     * value.
     */
    private OperateIF operateIF;

    public interface OperateIF {
        void lingqu(GetCouponBean bean);

        void use(GetCouponBean bean);
    }
}
