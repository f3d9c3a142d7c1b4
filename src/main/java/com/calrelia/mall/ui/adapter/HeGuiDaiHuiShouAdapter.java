/*
 * Turns a caller-owned list of opened-box goods into list rows, each showing the name, quantity,
 * prices, an optional mark badge, an optional spec line, an optional three-part description and
 * two action buttons. getView keeps one ViewHolder in each row's tag and sets every visibility and
 * background again on each bind, because a recycled row still carries the state of the bean it
 * showed before. A tap on the image or the right area opens BoxGoodsDetailActivity with the goods
 * id. The two buttons either show a toast or pass the bean back through OperateIF.choice, chosen
 * by the bean's type and carry_status strings.
 */
package com.calrelia.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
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

public class HeGuiDaiHuiShouAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list reference as given, so any change the caller makes
     * shows up after notifyDataSetChanged.
     */
    private ArrayList<BoxOpenGoodsBean> beans;
    private LayoutInflater inflater;
    private GlideLoadUtils utils;
    private Activity context;

    public HeGuiDaiHuiShouAdapter(Activity context, ArrayList<BoxOpenGoodsBean> beans, OperateIF operateIF) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.beans = beans;
        utils = new GlideLoadUtils(context);
        this.operateIF = operateIF;
    }

    /**
     * Set only in the constructor. The click handler calls it without a null check, so the caller
     * must pass a real instance whenever the buttons can be tapped.
     */
    OperateIF operateIF;

    /**
     * type is 1 when btn1 is tapped on a bean whose type is "1", and 0 when btn2 is tapped on a
     * bean whose carry_status is not "0".
     */
    public interface OperateIF {
        void choice(int type, BoxOpenGoodsBean bean);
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
        // The id is the raw position, so it does not stay with a bean when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row looks up its children; a reused row gets them back from the
        // tag without calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_hegui_dhs_item, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.rightLayout = convertView.findViewById(R.id.rightLayout);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.moneyTv);
            holder.orderNoTv = (TextView) convertView.findViewById(R.id.orderNoTv);
            holder.numTv1 = (TextView) convertView.findViewById(R.id.numTv1);
            holder.numTv2 = (TextView) convertView.findViewById(R.id.numTv2);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.fuliTv = (TextView) convertView.findViewById(R.id.fuliTv);
            holder.btn1 = (TextView) convertView.findViewById(R.id.btn1);
            holder.btn2 = (TextView) convertView.findViewById(R.id.btn2);
            holder.timeImv = (ImageView) convertView.findViewById(R.id.timeImv);
            holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
            holder.typeIv = (ImageView) convertView.findViewById(R.id.typeIv);
            holder.typeLayout = convertView.findViewById(R.id.typeLayout);
            holder.rmb = (TextView) convertView.findViewById(R.id.rmb);
            holder.mhContent = convertView.findViewById(R.id.mhContent);
            holder.guige = (TextView) convertView.findViewById(R.id.guige);
            holder.timeLayout = convertView.findViewById(R.id.timeLayout);
            holder.moneyTv2 = (TextView) convertView.findViewById(R.id.moneyTv2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BoxOpenGoodsBean bean = beans.get(position);
        holder.moneyTv.setText(bean.getExchange_rough());
        holder.nameTv.setText(bean.getGoods_name());
        // Both quantity views get the same text; the branches below decide which one is shown.
        // numTv2 is shown when the spec line is visible, and numTv1 otherwise.
        holder.numTv1.setText("x" + bean.getQuantity());
        holder.numTv2.setText("x" + bean.getQuantity());
        // TextUtils.isEmpty treats null as empty, so a bean with no mark image hides the whole
        // badge. The badge text is not cleared in that case.
        if (TextUtils.isEmpty(bean.getMark_image())) {
            holder.typeLayout.setVisibility(View.GONE);
        } else {
            holder.typeLayout.setVisibility(View.VISIBLE);
            utils.loadImage(bean.getMark_image(), holder.typeIv, false);
            holder.typeTv.setText(bean.getMark_name());
        }
        // Writing the constant first means a null type falls into the else branch instead of
        // throwing. Type "1" gets the yellow btn1 and shows mhContent with no spec line. Any other
        // type gets the gray btn1 and shows the spec only when it is non-empty.
        if ("1".equals(bean.getType())) {
            holder.mhContent.setVisibility(View.VISIBLE);
            holder.btn1.setBackgroundResource(R.drawable.bg_yellowbtn_120);
            holder.guige.setVisibility(View.GONE);
            holder.numTv1.setVisibility(View.VISIBLE);
            holder.numTv2.setVisibility(View.GONE);
        } else {
            holder.mhContent.setVisibility(View.GONE);
            if(TextUtils.isEmpty(bean.getSpec_info())){
                holder.guige.setVisibility(View.GONE);
                holder.numTv1.setVisibility(View.VISIBLE);
                holder.numTv2.setVisibility(View.GONE);
            }else{
                holder.guige.setVisibility(View.VISIBLE);
                holder.guige.setText(bean.getSpec_info());
                holder.numTv1.setVisibility(View.GONE);
                holder.numTv2.setVisibility(View.VISIBLE);
            }
            holder.btn1.setBackgroundResource(R.drawable.bg_graybtn_120);
        }

        // Only carry_status "0" grays btn2. Any other value, including null, gets the yellow
        // background, and the click handler below follows the same test.
        if ("0".equals(bean.getCarry_status())) {
            holder.btn2.setBackgroundResource(R.drawable.bg_graybtn_120);
        } else {
            holder.btn2.setBackgroundResource(R.drawable.bg_yellowbtn_120);
        }
        // The description is shown only when the list has exactly three parts, and the middle part
        // is rendered bold and black. For example, ["a", "b", "c"] becomes "a <b>b</b> c". A null
        // list, an empty list or any other size hides timeLayout.
        if (bean.getExchange_desc_enumeration() != null) {
            if (bean.getExchange_desc_enumeration().size() == 3) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                String str1 = bean.getExchange_desc_enumeration().get(0) + " <b><font color='#000'>" + bean.getExchange_desc_enumeration().get(1) + "</font></b> " + bean.getExchange_desc_enumeration().get(2);
                holder.timeTv.setText(Html.fromHtml(str1));
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.timeLayout.setVisibility(View.GONE);
        }
        // The open-time text is always set, but the branch below decides whether orderNoTv takes
        // up space at all.
        holder.orderNoTv.setText("开盒时间：" + bean.getCreate_at());
        utils.loadImage(bean.getGoods_cover(), holder.iv, true);
        // Unlike the other string checks, this calls equals on the bean's value, so manghe_type_id
        // must be non-null here. Type "2" shows fuliTv and makes orderNoTv INVISIBLE, which keeps
        // its space. Other types hide both with GONE.
        if (bean.getManghe_type_id().equals("2")) {
            holder.fuliTv.setVisibility(View.VISIBLE);
            holder.orderNoTv.setVisibility(View.INVISIBLE);
        } else {
            holder.fuliTv.setVisibility(View.GONE);
            holder.orderNoTv.setVisibility(View.GONE);
        }

        holder.rmb.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        holder.moneyTv2.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());
        holder.moneyTv.setTypeface(TypeFaceUtil.getTypeFaceDINAlternateBold());

        holder.moneyTv2.setText(bean.getGoods_price_market());

        // A new listener is made on every bind and captures this position's bean. Setting it on
        // the same four views replaces the one from the row's earlier binding, so a tap always
        // acts on the bean now shown.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.rightLayout || v.getId() == R.id.iv) {
                    Intent intent = new Intent(context, BoxGoodsDetailActivity.class);
                    intent.putExtra("id", bean.getGoods_id());
                    context.startActivity(intent);
                } else if (v.getId() == R.id.btn1) {
                    if ("1".equals(bean.getType())) {
                        operateIF.choice(1, bean);
                    } else {
                        AppUtils.showToast("该商品不可回收");
                    }

                } else if (v.getId() == R.id.btn2) {
                    if ("0".equals(bean.getCarry_status())) {
                        AppUtils.showToast("已过可提货时限，该商品只可回收");
                    } else {
                        operateIF.choice(0, bean);
                    }

                }
            }
        };

        // rightLayout and iv share the detail branch. The two buttons are told apart by id inside
        // the same listener.
        holder.rightLayout.setOnClickListener(listener);
        holder.iv.setOnClickListener(listener);
        holder.btn1.setOnClickListener(listener);
        holder.btn2.setOnClickListener(listener);
        return convertView;
    }

    /**
     * The per-row cache of child views, stored as the row's tag.
     */
    private class ViewHolder {
        TextView nameTv, rmb, orderNoTv, timeTv, moneyTv, fuliTv, btn1, btn2, numTv1,numTv2, typeTv,
                guige, moneyTv2;
        ImageView iv, typeIv;
        View typeLayout, rightLayout, timeLayout, mhContent;
        ImageView timeImv;
    }
}
