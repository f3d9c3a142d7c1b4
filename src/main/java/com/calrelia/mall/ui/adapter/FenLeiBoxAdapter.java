/*
 * Displays FenLeiBoxBean products in a RecyclerView as cards. Each card has a rounded cover image,
 * name, subheading, an optional tip block, a selling price, a price in DIN font, a struck-through
 * market price and a sales count. onCreateViewHolder builds a MyViewHolder, which finds all its
 * views once. onBindViewHolder hands the bean and position to its setData, which fills the views
 * and wires the card's click to the adapter-level listener. BaseViewHolder supplies the generic
 * setData(Object, int) that MyViewHolder overrides with a cast.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.FenLeiBoxBean;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class FenLeiBoxAdapter extends RecyclerView.Adapter<FenLeiBoxAdapter.MyViewHolder> {
    /**
     * Caller's list, held by reference; positions from onBindViewHolder index straight into it.
     */
    private ArrayList<FenLeiBoxBean> list;

    private Activity context;
    private GlideLoadUtils utils;

    public FenLeiBoxAdapter(Activity context, ArrayList<FenLeiBoxBean> list) {
        this.context = context;
        this.list = list;
        this.utils = new GlideLoadUtils(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_flbox_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Binding is delegated to the holder, so the code that fills the views lives next to the
        // lookups that found them.
        holder.setData(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * An inner (non-static) class, so setData can reach the adapter's utils and listener fields
     * directly.
     */
    class MyViewHolder extends BaseViewHolder {
        private LinearLayout rlLayout,llLayout;
        private RelativeLayout tipLayout;
        private TextView tipTv;
        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        TextView tvContent;
        private RelativeLayout priceLayout;
        private ImageView yy;
        private TextView bfb,tipTv2,priceTv,rmb,tvPrice1,tvPrice2,numTv;

        public MyViewHolder(View itemView) {
            super(itemView);

            rlLayout = itemView.findViewById(R.id.rl_layout);
            llLayout = itemView.findViewById(R.id.ll_layout);
            tipLayout = itemView.findViewById(R.id.tipLayout);
            tipTv = itemView.findViewById(R.id.tipTv);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            yy = itemView.findViewById(R.id.yy);
            bfb = itemView.findViewById(R.id.bfb);
            tipTv2 = itemView.findViewById(R.id.tipTv2);
            priceTv = itemView.findViewById(R.id.priceTv);
            rmb = itemView.findViewById(R.id.rmb);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            numTv = itemView.findViewById(R.id.numTv);
        }


        @Override
        void setData(Object o, int position) {
            // The cast holds because onBindViewHolder only passes elements of the FenLeiBoxBean
            // list.
            FenLeiBoxBean bean = (FenLeiBoxBean) o;

            String price = bean.getPrice();
            String name = bean.getName();
            String subheading = bean.getSubheading();
            String price_selling = bean.getPrice_selling();

            tvName.setText(name);
            tvContent.setText(subheading);
            // The tip block shows only when attribute is exactly the string "1"; any other value,
            // null included, makes it INVISIBLE, which keeps its space in the layout, unlike GONE.
            if("1".equals(bean.getAttribute())){
                tipLayout.setVisibility(View.VISIBLE);
            }else{
                tipLayout.setVisibility(View.INVISIBLE);
            }

            // The prefix text and the selling price are set on every bind, so recycled cards never
            // keep another product's values.
            bfb.setText(bean.getTips_name_prefix());
            priceTv.setText(price_selling);

            tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
            tvPrice1.setText(price);
            // The market price gets a yuan prefix, so 99 shows as "¥99".
            tvPrice2.setText("¥"+ bean.getPrice_market());
            // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing;
            // it is reapplied on every bind.
            tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Appends the suffix to the count, so a sales count of 12 shows as "12人已购".
            numTv.setText(bean.getSales_count()+"人已购");
            // Loads the cover into the rounded image view through GlideLoadUtils.
            utils.loadImage(bean.getCover(), ivGoodsImg, true);

            llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time and may still be null, in which case the
                    // tap is dropped.
                    if (listener != null) {
                        listener.onRecyclerItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Base holder whose setData does nothing, so a subclass that does not override it binds
     * nothing.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object o, int position) {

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
