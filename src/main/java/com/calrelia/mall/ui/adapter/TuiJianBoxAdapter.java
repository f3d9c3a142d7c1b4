/*
 * Shows FenLeiBoxBean boxes in a RecyclerView, with the row logic living in the holder rather than
 * the adapter. onBindViewHolder only hands the bean at the position to MyViewHolder.setData, which
 * overrides an empty hook on BaseViewHolder. setData fills the name, subheading, prices, sales
 * count and the optional tip and mark badges. It also loads the cover and wires a click that opens
 * BoxDetailActivity with the bean's id. Typefaces that never change are applied once, when the
 * holder is built.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.FenLeiBoxBean;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class TuiJianBoxAdapter extends RecyclerView.Adapter<TuiJianBoxAdapter.MyViewHolder> {
    private Activity context;
    private ArrayList<FenLeiBoxBean> list;
    private GlideLoadUtils utils;

    public TuiJianBoxAdapter(Activity context, ArrayList<FenLeiBoxBean> list) {
        this.context = context;
        this.list = list;
        utils = new GlideLoadUtils(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_flbox_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // The position is passed along, although MyViewHolder.setData does not read it.
        myViewHolder.setData(list.get(i),i);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends BaseViewHolder {
        private LinearLayout rlLayout;
        private RelativeLayout llLayout;
        private RelativeLayout tipLayout2;
        private RelativeLayout tipLayout;
        private TextView tipTv;
        private CustomRoundAngleImageView ivGoodsImg;
        private TextView tvName;
        private TextView tvContent;
        private RelativeLayout priceLayout;
        private ImageView yy;
        private TextView bfb;
        private TextView tipTv2;
        private TextView tipTv3;
        private TextView tipTv4;
        private TextView priceTv;
        private TextView rmb;
        private TextView tvPrice1;
        private TextView tvPrice2;
        private TextView numTv;

        /**
         * Each view is found once per inflation. The face on the three tip TextViews is set here
         * rather than in setData because it never depends on the bean.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rlLayout = itemView.findViewById(R.id.rl_layout);
            llLayout = itemView.findViewById(R.id.ll_layout);
            tipLayout2 = itemView.findViewById(R.id.tipLayout2);
            tipLayout = itemView.findViewById(R.id.tipLayout);
            tipTv = itemView.findViewById(R.id.tipTv);
            tipTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            yy = itemView.findViewById(R.id.yy);
            bfb = itemView.findViewById(R.id.bfb);
            tipTv2 = itemView.findViewById(R.id.tipTv2);
            tipTv3 = itemView.findViewById(R.id.tipTv3);
            tipTv4 = itemView.findViewById(R.id.tipTv4);
            priceTv = itemView.findViewById(R.id.priceTv);
            rmb = itemView.findViewById(R.id.rmb);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            numTv = itemView.findViewById(R.id.numTv);
            tipTv3.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
            tipTv4.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        }

        @Override
        void setData(Object data, final int position) {
            // The cast relies on onBindViewHolder passing an element of the FenLeiBoxBean list.
            FenLeiBoxBean bean = (FenLeiBoxBean) data;

            String price = bean.getPrice();//原价
            String name = bean.getName();
            String subheading = bean.getSubheading();
            String  price_selling = bean.getPrice_selling();//售价
            tvName.setText(name);
            tvContent.setText(subheading);

            // Comparing against the literal first makes a null attribute fall through to the
            // hidden branch instead of throwing.
            if ("1".equals(bean.getAttribute())){
                tipLayout.setVisibility(View.VISIBLE);
            }else {
                tipLayout.setVisibility(View.GONE);
            }

            bfb.setText(bean.getTips_name_prefix());
            priceTv.setText(price_selling);

            tvPrice1.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
            // tvPrice1 shows the price field without a currency sign. tvPrice2 below adds "¥" to
            // the market price, so "59" shows as "¥59" struck through.
            tvPrice1.setText(price);

            tvPrice2.setText("¥"+bean.getPrice_market());
            // setFlags replaces the paint's existing flags with strike-through and anti-aliasing
            // only.
            tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            // Appends a fixed label to the sales count, so 8 shows as "8" followed by the label.
            numTv.setText(bean.getSales_count()+"人已购");

            // TextUtils.isEmpty treats null and "" alike. INVISIBLE rather than GONE keeps the
            // badge's space, and the mark texts keep their earlier values while hidden.
            if (TextUtils.isEmpty(bean.getMarks_name())){
                tipLayout2.setVisibility(View.INVISIBLE);
            }else {
                tipLayout2.setVisibility(View.VISIBLE);
                tipTv3.setText(bean.getMarks_name());
                tipTv4.setText(bean.getMarks_en_name());
            }

            // Builds a GlideLoadUtils from the activity on each bind to load the cover.
            new GlideLoadUtils(context).loadImage(bean.getCover(), ivGoodsImg,true);

            // The listener is replaced on every bind, so a tap always uses the bean this holder
            // currently shows.
            llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BoxDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Base holder whose setData does nothing. Subclasses override it so the adapter can bind any
     * holder through one call.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder{
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        void setData(Object data, int position){

        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onRecyclerItemClick(int position);
    }
}
