/*
 * Lists DaoJuBean cards with a background image, an overlay image, a name, a subtitle, an optional
 * end time and a status button. A single type fixed at construction sets the button for every row.
 * With 0 the button is yellow "use" and a tap sends the position to OperationIF; with 1 or any
 * other value it is gray "used" or "expired" and a tap only shows an image toast. Rows are
 * recycled through a ViewHolder kept in the view tag.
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
import com.calrelia.mall.bean.DaoJuBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.ToastUtil;

import java.util.ArrayList;

public class MyDaoJuAdapter extends BaseAdapter {
    private ArrayList<DaoJuBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private int type;//0:未使用 1：已使用  2:过期
    private OperationIF operationIF;

    /**
     * The caller's list is kept by reference. Type is read on every bind and every tap, and any
     * value other than 0 or 1 is treated as expired.
     */
    public MyDaoJuAdapter(Activity context, int type, ArrayList<DaoJuBean> beans, OperationIF operationIF){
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
            convertView = inflater.inflate(R.layout.adapter_mydaoju_item,null);
            holder.iv = (ImageView)convertView.findViewById(R.id.iv);
            holder.mhIv = (ImageView)convertView.findViewById(R.id.mhIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.descTv = (TextView) convertView.findViewById(R.id.descTv);
            holder.btn = (TextView) convertView.findViewById(R.id.btn);
            holder.timeIv = (ImageView)convertView.findViewById(R.id.timeIv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Text color, background and label are all reset on each bind so that a recycled button
        // never keeps a previous row's look.
        if(type==0){
            holder.btn.setTextColor(context.getResources().getColor(R.color.black_txt));
            holder.btn.setBackgroundResource(R.drawable.bg_yellowbtn_120);
            holder.btn.setText("去使用");
        }else if(type==1){
            holder.btn.setTextColor(context.getResources().getColor(R.color.white));
            holder.btn.setBackgroundResource(R.drawable.bg_graybtn_120);
            holder.btn.setText("已使用");
        }else{
            holder.btn.setTextColor(context.getResources().getColor(R.color.white));
            holder.btn.setBackgroundResource(R.drawable.bg_graybtn_120);
            holder.btn.setText("已过期");
        }
        DaoJuBean bean = beans.get(position);
        holder.nameTv.setText(bean.getName());
        holder.descTv.setText(bean.getSub_title());
        // Each row loads two images: the overlay into mhIv and the background into iv.
        GlideLoadUtils utils = new GlideLoadUtils(context);
        utils.loadImageNoDefaut(bean.getManghe_img(),holder.mhIv,false);
        utils.loadImageNoDefaut(bean.getBackground_img(),holder.iv,false);

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap checks type, not the button's label. Only type 0 reaches the callback,
                // with the row position; type 1 toasts "this card has been used" and any other
                // value toasts "this card has expired".
                if(type==0){
                    operationIF.todetail(position);
                }else if(type==1){
                    ToastUtil.showImageToast(R.mipmap.tishi,"该卡片已使用");
                }else{
                    ToastUtil.showImageToast(R.mipmap.tishi,"该卡片已过期");
                }
            }
        });

        // The end time and its icon are shown or hidden together. Both branches set visibility so
        // a recycled row does not keep its old state.
        if(TextUtils.isEmpty(bean.getEnd_time())){
            holder.timeTv.setVisibility(View.GONE);
            holder.timeIv.setVisibility(View.GONE);
        }else{
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeIv.setVisibility(View.VISIBLE);
            holder.timeTv.setText(bean.getEnd_time());
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView iv,mhIv, timeIv;
        TextView nameTv,descTv, timeTv;
        TextView btn;
    }

    public interface OperationIF{
        void todetail(int position);
    }
}
