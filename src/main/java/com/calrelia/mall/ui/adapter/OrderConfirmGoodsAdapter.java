/*
 * Lists the goods of an order being confirmed: cover, name, quantity, order number, and a spec
 * line when the good has specs. A good with is_specs "1" shows a prompt view (guige1) while no
 * spec is chosen, or the chosen spec text (guige2) once one is. Tapping either view opens a
 * GuiGeDialog, and the chosen spec is written back into the bean, including its choiceBean, before
 * the list is redrawn. The beans themselves therefore carry the selected spec state between binds.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOpenGoodsBean;
import com.calrelia.mall.bean.GuiGeCommitBean;
import com.calrelia.mall.ui.view.dialog.GuiGeDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GlideLoadUtils;

import java.util.ArrayList;

public class OrderConfirmGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity context;
    private ArrayList<BoxOpenGoodsBean> beans;

    public OrderConfirmGoodsAdapter(Activity context, ArrayList<BoxOpenGoodsBean> beans) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapeter_hegui_order_confirm, null);
            holder.iv = view.findViewById(R.id.iv);
            holder.gnameTv = view.findViewById(R.id.gnameTv);
            holder.ysIv = view.findViewById(R.id.ysIv);
            holder.priceTv = view.findViewById(R.id.priceTv);
            holder.numTv = view.findViewById(R.id.numTv);
            holder.orderNoTv = view.findViewById(R.id.orderNoTv);
            holder.guige1 = view.findViewById(R.id.guige1);
            holder.guige2 = view.findViewById(R.id.guige2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BoxOpenGoodsBean bean = beans.get(i);
        new GlideLoadUtils(context).loadImage(bean.getGoods_cover(), holder.iv, true);
        holder.gnameTv.setText(bean.getGoods_name());
        // Quantity is prefixed with "x", so 3 shows as "x3".
        holder.numTv.setText("x" + bean.getQuantity());
        holder.orderNoTv.setText("订单编号:" + bean.getOrder_no());

        // Logs the spec flag and spec text of every row as it is bound.
        AppUtils.showLog(bean.getIs_specs() + "===" + bean.getSpec_info());
        // Only the string "1" marks a good with specs; any other value hides both spec views.
        if ("1".equals(bean.getIs_specs())) {
            if (TextUtils.isEmpty(bean.getSpec_info())) {
                holder.guige1.setVisibility(View.VISIBLE);
                holder.guige2.setVisibility(View.GONE);
            } else {
                holder.guige2.setVisibility(View.VISIBLE);
                holder.guige1.setVisibility(View.GONE);
                holder.guige2.setText("规格：" + bean.getSpec_info());
                GuiGeCommitBean commitBean = new GuiGeCommitBean();
                commitBean.id = bean.getSpec_id();
                commitBean.spec = bean.getSpec_info();
                bean.choiceBean = commitBean;
            }
        } else {
            holder.guige1.setVisibility(View.GONE);
            holder.guige2.setVisibility(View.GONE);
        }

        // One listener serves both spec views, and the id check routes only taps from guige1 or
        // guige2 to the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.guige1 || view.getId() == R.id.guige2) {
                    // The dialog receives the good's code and spec list. Its choice callback
                    // returns the display text and the chosen GuiGeCommitBean.
                    GuiGeDialog guiGeDialog = new GuiGeDialog(context, bean.getCode(), bean.getSpec(), new GuiGeDialog.ChoiceIF() {
                        @Override
                        public void choice(String gui, GuiGeCommitBean c) {
                            bean.setSpec_info(gui);
                            bean.setSpec_id(c.id);
                            bean.choiceBean = c;
                            // Redrawing rebinds this row, and since spec_info is now non-empty it
                            // takes the guige2 branch. For example, picking "Red" hides the prompt
                            // and shows "规格：Red".
                            notifyDataSetChanged();
                        }
                    });
                    guiGeDialog.show();
                }
            }
        };

        holder.guige1.setOnClickListener(listener);

        holder.guige2.setOnClickListener(listener);

        return view;
    }

    private class ViewHolder {
        ImageView iv;
        TextView gnameTv, priceTv, numTv, orderNoTv, guige1, guige2;
        ImageView ysIv;
    }
}
