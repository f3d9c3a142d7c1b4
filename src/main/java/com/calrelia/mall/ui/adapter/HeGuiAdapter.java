/*
 * Shows BoxOpenGoodsBean goods in a list, each row with a cover, name, quantity, two prices, an
 * optional mark badge and a selected or unselected icon. getView recycles rows through a
 * ViewHolder stored in the view's tag. Because a recycled row keeps the previous bean's
 * visibility, every toggled view gets its visibility set in both branches. The bean's type decides
 * whether the mhContent block or the spec text is shown, and manghe_type_id decides whether fuliTv
 * appears. Tapping the name opens BoxGoodsDetailActivity for that goods id.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.ui.activity.box.BoxGoodsDetailActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class HeGuiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<BoxOpenGoodsBean> beans=new ArrayList<>();
    private GlideLoadUtils utils;
    OperateIF operateIF;

    public HeGuiAdapter(Activity context, ArrayList<BoxOpenGoodsBean> beans,OperateIF operateIF) {
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.beans=beans;
        utils=new GlideLoadUtils(context);
        this.operateIF=operateIF;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    public interface OperateIF{
        public void choice(int position,BoxOpenGoodsBean bean);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // With no recycled view, the row is inflated and all fourteen child views are looked up
        // once and cached in the tag.
        if (null==convertView){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.adapter_hegui_item,null);
            holder.nameTv=convertView.findViewById(R.id.nameTv);
            holder.moneyTv=convertView.findViewById(R.id.moneyTv);
            holder.orderNoTv =convertView.findViewById(R.id.orderNoTv);
            holder.numTv =convertView.findViewById(R.id.numTv);
            holder.iv =convertView.findViewById(R.id.iv);
            holder.fuliTv =convertView.findViewById(R.id.fuliTv);
            holder.choiceIv =convertView.findViewById(R.id.choiceIv);
            holder.typeTv =convertView.findViewById(R.id.typeTv);
            holder.typeIv =convertView.findViewById(R.id.typeIv);
            holder.typeLayout =convertView.findViewById(R.id.typeLayout);
            holder.rmb =convertView.findViewById(R.id.rmb);
            holder.mhContent =convertView.findViewById(R.id.mhContent);
            holder.guige =convertView.findViewById(R.id.guige);
            holder.moneyTv2 =convertView.findViewById(R.id.moneyTv2);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        final BoxOpenGoodsBean bean=beans.get(i);
        holder.moneyTv.setText(bean.getExchange_rough());
        holder.nameTv.setText(bean.getGoods_name());
        // The quantity gets an x prefix, so 3 is shown as x3.
        holder.numTv.setText("x" + bean.getQuantity());
        // An empty or null mark image hides the whole badge layout; otherwise the badge icon and
        // mark name are filled in. Both branches log the mark image and goods name.
        if (TextUtils.isEmpty(bean.getMark_image())){
            AppUtils.showLog(bean.getMark_image()+"哈哈图片222"+bean.getGoods_name());
            holder.typeLayout.setVisibility(View.GONE);
        }else{
            AppUtils.showLog(bean.getMark_image()+"哈哈图片"+bean.getGoods_name());
            holder.typeLayout.setVisibility(View.VISIBLE);
            utils.loadImage(bean.getMark_image(),holder.typeIv,false);
            holder.typeTv.setText(bean.getMark_name());
        }

        // Comparing with "1".equals means a null type falls to the else branch. That branch hides
        // mhContent and shows the spec text only when it is non-empty.
        if ("1".equals(bean.getType())){
            holder.mhContent.setVisibility(View.VISIBLE);
            holder.guige.setVisibility(View.GONE);
        }else{
            holder.mhContent.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getSpec_info())){
                holder.guige.setVisibility(View.GONE);
            }else{
                holder.guige.setVisibility(View.VISIBLE);
                holder.guige.setText(bean.getSpec_info());
            }

        }

        // The icon only mirrors the bean's isChoice flag; nothing in this adapter changes that
        // flag.
        if (bean.isChoice()){
            holder.choiceIv.setImageResource(R.mipmap.choice_yellow);
        }else{
            holder.choiceIv.setImageResource(R.mipmap.nochoice);
        }
        // The open time is written even though both branches below hide this view.
        holder.orderNoTv.setText("开盒时间："+bean.getCreate_at());
        // The cover is loaded with the flag true, whereas the mark icon above passes false.
        utils.loadImage(bean.getGoods_cover(),holder.iv,true);
        // equals is called on getManghe_type_id, so it must not be null. With "2", fuliTv shows
        // and orderNoTv stays INVISIBLE, keeping its space. Any other value removes both views
        // with GONE.
        if (bean.getManghe_type_id().equals("2")) {
            holder.fuliTv.setVisibility(View.VISIBLE);
            holder.orderNoTv.setVisibility(View.INVISIBLE);
        }else{
            holder.fuliTv.setVisibility(View.GONE);
            holder.orderNoTv.setVisibility(View.GONE);
        }
        // The same bold typeface is applied to the currency sign and both prices on every bind,
        // whether the row is new or recycled.
        holder.rmb.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        holder.moneyTv2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        holder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        // moneyTv2 holds the market price, while moneyTv above shows the exchange value.
        holder.moneyTv2.setText(bean.getGoods_price_market());
        // Replaced per bind so it captures this row's bean. The detail screen receives the goods
        // id under the key "id".
        holder.nameTv.setOnClickListener(v -> {
            //商品详情
            Intent intent = new Intent(context, BoxGoodsDetailActivity.class);
            intent.putExtra("id", bean.getGoods_id());
            context.startActivity(intent);
        });
        return convertView;
    }
    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder{
        TextView moneyTv;
        TextView nameTv;
        TextView orderNoTv;
        TextView numTv;
        TextView fuliTv;
        ImageView iv;
        ImageView choiceIv;
        TextView typeTv;
        ImageView typeIv;
        View typeLayout;
        TextView guige;
        TextView rmb;
        TextView moneyTv2;
        View mhContent;
    }
}
