/*
 * Lists favourited goods from ShouCangBean rows, drawing each good's cover, name and a price whose
 * form depends on the good's data type. Type "1" shows a selling price with a currency sign, while
 * types "2" and "3" show a labelled badge and a different price field. A heart icon reflects the
 * row's status. Tapping the heart reports the position through OperationIF.cancle; the adapter
 * leaves the list unchanged, so the caller acts and refreshes.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.ShouCangBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MyShouCangAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<ShouCangBean> beans;
    private GlideLoadUtils utils;
    private OperationIF operationIF;

    /**
     * The GlideLoadUtils instance is built once here and reused for every row's cover image.
     */
    public MyShouCangAdapter(Activity context, ArrayList<ShouCangBean> beans, OperationIF operationIF) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        this.operationIF = operationIF;
        utils = new GlideLoadUtils(context);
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

    public interface OperationIF {
        void cancle(int positon);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Reuses the holder stored in a recycled view's tag, so findViewById runs only when a row
        // is first inflated.
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_shoucang, null);
            holder.iv = view.findViewById(R.id.iv);
            holder.gnameTv = view.findViewById(R.id.gnameTv);
            holder.ysIv = view.findViewById(R.id.ysIv);
            holder.priceTv = view.findViewById(R.id.priceTv);
            holder.likeIv = view.findViewById(R.id.likeIv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShouCangBean bean = beans.get(position);
        utils.loadImage(bean.getShopGood().getCover(), holder.iv, true);
        holder.gnameTv.setText(bean.getShopGood().getName());
        // Each type sets both the badge visibility and the price text because rows are recycled.
        // For "1", a selling price of 59 shows as "¥59" in the Rubik Medium face.
        if ("1".equals(bean.getShopGood().getData_type())) {
            holder.ysIv.setVisibility(View.GONE);
            holder.priceTv.setText("¥" + bean.getShopGood().getPrice_selling());
            holder.priceTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        } else if ("2".equals(bean.getShopGood().getData_type())) {
            holder.ysIv.setVisibility(View.VISIBLE);
            holder.ysIv.setText("喜豆");
            holder.priceTv.setText(bean.getShopGood().getRough_price());
        } else {
            if ("3".equals(bean.getShopGood().getData_type())) {
                holder.ysIv.setVisibility(View.VISIBLE);
                holder.ysIv.setText("喜气");
                holder.priceTv.setText(bean.getShopGood().getRaw_price());
            }
        }
        // The badge typeface is applied on every bind, whether or not the badge is visible.
        holder.ysIv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        // Only status "1" counts as liked; any other value, including null, shows the unfilled
        // heart.
        if ("1".equals(bean.getStatus())) {
            holder.likeIv.setImageResource(R.mipmap.like);
        } else {
            holder.likeIv.setImageResource(R.mipmap.like_false);
        }
        // Position is captured per bind, and the listener is replaced on each rebind, so a tap
        // reports the row the view currently shows.
        holder.likeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationIF.cancle(position);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView iv;
        TextView gnameTv, priceTv, ysIv;
        ImageView likeIv;
    }
}
