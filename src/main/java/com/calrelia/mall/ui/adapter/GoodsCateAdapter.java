/*
 * Lays out CateBean categories in a RecyclerView whose rows each hold two items, with the first
 * column filled top to bottom before the second. getItemCount reports the number of rows, which is
 * half the list rounded up. onBindViewHolder puts the item at the row index in the left column and
 * the item at (row count + row index) in the right one. A tap on either column's image or name
 * goes to OperateIF.toFenLei with the bean shown in that column.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class GoodsCateAdapter extends RecyclerView.Adapter<GoodsCateAdapter.MyViewHolder> {
    /**
     * Holds one row's views: iv and tv for the left column, iv2 and tv2 for the right.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llLayout;
        public ImageView iv;
        public TextView tv;
        public ImageView iv2;
        public TextView tv2;
        public MyViewHolder(View itemView) {
            super(itemView);
            llLayout = itemView.findViewById(R.id.ll_layout);
            iv = itemView.findViewById(R.id.iv);
            tv = itemView.findViewById(R.id.tv);
            iv2 = itemView.findViewById(R.id.iv2);
            tv2 = itemView.findViewById(R.id.tv2);
        }
    }
    /**
     * Supplied by the host to react when a category in either column is tapped.
     */
    public interface OperateIF {
        void toFenLei(CateBean goodsBean);
    }
    private OperateIF operateIF;
    private Activity context;
    private GlideLoadUtils utils;
    /**
     * The constructor replaces this with the caller's list, and every count and index below reads
     * that list directly.
     */
    private ArrayList<CateBean> goodsBeans = new ArrayList<>();
    public GoodsCateAdapter(Activity context, ArrayList<CateBean> goodsBeans, OperateIF operateIF) {
        this.context = context;
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operateIF = operateIF;
    }
    @Override
    public GoodsCateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsCateAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_goods_fenlei_item2, null));
    }
    @Override
    public void onBindViewHolder(GoodsCateAdapter.MyViewHolder holder, final int position) {
        // The left column always shows the item whose index equals the row position.
        final CateBean goodsBean = goodsBeans.get(position);
        GlideLoadUtils utils = new GlideLoadUtils(context);
        utils.loadImage(goodsBean.getCover(), holder.iv,false);
        holder.tv.setText(goodsBean.getName());
        // c is the number of rows; the second column shows the item at c + position
        int c;
        // Rows are half the list, rounded up. With 5 items c = 3, so row 0 pairs items 0 and 3,
        // row 1 pairs 1 and 4, and row 2 pairs item 2 with index 5, which is past the end.
        if (goodsBeans.size() % 2 == 0) {
            c = goodsBeans.size() / 2;
        } else {
            c = goodsBeans.size() / 2 + 1;
        }
        // Only an odd-sized list leaves the last row without a right item. Both right views are
        // set VISIBLE here because a recycled holder may have been hidden by an earlier bind.
        if (c + position < goodsBeans.size()) {
            CateBean bean2 = goodsBeans.get(c + position);
            holder.iv2.setVisibility(View.VISIBLE);
            holder.tv2.setVisibility(View.VISIBLE);
            utils.loadImage(bean2.getCover(), holder.iv2,false);
            holder.tv2.setText(bean2.getName());
        } else {
            // INVISIBLE rather than GONE keeps the right column's space in the layout.
            holder.iv2.setVisibility(View.INVISIBLE);
            holder.tv2.setVisibility(View.INVISIBLE);
        }
        // Each of the four listeners checks the clicked view's id: iv and tv report the left bean,
        // and iv2 and tv2 report the right one. The right branch uses the same bounds check as the
        // binding above. The listeners are replaced on every bind so they capture this row's
        // position and c.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv || view.getId() == R.id.tv) {
                    operateIF.toFenLei(goodsBean);
                } else if (view.getId() == R.id.iv2 || view.getId() == R.id.tv2) {
                    if ((c + position) < goodsBeans.size()) {
                        operateIF.toFenLei(goodsBeans.get(c + position));
                    }
                }
            }
        });
        // A tap on the right image takes the iv2 branch, which re-checks the index so that an
        // empty right slot reports nothing.
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv || view.getId() == R.id.tv) {
                    operateIF.toFenLei(goodsBean);
                } else if (view.getId() == R.id.iv2 || view.getId() == R.id.tv2) {
                    if ((c + position) < goodsBeans.size()) {
                        operateIF.toFenLei(goodsBeans.get(c + position));
                    }
                }
            }
        });
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv || view.getId() == R.id.tv) {
                    operateIF.toFenLei(goodsBean);
                } else if (view.getId() == R.id.iv2 || view.getId() == R.id.tv2) {
                    if ((c + position) < goodsBeans.size()) {
                        operateIF.toFenLei(goodsBeans.get(c + position));
                    }
                }
            }
        });
        holder.tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv || view.getId() == R.id.tv) {
                    operateIF.toFenLei(goodsBean);
                } else if (view.getId() == R.id.iv2 || view.getId() == R.id.tv2) {
                    if ((c + position) < goodsBeans.size()) {
                        operateIF.toFenLei(goodsBeans.get(c + position));
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Same rounding as c: an empty list gives 0 rows, 4 items give 2, and 5 items give 3 with
        // the last row half filled.
        if (goodsBeans.size() % 2 == 0) {
            return goodsBeans.size() / 2;
        } else {
            return goodsBeans.size() / 2 + 1;
        }
    }
}
