/*
 * Lists YuanQiDuiHuanGoodsBean goods in a RecyclerView, with every row bound the same way.
 * onBindViewHolder fills the holder from the bean at the position: cover, name, raw_price as the
 * main figure and the market price struck through. It also sets a sales count and a fixed unit
 * icon and label, and hides the rmb view. Tapping a row opens GoodsDetailActivity with the bean's
 * id and a "type" extra fixed at "3".
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.YuanQiDuiHuanGoodsBean;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class YuanQiGoodsAdapter extends RecyclerView.Adapter<YuanQiGoodsAdapter.MyViewHolder> {
    private Activity context;
    private GlideLoadUtils utils;
    private  ArrayList<YuanQiDuiHuanGoodsBean> goodsBeans;
    public YuanQiGoodsAdapter(Activity context,  ArrayList<YuanQiDuiHuanGoodsBean> goodsBeans) {
        this.context = context;
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zhihuangoods_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final YuanQiDuiHuanGoodsBean bean = goodsBeans.get(i);
        // The image loads through a GlideLoadUtils built from the activity for this bind.
        new GlideLoadUtils(context).loadImage(bean.getCover(), myViewHolder.ivGoodsImg, true);

        myViewHolder.tvName.setText(bean.getName());
        // raw_price is shown as-is, without a currency sign; myiv and typeTv give the unit
        // instead.
        myViewHolder.tvPrice.setText(bean.getRaw_price());
        // The market price gets the "¥" prefix, so "99" shows as "¥99".
        myViewHolder.tvPrice1.setText("¥"+bean.getPrice_market());
        // The size is given in dp, so it scales with screen density but not with the user's font
        // scale.
        myViewHolder.tvPrice1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);//原价
        myViewHolder.tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceRubikRegular());
        // setFlags replaces every existing paint flag with strike-through plus anti-aliasing.
        myViewHolder.tvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        // Appends a fixed label to the sales count, so 40 shows as "40" followed by the label.
        myViewHolder.numTv.setText(bean.getSales_count()+"人兑换");
        myViewHolder.myiv.setImageResource(R.mipmap.yuanqi);//喜气
        myViewHolder.typeTv.setText("喜气");
        myViewHolder.rmb.setVisibility(View.GONE);

        // A new listener on each bind captures the final bean, so a tap always opens the item this
        // row currently shows.
        myViewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("id",bean.getId());
                // The type extra is the same constant for every row this adapter binds.
                intent.putExtra("type","3");
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_layout;
        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        LinearLayout priceLayout;
        TextView tvPrice;
        TextView tvPrice1;
        TextView numTv;
        ImageView myiv;
        TextView typeTv;
        TextView rmb;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            numTv = itemView.findViewById(R.id.numTv);
            myiv = itemView.findViewById(R.id.myiv);
            typeTv = itemView.findViewById(R.id.typeTv);
            rmb = itemView.findViewById(R.id.rmb);
        }
    }
}
