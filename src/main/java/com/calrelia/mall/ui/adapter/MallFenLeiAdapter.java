/*
 * A RecyclerView adapter for a strip of categories. Each CateBean's isCheck flag picks the
 * selected style (white, 16dip, bold, bar shown) or the unselected style (15dip, normal weight,
 * bar hidden). A tap only reports the position through OperateIF.choice. The adapter never changes
 * isCheck itself, so the caller must update the flags and notify the adapter before the style
 * changes.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.CateBean;
import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class MallFenLeiAdapter extends RecyclerView.Adapter<MallFenLeiAdapter.MyViewHolder> {
    private Activity context;
    private ArrayList<CateBean> goodsBeans;
    private GlideLoadUtils utils;

    public MallFenLeiAdapter(Activity context, ArrayList<CateBean> goodsBeans, OperateIF operateIF) {
        super();
        this.context = context;
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operateIF = operateIF;
    }

    /**
     * Called from every row tap without a null check, so the constructor must be given a real
     * instance.
     */
    private OperateIF operateIF;

    public interface OperateIF {
        void choice(int pos);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the item root is created without layout params from the
        // RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_mallfenlei_item, null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        CateBean bean = goodsBeans.get(position);
        holder.text.setText(bean.getName());
        // The plain typeface set here is replaced in both branches below by the same font with an
        // explicit style.
        holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        if (bean.isCheck) {
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            // Both branches set color, size, bar visibility and style, so a holder that was bold
            // for a checked item does not stay bold when it is rebound to an unchecked one.
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.BOLD);
            holder.bar.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.picture_color_f0));
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            holder.bar.setVisibility(View.GONE);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.NORMAL);
        }

        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position this holder was bound at, which is captured when
                // onBindViewHolder runs.
                operateIF.choice(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    /**
     * Looks up the three child views once per holder, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View bar,ll_layout;
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_layout=itemView.findViewById(R.id.ll_layout);
            text=itemView.findViewById(R.id.text);
            bar=itemView.findViewById(R.id.bar);
        }
    }
}
