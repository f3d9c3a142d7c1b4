/*
 * Binds BoxGoodsBean items into a RecyclerView as cards with a cover, an icon, a name, a selling
 * price and, unless it is "0", a struck-through market price with its scjTv label.
 * onCreateViewHolder builds a MyViewHolder that finds its views once, and onBindViewHolder writes
 * the bean's values into them on each bind. Taps on a card report the bound position to the
 * listener, which can be set through setOnItemClickListener or the public field.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxGoodsBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyViewHolder> {
    private ArrayList<BoxGoodsBean> goodsBeans;

    private Activity context;
    private GlideLoadUtils utils;

    public GoodsAdapter(Activity context, ArrayList<BoxGoodsBean> goodsBeans) {
        this.context = context;
        this.goodsBeans = goodsBeans;
        this.utils = new GlideLoadUtils(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BoxGoodsBean bean = goodsBeans.get(position);
        // The cover and the icon go through two different GlideLoadUtils calls, loadImage and
        // loadImageNoDefaut.
        utils.loadImage(bean.getCover(), holder.iv, false);
        utils.loadImageNoDefaut(bean.getIco(),holder.iv2,false);
        holder.titleTv.setText(bean.getName());
        holder.contentTv.setText(bean.getPrice_selling());
        // Only the exact string "0" hides the market price and its label; "0.00" still shows, as
        // "¥0.00".
        if("0".equals(bean.getPrice_market())){
            holder.price2.setVisibility(View.GONE);
            holder.scjTv.setVisibility(View.GONE);
        }else{
            // Both branches set the visibility of both views, so a recycled card that hid them
            // shows them again when needed.
            holder.price2.setVisibility(View.VISIBLE);
            holder.scjTv.setVisibility(View.VISIBLE);
            holder.price2.setText("¥" + bean.getPrice_market());
        }
        holder.contentTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing; it
        // is reapplied on every bind, whatever the visibility.
        holder.price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time and may be null, in which case the tap is
                // dropped.
                if (listener != null) {
                    listener.onRecyclerItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View ll_layout;
        ImageView iv;
        ImageView iv2;
        TextView titleTv, contentTv, price2, rmb,scjTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_layout = itemView.findViewById(R.id.ll_layout);
            iv = itemView.findViewById(R.id.iv);
            iv2 = itemView.findViewById(R.id.iv2);
            titleTv = itemView.findViewById(R.id.titleTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            price2 = itemView.findViewById(R.id.price2);
            rmb = itemView.findViewById(R.id.rmb);
            scjTv = itemView.findViewById(R.id.scjTv);
        }
    }

    /**
     * Public field, so callers can assign it directly as well as through setOnItemClickListener.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onRecyclerItemClick(int pos);
    }
}
