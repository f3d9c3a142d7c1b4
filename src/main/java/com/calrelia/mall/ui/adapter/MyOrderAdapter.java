/*
 * Renders MyOrderBean orders by filling goods name, quantity, order number, optional spec text and
 * cover image. The order's status string then decides the status label, its color and which action
 * area is shown. A listener made on each bind serves the copy, pay, logistics, confirm-receipt and
 * cancel controls, dispatching on view id to OperationIF, which receives the row position rather
 * than the bean. Cancelling goes through a confirmation dialog first. Rows reuse a ViewHolder
 * stored in the view tag.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.MyOrderBean;
import com.calrelia.mall.ui.view.dialog.DelTipDialog;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.StringUtil;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    private ArrayList<MyOrderBean> beans;
    private LayoutInflater inflater;
    private Activity context;
    private OperationIF operationIF;
    private GlideLoadUtils utils;

    /**
     * Holds the caller's list by reference and one image loader shared by all rows.
     */
    public MyOrderAdapter(Activity context, ArrayList<MyOrderBean> beans, OperationIF operationIF) {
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
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_myorder_item, null);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.orderNoTv);
            holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.moneyImv = (ImageView) convertView.findViewById(R.id.moneyImv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
            holder.numTv = (TextView) convertView.findViewById(R.id.numTv);
            holder.yfhLayout = (LinearLayout) convertView.findViewById(R.id.yfhLayout);
            holder.kuaidiTv = (TextView) convertView.findViewById(R.id.kuaidiTv);
            holder.copyTv = (TextView) convertView.findViewById(R.id.copyTv);
            holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.payLayout);
            holder.tipTv = (TextView) convertView.findViewById(R.id.tipTv);
            holder.cancleBtn = (TextView) convertView.findViewById(R.id.cancleBtn);
            holder.payBtn = (TextView) convertView.findViewById(R.id.payBtn);
            holder.companyTv = (TextView) convertView.findViewById(R.id.companyTv);
            holder.shLayout = (RelativeLayout) convertView.findViewById(R.id.shLayout);
            holder.ckwlBtn = (TextView) convertView.findViewById(R.id.ckwlBtn);
            holder.qdshBtn = (TextView) convertView.findViewById(R.id.qdshBtn);
            holder.guige2 = (TextView) convertView.findViewById(R.id.guige2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding dereferences getGoods_item() directly, so every order in the list needs a goods
        // item.
        final MyOrderBean bean = beans.get(position);
        holder.nameTv.setText(bean.getGoods_item().getGoods_name());
        holder.numTv.setText("x" + bean.getGoods_item().getQuantity());
        holder.orderNoTv.setText("订单编号：" + bean.getOrder_no());
        // TextUtils.isEmpty treats null and "" alike and hides the spec line in both cases. Both
        // branches set visibility so recycled rows are correct.
        if(TextUtils.isEmpty(bean.getSpec_info())){
            holder.guige2.setVisibility(View.GONE);
        }else {
            holder.guige2.setVisibility(View.VISIBLE);
            holder.guige2.setText(bean.getSpec_info());
        }
        // Types "2" and "3" pick one of two icons and show the bare price; any other type prefixes
        // "¥". Type must not be null, because equals is called on it.
        if (bean.getType().equals("2")) {
            holder.moneyImv.setVisibility(View.GONE);
            holder.moneyImv.setImageResource(R.mipmap.yuanshi);
            holder.moneyTv.setText(bean.getGoods_item().getPrice());
        } else if (bean.getType().equals("3")) {
            holder.moneyImv.setVisibility(View.GONE);
            holder.moneyImv.setImageResource(R.mipmap.yuanqi);
            holder.moneyTv.setText(bean.getGoods_item().getPrice());
        } else {
            holder.moneyImv.setVisibility(View.GONE);
            holder.moneyTv.setText("¥" + bean.getGoods_item().getPrice());
        }
        holder.moneyTv.setVisibility(View.GONE);
        utils.loadImage(bean.getGoods_item().getGoods_cover(), holder.iv, true);

        // Each status is compared with the literal on the left, so a null status matches no
        // branch. The values are "-1" cancelled, "0" awaiting payment, "1" awaiting shipment, "2"
        // awaiting receipt and "3" completed. Every branch sets all three action areas, so a
        // recycled row shows only the area that fits.
        if ("-1".equals(bean.getStatus())) {
            holder.statusTv.setText("已取消");
            holder.payLayout.setVisibility(View.GONE);
            holder.yfhLayout.setVisibility(View.GONE);
            holder.shLayout.setVisibility(View.GONE);
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.gray_d));
        } else if ("0".equals(bean.getStatus())) {
            holder.statusTv.setText("待付款");
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.yfhLayout.setVisibility(View.GONE);
            holder.shLayout.setVisibility(View.GONE);
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.red));
            // bean.time is split from milliseconds into minutes and seconds: 125000 gives m 2 and
            // s 5, shown as "02:05". Minutes do not wrap at 60, so 3725000 shows "62:05". The text
            // is written only when the row binds, so the countdown advances only when the adapter
            // is refreshed.
            long m = (bean.time) / 1000 / 60;
            long s = (bean.time) / 1000 % 60;
            holder.tipTv.setText("请在 "+String.format("%02d",m)+":"+String.format("%02d",s)+" 内支付，\n逾期订单将自动取消");
        } else if ("1".equals(bean.getStatus())) {
            holder.statusTv.setText("待发货");
            holder.payLayout.setVisibility(View.GONE);
            holder.yfhLayout.setVisibility(View.GONE);
            holder.shLayout.setVisibility(View.GONE);
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if ("2".equals(bean.getStatus())) {
            // Only this status shows the shipping area, which is filled from getOrderSend(), so
            // orders in status "2" need shipping data.
            holder.statusTv.setText("待收货");
            holder.payLayout.setVisibility(View.GONE);
            holder.shLayout.setVisibility(View.VISIBLE);
            holder.yfhLayout.setVisibility(View.GONE);
            holder.kuaidiTv.setText(bean.getOrderSend().getSend_number());
            holder.companyTv.setText(bean.getOrderSend().getCompany_name());
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.blue_text));
        } else if ("3".equals(bean.getStatus())) {
            holder.statusTv.setText("已完成");
            holder.shLayout.setVisibility(View.GONE);
            holder.payLayout.setVisibility(View.GONE);
            holder.yfhLayout.setVisibility(View.GONE);
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.gray_d));
        }

        // A new listener on each bind captures the current bean and position, so recycled buttons
        // act on the row now shown.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.copyTv) {
                    // Copy reads the tracking number from getOrderSend() at the moment of the tap.
                    StringUtil.copy(bean.getOrderSend().getSend_number());
                } else if (v.getId() == R.id.payBtn) {
                    operationIF.pay(position);
                } else if (v.getId() == R.id.ckwlBtn) {
                    operationIF.lookWuliu(position);
                } else if (v.getId() == R.id.qdshBtn) {
                    operationIF.shouHuo(position);
                } else if (v.getId() == R.id.cancleBtn) {
                    // The dialog asks whether to cancel an order that cannot be restored, with
                    // "no" and "yes" choices. Only its comfirm callback calls cancle; its cancal
                    // callback does nothing.
                    new DelTipDialog(context, "是否取消该订单？", "订单取消后不可恢复，是否要取消该订单？", "否", "是",
                            new DelTipDialog.OperationIF() {
                                @Override
                                public void comfirm() {
                                    operationIF.cancle(position);
                                }

                                @Override
                                public void cancal() {

                                }
                            }).show();
                }
            }
        };
        // The same listener is attached to all five controls, and the clicked view's id chooses
        // the branch.
        holder.copyTv.setOnClickListener(listener);
        holder.payBtn.setOnClickListener(listener);
        holder.cancleBtn.setOnClickListener(listener);
        holder.ckwlBtn.setOnClickListener(listener);
        holder.qdshBtn.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Holds the view lookups made once for each inflated row.
     */
    private class ViewHolder {
        ImageView iv, moneyImv;
        TextView nameTv, moneyTv, guige2,numTv, kuaidiTv, copyTv, tipTv,
                cancleBtn, payBtn, orderNoTv, statusTv, companyTv, ckwlBtn, qdshBtn;
        RelativeLayout payLayout, shLayout;
        LinearLayout yfhLayout;
    }

    /**
     * Every callback takes the adapter position, so the implementer must resolve it against the
     * same list it gave this adapter.
     */
    public interface OperationIF {
        void pay(int position);

        void cancle(int position);

        void lookWuliu(int position);

        void shouHuo(int position);
    }
}
