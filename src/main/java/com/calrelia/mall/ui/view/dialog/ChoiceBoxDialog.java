/*
 * Lets the user choose one of up to four purchase options for a box, showing the box name and
 * image above them. The size of the preview list picks the layout. Three entries use a large third
 * button and hide the fourth slot. Two entries hide the second row. One entry uses a single large
 * button with the price inline. Any other size fills all four slots from indexes 0 to 3. setData
 * writes each option's name, price and optional discount label. A tap on a slot reports its index,
 * from 0 to 3, through ChoiceIF and closes the dialog.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxPreviewBean;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;

import java.util.ArrayList;

public class ChoiceBoxDialog extends Dialog implements View.OnClickListener {
    Activity context;
    private RelativeLayout llParent;
    private RelativeLayout ll;
    private ImageView iv;
    private ImageView boxIv;
    private TextView nameTv;
    private LinearLayout content1;
    private RelativeLayout layout1, layout2, layout3, layout4;
    private ImageView iv1, iv2, iv3, iv4, closeIv;
    private TextView tv1, tv2, tv3, tv4, moneyTv1, moneyTv2, moneyTv3, moneyTv4, yhTv1, yhTv2, yhTv3, yhTv4;
    private TextView line1, line2;
    private LinearLayout content2;
    /**
     * Read by index in setData; the number of entries must match the slots filled for the chosen
     * layout.
     */
    private ArrayList<BoxPreviewBean> previewBeans;
    /**
     * Receives the zero-based index of the tapped option, from 0 to 3.
     */
    private ChoiceIF choiceIF;
    String name, pic;

    public ChoiceBoxDialog(Activity context, String name, String pic, ArrayList<BoxPreviewBean> previewBeans, ChoiceIF choiceIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.choiceIF = choiceIF;
        this.previewBeans = previewBeans;
        this.name = name;
        this.pic = pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_box);
        setCanceledOnTouchOutside(true);
        initView();

    }

    private void initView() {
        llParent = findViewById(R.id.ll_parent);
        ll = findViewById(R.id.ll);
        iv = findViewById(R.id.iv);
        boxIv = findViewById(R.id.boxIv);
        nameTv = findViewById(R.id.nameTv);
        content1 = findViewById(R.id.content1);
        layout1 = findViewById(R.id.layout1);
        iv1 = findViewById(R.id.iv1);
        tv1 = findViewById(R.id.tv1);
        yhTv1 = findViewById(R.id.yhTv1);
        line1 = findViewById(R.id.line1);
        layout2 = findViewById(R.id.layout2);
        iv2 = findViewById(R.id.iv2);
        tv2 = findViewById(R.id.tv2);
        yhTv2 = findViewById(R.id.yhTv2);
        content2 = findViewById(R.id.content2);
        layout3 = findViewById(R.id.layout3);
        iv3 = findViewById(R.id.iv3);
        tv3 = findViewById(R.id.tv3);
        yhTv3 = findViewById(R.id.yhTv3);
        line2 = findViewById(R.id.line2);
        layout4 = findViewById(R.id.layout4);
        iv4 = findViewById(R.id.iv4);
        tv4 = findViewById(R.id.tv4);
        yhTv4 = findViewById(R.id.yhTv4);
        closeIv = findViewById(R.id.closeIv);
        moneyTv1 = findViewById(R.id.moneyTv1);
        moneyTv2 = findViewById(R.id.moneyTv2);
        moneyTv3 = findViewById(R.id.moneyTv3);
        moneyTv4 = findViewById(R.id.moneyTv4);
        // The same typeface is applied to every option label, price label and the name, so all
        // slots look alike whichever layout is chosen.
        tv1.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        tv2.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        tv3.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        tv4.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        moneyTv1.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        moneyTv2.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        moneyTv3.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        moneyTv4.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());
        nameTv.setTypeface(TypeFaceUtil.getTypeFaceYouSheBiaoTiHei());

        nameTv.setText(name);
        new GlideLoadUtils(context).loadImageNoDefaut(pic, boxIv, false);
        // Three options: a taller background and a large third button that carries its price
        // inline, since isOne is true for index 2.
        if (previewBeans.size() == 3) {
            iv.setImageResource(R.mipmap.choiceboxbg2);
            iv1.setImageResource(R.mipmap.boxchoicebtnbg1);
            iv2.setImageResource(R.mipmap.boxchoicebtnbg2);
            iv3.setImageResource(R.mipmap.boxchoicebtnbgbig3);
            line2.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            setData(0, tv1, moneyTv1, yhTv1, false);
            setData(1, tv2, moneyTv2, yhTv2, false);
            setData(2, tv3, moneyTv3, yhTv3, true);
        } else if (previewBeans.size() == 2) {
            iv.setImageResource(R.mipmap.choiceboxbg1);
            iv1.setImageResource(R.mipmap.boxchoicebtnbg1);
            iv2.setImageResource(R.mipmap.boxchoicebtnbg2);
            content2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            setData(0, tv1, moneyTv1, yhTv1, false);
            setData(1, tv2, moneyTv2, yhTv2, false);
        } else if (previewBeans.size() == 1) {
            iv.setImageResource(R.mipmap.choiceboxbg1);
            iv1.setImageResource(R.mipmap.boxchoicebtnbgbig1);
            iv2.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            content2.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            setData(0, tv1, moneyTv1, yhTv1, true);
        } else {
            iv.setImageResource(R.mipmap.choiceboxbg2);
            iv1.setImageResource(R.mipmap.boxchoicebtnbg1);
            iv2.setImageResource(R.mipmap.boxchoicebtnbg2);
            iv3.setImageResource(R.mipmap.boxchoicebtnbg3);
            iv4.setImageResource(R.mipmap.boxchoicebtnbg4);
            setData(0, tv1, moneyTv1, yhTv1, false);
            setData(1, tv2, moneyTv2, yhTv2, false);
            setData(2, tv3, moneyTv3, yhTv3, false);
            setData(3, tv4, moneyTv4, yhTv4, false);
        }
        findViewById(R.id.closeIv).setOnClickListener(this);
        // Listeners are set on all four slots; slots hidden above with GONE receive no taps, so
        // only visible options can report an index.
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);

    }

    /**
     * With isOne the price goes into the name label, e.g. "Single  ¥9.9", and moneyTv is hidden;
     * otherwise the name and "¥9.9" go into separate views. The discount label shows only for a
     * coupon price above zero, e.g. "5" gives "优惠5元", while "0" hides it.
     */
    private void setData(int i, TextView tv, TextView moneyTv, TextView yhTv, boolean isOne) {
        if (isOne) {
            moneyTv.setVisibility(View.GONE);
            tv.setText(previewBeans.get(i).getName() + "  ¥" + previewBeans.get(i).getPrice());
        } else {
            moneyTv.setVisibility(View.VISIBLE);
            tv.setText(previewBeans.get(i).getName());
            moneyTv.setText("¥" + previewBeans.get(i).getPrice());
        }
        // getCoupon_price must be a numeric string; Double.parseDouble throws on null or text.
        if (Double.parseDouble(previewBeans.get(i).getCoupon_price()) > 0) {
            yhTv.setText("优惠" + previewBeans.get(i).getCoupon_price() + "元");
            yhTv.setVisibility(View.VISIBLE);
        } else {
            yhTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeIv) {
            dismiss();
        } else if (view.getId() == R.id.layout1) {
            // The choice is reported before dismiss(), so the callback runs while the dialog is
            // still showing.
            choiceIF.choice(0);
            dismiss();
        } else if (view.getId() == R.id.layout2) {
            choiceIF.choice(1);
            dismiss();
        } else if (view.getId() == R.id.layout3) {
            choiceIF.choice(2);
            dismiss();
        } else if (view.getId() == R.id.layout4) {
            choiceIF.choice(3);
            dismiss();
        }
    }

    public interface ChoiceIF {
        void choice(int i);//选择几；
    }
}
