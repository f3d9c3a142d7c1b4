/*
 * RecyclerView adapter for a list of FenLeiBean names, where the bean's isCheck flag picks between
 * two styles. A checked row is black, 16dp and bold with its bar visible. Any other row is
 * text_color_333, 15dp and normal with the bar gone. Taps pass the bound position to the OperateIF
 * given in the constructor. Selection lives only in the beans' isCheck flags, which this adapter
 * reads but never writes.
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

import com.calrelia.mall.R;
import com.calrelia.mall.bean.FenLeiBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class FenLeiAdapter extends RecyclerView.Adapter<FenLeiAdapter.MyViewHolder> {
    private ArrayList<FenLeiBean> goodsBeans;

    private Activity context;
    private GlideLoadUtils utils;
    /**
     * Callback for row taps; it is called without a null check, so a non-null value must be passed
     * in.
     */
    private OperateIF operateIF;

    public FenLeiAdapter(Activity context, ArrayList<FenLeiBean> goodsBeans, OperateIF operateIF) {
        this.context = context;
        this.utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operateIF = operateIF;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_fenlei_item, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        FenLeiBean bean = goodsBeans.get(position);
        holder.text.setText(bean.getName());
        // This typeface is set again in both branches below, with an explicit BOLD or NORMAL
        // style.
        holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian());

        // Every property set in one branch (color, size, style, bar visibility) is also set in the
        // other, so a recycled holder never keeps the previous row's checked look.
        if(bean.isCheck){
            holder.text.setTextColor(context.getResources().getColor(R.color.black));
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.BOLD);
            holder.bar.setVisibility(View.VISIBLE);

        }else{
            holder.text.setTextColor(context.getResources().getColor(R.color.text_color_333));
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            holder.bar.setVisibility(View.GONE);
            holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian(), Typeface.NORMAL);
        }

        // Rebinding replaces the listener, so the position handed to choice is the one this holder
        // was last bound to.
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateIF.choice(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    /**
     * Finds its three views once at creation; onBindViewHolder then only writes to them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View ll_layout;
        TextView text;
        View bar;


        public MyViewHolder(View itemView) {
            super(itemView);

            ll_layout = itemView.findViewById(R.id.ll_layout);
            text = itemView.findViewById(R.id.text);
            bar = itemView.findViewById(R.id.bar);
        }
    }


    public interface OperateIF{
        void choice(int position);
    }
}
