/*
 * Binds a list of SearchBean search results to RecyclerView rows, choosing one of four row layouts
 * from each bean's data type string, "0" to "3". The adapter holds the activity, the list it was
 * given and one GlideLoadUtils made at construction. onBindViewHolder reads the bean at the
 * position and fills the name and cover. It then switches on the type to decide which price views
 * show and what text they carry. Tapping a row opens a detail activity chosen by the same type
 * string, passing the bean's id.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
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
import com.calrelia.mall.bean.SearchBean;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.ui.activity.shop.GoodsDetailActivity;
import com.calrelia.mall.ui.view.CustomRoundAngleImageView;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    private Activity context;
    private ArrayList<SearchBean> list;
    private GlideLoadUtils utils;
    public SearchAdapter(Activity context, ArrayList<SearchBean> list) {
        this.context = context;
        this.list = list;
        // The image loader is built once here and reused by every bind, so binding a row does not
        // create a new loader.
        utils = new GlideLoadUtils(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is not read, because all four data types share one layout and
        // differ only in what they show or hide.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The list is the one passed to the constructor, so any change to it needs a matching
        // notify call before rows reflect it.
        SearchBean bean = list.get(i);
        myViewHolder.tvName.setText(bean.getName());
        utils.loadImage(bean.getCover(), myViewHolder.ivGoodsImg,true);

        // Both price views get the DIN bold face on each bind, whatever the type, because either
        // one may end up visible.
        myViewHolder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        myViewHolder.tvPrice2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        // A null data type throws here. A type outside "0" to "3" skips every branch, so the row
        // keeps whatever visibility and text its holder last had.
        if (bean.getData_type().equals("0")){
            myViewHolder.tvName.setMaxLines(1);
            myViewHolder.tvName.setMinLines(1);
            myViewHolder.priceLayout.setVisibility(View.VISIBLE);
            myViewHolder.tv_content.setVisibility(View.VISIBLE);
            myViewHolder.priceLayout2.setVisibility(View.GONE);
            myViewHolder.tvPrice1.setVisibility(View.VISIBLE);
            myViewHolder.tvPrice2.setVisibility(View.GONE);

            // Prefixes the currency sign to the price string with no number formatting, so a price
            // of "9.9" shows as "¥9.9".
            myViewHolder.tvPrice1.setText("¥"+bean.getPrice());
            myViewHolder.moneyAreaTv.setText(bean.getPrice_selling());
            // Appends a fixed label to the sales count, so a count of 120 shows as "120" followed
            // by the label.
            myViewHolder.numTv.setText(bean.getSales_count()+"已抽");
            myViewHolder.tv_content.setText(bean.getSubheading());
            // Replaces the plain name set above with the output of Html.fromHtml, so markup in the
            // name is rendered for type "0" only.
            myViewHolder.tvName.setText(Html.fromHtml(bean.getName()+"<font font>"));

        }else if (bean.getData_type().equals("1")){
            // Types "1" to "3" use a two-line name and the second price block. Setting the min and
            // max to the same count gives these rows a name area of fixed height.
            myViewHolder.tvName.setMinLines(2);
            myViewHolder.tvName.setMaxLines(2);
            myViewHolder.priceLayout.setVisibility(View.GONE);
            myViewHolder.tv_content.setVisibility(View.GONE);
            myViewHolder.priceLayout2.setVisibility(View.VISIBLE);
            myViewHolder.tvPrice1.setVisibility(View.GONE);
            myViewHolder.tvPrice2.setVisibility(View.VISIBLE);
            // typeTv is hidden only for this type, while types "2" and "3" show it with a unit
            // label.
            myViewHolder.typeTv.setVisibility(View.GONE);

            myViewHolder.tvPrice2.setText("¥"+bean.getPrice_market());
            // setFlags replaces every flag on the paint, so the market price is drawn struck
            // through and anti-aliased, and any other flag set earlier is cleared.
            myViewHolder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            // Clears the count so a recycled holder does not keep a previous row's count.
            myViewHolder.numTv.setText("");
            myViewHolder.moneyTv.setText("¥"+bean.getPrice_selling());//售價

        }else if (bean.getData_type().equals("2")){
            myViewHolder.tvName.setMinLines(2);
            myViewHolder.tvName.setMaxLines(2);
            myViewHolder.priceLayout.setVisibility(View.GONE);
            myViewHolder.tv_content.setVisibility(View.GONE);
            myViewHolder.priceLayout2.setVisibility(View.VISIBLE);
            myViewHolder.tvPrice1.setVisibility(View.GONE);
            myViewHolder.tvPrice2.setVisibility(View.VISIBLE);
            myViewHolder.typeTv.setVisibility(View.VISIBLE);

            // Type "2" shows rough_price as the main figure and type "3" below shows raw_price,
            // both without the currency sign. In both cases typeTv names the unit.
            myViewHolder.moneyTv.setText(bean.getRough_price());
            myViewHolder.tvPrice2.setText("¥"+bean.getPrice_market());
            myViewHolder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            myViewHolder.numTv.setText(bean.getSales_count()+"兑换");
            myViewHolder.typeTv.setText("喜豆");

        }else if (bean.getData_type().equals("3")){
            myViewHolder.tvName.setMinLines(2);
            myViewHolder.tvName.setMaxLines(2);
            myViewHolder.priceLayout.setVisibility(View.GONE);
            myViewHolder.tv_content.setVisibility(View.GONE);
            myViewHolder.priceLayout2.setVisibility(View.VISIBLE);
            myViewHolder.tvPrice1.setVisibility(View.GONE);
            myViewHolder.tvPrice2.setVisibility(View.VISIBLE);
            myViewHolder.typeTv.setVisibility(View.VISIBLE);

            myViewHolder.moneyTv.setText(bean.getRaw_price());
            myViewHolder.tvPrice2.setText("¥"+bean.getPrice_market());
            myViewHolder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            myViewHolder.numTv.setText(bean.getSales_count()+"兑换");
            myViewHolder.typeTv.setText("喜气");
        }

        // Applied after the branches so the face is set for every type, including rows where
        // typeTv is hidden.
        myViewHolder.typeTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());

        // A new listener is attached on each bind and replaces the old one, so the captured bean
        // is always the one now bound to this holder.
        myViewHolder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getData_type().equals("0")){
                    Intent intent = new Intent(context, BoxDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    context.startActivity(intent);

                }else if (bean.getData_type().equals("1")){
                    Intent intent = new Intent(context, BoxGoodsDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    context.startActivity(intent);

                }else if (bean.getData_type().equals("2")){
                    // Types "2" and "3" open the same goods detail screen and differ only in the
                    // "type" extra, which passes the data type string along.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    intent.putExtra("type","2");
                    context.startActivity(intent);

                }else if (bean.getData_type().equals("3")){
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("id",bean.getId());
                    intent.putExtra("type","3");
                    context.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once per inflation, so later binds reuse them without calling
     * findViewById again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llLayout;
        CustomRoundAngleImageView ivGoodsImg;
        TextView tvName;
        RelativeLayout priceLayout;
        TextView jiazhiTipTv;
        TextView moneyAreaTv;
        LinearLayout priceLayout2;
        TextView moneyTv;
        TextView tvPrice1;
        TextView tvPrice2;
        TextView numTv;
        ImageView adIv;
        TextView typeTv;
        TextView tv_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            llLayout = itemView.findViewById(R.id.ll_layout);
            ivGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            tvName = itemView.findViewById(R.id.tv_name);
            priceLayout = itemView.findViewById(R.id.priceLayout);
            jiazhiTipTv = itemView.findViewById(R.id.jiazhiTipTv);
            moneyAreaTv = itemView.findViewById(R.id.moneyAreaTv);
            priceLayout2 = itemView.findViewById(R.id.priceLayout2);
            tv_content = itemView.findViewById(R.id.tv_content);
            moneyTv = itemView.findViewById(R.id.moneyTv);
            tvPrice1 = itemView.findViewById(R.id.tv_price1);
            tvPrice2 = itemView.findViewById(R.id.tv_price2);
            numTv = itemView.findViewById(R.id.numTv);
            adIv = itemView.findViewById(R.id.adIv);
            typeTv = itemView.findViewById(R.id.typeTv);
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
