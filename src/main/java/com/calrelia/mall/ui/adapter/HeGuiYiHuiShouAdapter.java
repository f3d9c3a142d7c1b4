/*
 * Shows a caller-owned list of goods that have already been recycled as read-only rows: name,
 * amount, quantity, order number, the recovery result and an optional mark badge. As in the other
 * list adapters here, getView caches the children in a ViewHolder kept in the row tag and rebinds
 * every field on each call. Only the cover image reacts to taps, and it opens
 * BoxGoodsDetailActivity with the goods id. There is no callback back to the caller.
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
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class HeGuiYiHuiShouAdapter extends BaseAdapter {
    private ArrayList<BoxOpenGoodsBean> beans;
    private LayoutInflater inflater;
    private GlideLoadUtils utils;
    private Activity context;

    public HeGuiYiHuiShouAdapter(Activity context, ArrayList<BoxOpenGoodsBean> beans) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        utils = new GlideLoadUtils(context);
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
        // The raw position is used as the id, so ids follow the slot and not the bean.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child lookups happen only when a row is first inflated. Reused rows take the holder from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_hegui_yhs_item, null);
            holder.rightLayout = convertView.findViewById(R.id.rightLayout);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.orderNoTv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
            holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            holder.typeIv = (ImageView) convertView.findViewById(R.id.typeIv);
            holder.typeLayout = convertView.findViewById(R.id.typeLayout);
            holder.tipTv = (TextView) convertView.findViewById(R.id.tipTv);
            holder.tipTv2 = (TextView) convertView.findViewById(R.id.tipTv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BoxOpenGoodsBean bean = beans.get(position);
        // The amount is shown with a yuan sign in front, and both number views get their font
        // again on every bind.
        holder.moneyTv.setText("¥" + bean.getGoods_amount());
        holder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        holder.tipTv2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        holder.nameTv.setText(bean.getGoods_name());
        holder.numTv.setText("x" + bean.getQuantity());
        holder.orderNoTv.setText("订单编号：" + bean.getOrder_no());
        // recovery_type "1" labels the result as balance. Any other value, including null, gets
        // the other label. The constant-first equals keeps a null type from throwing.
        if("1".equals(bean.getRecovery_type())){
            holder.tipTv.setText("回收获得余额：");
        }else{
            holder.tipTv.setText("回收获得喜豆：");
        }
        // The same raw recovery_amount is shown whichever label was chosen.
        holder.tipTv2.setText(bean.getRecovery_amount());
        // A null or empty mark image hides the badge. Otherwise the badge image and name are
        // loaded and shown.
        if (TextUtils.isEmpty(bean.getMark_image())) {
            holder.typeLayout.setVisibility(View.GONE);
        } else {
            holder.typeLayout.setVisibility(View.VISIBLE);
            utils.loadImage(bean.getMark_image(), holder.typeIv, false);
            holder.typeTv.setText(bean.getMark_name());
        }
        utils.loadImage(bean.getGoods_cover(), holder.iv, true);

        // Made on every bind so that it captures the bean at this position; setting it again on iv
        // replaces the listener from a recycled row's earlier binding.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv) {
                    Intent intent = new Intent(context, BoxGoodsDetailActivity.class);
                    intent.putExtra("id", bean.getGoods_id());
                    context.startActivity(intent);
                }
            }
        };

        holder.iv.setOnClickListener(listener);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTv, moneyTv, orderNoTv, tipTv, tipTv2, numTv, typeTv;
        ImageView iv, typeIv;
        View typeLayout, rightLayout;
    }
}
