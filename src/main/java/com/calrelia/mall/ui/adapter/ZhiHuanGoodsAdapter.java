/*
 * Shows a list of GoodsBean items in a RecyclerView. Each row gets the cover image, the name, two
 * price texts in their own fonts and a sales count. A tap on the row's container hands that row's
 * bean to the OperationIF passed in. The adapter keeps the caller's list by reference, so the
 * caller must call a notify method after changing it.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.GoodsBean;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class ZhiHuanGoodsAdapter extends RecyclerView.Adapter<ZhiHuanGoodsAdapter.MyViewHolder> {

    private Activity context;
    private GlideLoadUtils utils;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly, so positions
     * follow whatever the caller last put in it.
     */
    private ArrayList<GoodsBean> goodsBeans;
    private OperationIF operationIF;

    public ZhiHuanGoodsAdapter(Activity context, ArrayList<GoodsBean> goodsBeans, OperationIF operationIF) {
        this.context = context;
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operationIF = operationIF;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent; the RecyclerView attaches the view itself later.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_zhihuangoods_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Declared final so the listener created below can reach it. Each bind replaces the
        // previous listener, so a recycled row reports the item it currently shows.
        final GoodsBean bean = goodsBeans.get(i);
        new GlideLoadUtils(context).loadImage(bean.getCover(), myViewHolder.ivGoodsImg, false);
        myViewHolder.tvName.setText(bean.getName());

        myViewHolder.tvPrice.setText(bean.getRough_price());
        myViewHolder.tvPrice.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        myViewHolder.tvPrice1.setText(bean.getPrice_selling());
        myViewHolder.tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        // The bean's sales count followed by a fixed text suffix.
        myViewHolder.numTv.setText(bean.getStock_sales() + "人兑换");
        myViewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationIF.toDetail(bean);
            }
        });

    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        LinearLayout priceLayout;
        TextView tvPrice;
        TextView tvPrice1;
        TextView numTv;
        LinearLayout ll_layout;
        TextView typeTv;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            numTv = itemView.findViewById(R.id.numTv);
            typeTv = itemView.findViewById(R.id.typeTv);
            // The label font is set once per holder because it does not depend on the bound item;
            // onBindViewHolder never sets this label's text.
            typeTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        }
    }

    /**
     * Callback the hosting screen implements to open a goods detail page for the tapped bean.
     */
    public interface OperationIF {
        public void toDetail(GoodsBean bean);
    }
}
