/*
 * Lists purchased box orders with purchase time, goods name and cover, the original price struck
 * through, the amount actually paid, and a line showing balance deduction and discount. The type
 * given at construction decides the action button for every row. Type 1 labels it for opening and
 * calls OperationIF.open; other types label it for buying again and call OperationIF.buy. Rows
 * whose is_zero is "1" hide the button, and views are recycled through a ViewHolder stored in the
 * tag.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxKuBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class BoxKuAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private GlideLoadUtils utils;
    private Activity context;
    private ArrayList<BoxKuBean> beans;
    /**
     * Fixed for the adapter's lifetime: 1 selects the open action, and any other value selects the
     * buy-again action.
     */
    private int type;
    private OperationIF operationIF;
    public BoxKuAdapter(Activity context,int type, ArrayList<BoxKuBean> beans, OperationIF operationIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        utils = new GlideLoadUtils(context);
        this.operationIF = operationIF;
        this.type = type;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_boxku_item, null);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            holder.openBtn = (TextView) convertView.findViewById(R.id.openBtn);
            holder.shifuTv = (TextView) convertView.findViewById(R.id.shifuTv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            holder.dikouTv = (TextView) convertView.findViewById(R.id.dikouTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BoxKuBean bean = beans.get(position);
        holder.timeTv.setText("购买时间："+bean.getPayment_datetime());
        holder.nameTv.setText(bean.getGoods_name());
        utils.loadImage(bean.getGoods_cover(), holder.iv,true);
        holder.priceTv.setText("¥"+bean.getOriginal_rice());
        // setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
        // stay on for this view.
        holder.priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.shifuTv.setText(bean.getPrice());
        holder.shifuTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        // For example, power_amount "5.00" and discount_price "2.00" give "余额抵扣 ¥5.00 优惠 ¥2.00".
        holder.dikouTv.setText("余额抵扣 ¥"+bean.getPower_amount()+" 优惠 ¥"+bean.getDiscount_price());
        if (type==1){
            holder.openBtn.setText("开启");
        }else{
            holder.openBtn.setText("再次购买");
        }
        // Putting the literal first means a null is_zero counts as not "1", so the button is
        // shown.
        if ("1".equals(bean.getIs_zero())){
            holder.openBtn.setVisibility(View.GONE);
        }else{
            holder.openBtn.setVisibility(View.VISIBLE);
        }
        // Replaced on each bind so the tap acts on the bean this recycled row now shows.
        holder.openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    operationIF.open(bean);
                }else{
                    operationIF.buy(bean);
                }
            }
        });
        return convertView;
    }
    private class ViewHolder{
        TextView timeTv;
        ImageView iv;
        TextView nameTv;
        TextView typeTv;
        TextView openBtn;
        TextView shifuTv;
        TextView priceTv;
        TextView dikouTv;
    }
    public interface OperationIF{
        void open(BoxKuBean bean);
        void buy(BoxKuBean bean);
    }
}
