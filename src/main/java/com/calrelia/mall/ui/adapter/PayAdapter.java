/*
 * Lists payment methods in a RecyclerView, each row showing an icon, a name, a tick or empty mark
 * from the bean's choice flag, and an optional tip. Tapping a row reports its position to the
 * listener registered through setOnItemClickListener. The adapter itself does not change which
 * method is chosen, so the caller updates the beans' choice flags and refreshes. The divider under
 * the last row is hidden.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.PayMethodBean;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<PayMethodBean> beans;
    /**
     * Starts null, so setOnItemClickListener must be called before any row is tapped; the click
     * handler calls it without a check.
     */
    public OnItemClickListener listener = null;

    public PayAdapter(Activity context, ArrayList<PayMethodBean> beans) {
        this.context = context;
        this.beans = beans;
        AppUtils.showLog("orderConfirmBean.getPay_type()=" + beans.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Rows are inflated with no parent, so the item root's layout attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_pay_item, null));
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        PayMethodBean bean = beans.get(position);
        new GlideLoadUtils(context).loadImage(bean.getIco(), holder.iv, false);
        holder.tv.setText(bean.getPay_name());

        AppUtils.showLog("11111");
        if (bean.isChoice()) {
            holder.checkIv.setImageResource(R.mipmap.choice);
        } else {
            holder.checkIv.setImageResource(R.mipmap.nochoice);
        }
        // A null or empty tip hides zhe_tv, so only methods with tip text show it.
        if (!TextUtils.isEmpty(bean.getTips())) {
            holder.zhe_tv.setVisibility(View.VISIBLE);
            holder.zhe_tv.setText(bean.getTips());
        } else {
            holder.zhe_tv.setVisibility(View.GONE);
        }
        // Hides the divider only on the final row: with three methods, only position 2 loses it,
        // and every other row shows it.
        if (position == beans.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // The whole row, not just the check mark, is the tap target.
        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecyclerItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Logs the size each time the RecyclerView asks for the count.
        AppUtils.showLog("getItemCount=" + beans.size());
        return beans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onRecyclerItemClick(int position);
    }


    /**
     * Holds the row's views, found once when the holder is created and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv, checkIv;
        TextView tv, zhe_tv, line;
        View mainlayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tv = view.findViewById(R.id.tv);
            zhe_tv = view.findViewById(R.id.zhe_tv);
            checkIv = view.findViewById(R.id.checkIv);
            line = view.findViewById(R.id.line);
            mainlayout = view.findViewById(R.id.mainlayout);
        }
    }
}
