/*
 * Shows CouponBean coupons in one of two styles, chosen once for the whole list by the
 * constructor's type. Type 0 gives the red background and colors with a "use" button; any other
 * value gives the gray expired look. Each bind fills amount, description, name and validity range
 * from the bean. A tap on the right-hand label reports the row position through OperationIF, but
 * only in a type 0 list.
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
import com.calrelia.mall.bean.CouponBean;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MyCouponAdapter extends BaseAdapter {
    private ArrayList<CouponBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private int type;//0:未使用 其他：已过期
    private OperationIF operationIF;

    /**
     * The list is held by reference, so the caller changes it and then calls notifyDataSetChanged.
     * Type never changes after construction.
     */
    public MyCouponAdapter(Activity context, int type, ArrayList<CouponBean> beans, OperationIF operationIF){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.type = type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_mycoupon_item,null);
            holder.moneyTv = (TextView)convertView.findViewById(R.id.moneyTv);
            holder.menkanTv = (TextView) convertView.findViewById(R.id.menkanTv);
            holder.tipTv = (TextView) convertView.findViewById(R.id.tipTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.iv = (ImageView)convertView.findViewById(R.id.iv);
            holder.rightTv = (TextView) convertView.findViewById(R.id.rightTv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Since type is fixed, every row gets the same style, but the style is applied on each
        // bind so a freshly inflated or recycled row is fully set. Type 0 labels the button "use";
        // any other value labels it "expired" with a transparent background.
        if(type==0){
            holder.iv.setImageResource(R.mipmap.yhqbg1);
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.menkanTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.tipTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.rightTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.rightTv.setBackgroundResource(R.drawable.bg_jianbian_red_120);
            holder.rightTv.setText("去使用");
        }else{
            holder.iv.setImageResource(R.mipmap.yhqbg2);
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.gray_d));
            holder.menkanTv.setTextColor(context.getResources().getColor(R.color.gray_d));
            holder.tipTv.setTextColor(context.getResources().getColor(R.color.gray_d));
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.gray_d));
            holder.rightTv.setTextColor(context.getResources().getColor(R.color.gray_d));
            holder.rightTv.setBackgroundResource(R.color.transparent);
            holder.rightTv.setText("已过期");
        }

        CouponBean bean = beans.get(position);
        // The amount is prefixed with "¥", so an amount of 10 shows "¥10". The validity line joins
        // start and end with a hyphen.
        holder.moneyTv.setText("¥"+bean.getAmount());
        holder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        holder.menkanTv.setText(bean.getDesc());
        holder.tipTv.setText(bean.getName());
        holder.timeTv.setText(bean.getStart_time()+"-"+bean.getEnd_time());

        holder.rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In an expired list the listener stays attached but ignores taps. The callback
                // receives the position, not the bean, so the caller must index the same list it
                // passed in.
                if(type==0){
                    operationIF.toChaiHeJi(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView iv;
        TextView moneyTv,menkanTv,tipTv,timeTv,rightTv;
    }

    public interface OperationIF{
        void toChaiHeJi(int position);
    }
}
