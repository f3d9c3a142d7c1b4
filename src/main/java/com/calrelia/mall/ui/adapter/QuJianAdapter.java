/*
 * Shows a list of QuJianBean values as text entries in a RecyclerView. Each entry is drawn in a
 * dedicated typeface and coloured by the bean's isCheck flag. Tapping an entry passes the whole
 * bean to OperateIF.getQuJianData. The adapter never changes isCheck itself, so the caller updates
 * the flags and refreshes to move the highlight.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.QuJianBean;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class QuJianAdapter extends RecyclerView.Adapter<QuJianAdapter.MyViewHolder> {
    private Activity context;
    private ArrayList<QuJianBean> goodsBeans;
    private GlideLoadUtils utils;
    private OperateIF operateIF;

    public QuJianAdapter(Activity context, ArrayList<QuJianBean> goodsBeans, OperateIF operateIF) {
        this.context = context;
        utils = new GlideLoadUtils(context);
        this.goodsBeans = goodsBeans;
        this.operateIF = operateIF;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows are inflated with no parent, so the item root's layout attributes are not resolved
        // against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_qujian_item, null));
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        final QuJianBean bean = goodsBeans.get(i);

        holder.text.setText(bean.getValue());
        holder.text.setTypeface(TypeFaceUtil.getTypeFaceQuJian());
        // Selected entries use the qujian_c colour and others use qujian_n. One of the two
        // branches runs on every bind, so a recycled holder never keeps the previous entry's
        // colour.
        if (bean.isCheck) {
            holder.text.setTextColor(context.getResources().getColor(R.color.qujian_c));
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.qujian_n));
        }
        // The bean is captured at bind time, so a tap reports the item the holder was last bound
        // to.
        holder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showLog("1111点击了");
                operateIF.getQuJianData(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsBeans.size();
    }

    public interface OperateIF {
        void getQuJianData(QuJianBean bean);
    }

    /**
     * Caches the text view and the clickable layout once per holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View ll_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_layout = itemView.findViewById(R.id.ll_layout);
            text = itemView.findViewById(R.id.text);
        }
    }
}
