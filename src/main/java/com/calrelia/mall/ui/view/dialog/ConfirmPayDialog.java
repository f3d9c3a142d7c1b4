/*
 * Bottom-sheet dialog that fills an order summary from a BoxOrderPreviewBean (cover, name, unit
 * price, quantity, coupon, power deduction and amount to pay) and only allows payment once an
 * agreement toggle is ticked. Views are bound in initView during onCreate, which runs on the first
 * show(), so setYhq and setMoney must only be called after the dialog has been shown. Coupon taps
 * and confirmed payment are handed to the caller through OperationIf. The xieyi flag, flipped by
 * three different views, is the only state the pay button checks.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.BoxOrderPreviewBean;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.utils.GlideLoadUtils;
import com.calrelia.mall.utils.TypeFaceUtil;
import com.calrelia.mall.utils.http.HttpUrl;

public class ConfirmPayDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private OperationIf operationIf;
    private LinearLayout llLayout;

    private ImageView closeIv, iv, xieyiIv;

    private TextView btn, textTv, moneyTv, numTv, yhqMoneyTv, yldkTv, payMoneyTv, mjxz, t1;
    private RelativeLayout llXieyi;
    private LinearLayout bottomLayout;
    /**
     * Agreement state starts false, so a fresh dialog refuses to pay until the user ticks it. It
     * is not reset on dismiss, so showing the same instance again keeps the last choice.
     */
    private boolean xieyi = false;
    private BoxOrderPreviewBean boxOrderPreviewBean;

    public ConfirmPayDialog(Activity context, BoxOrderPreviewBean boxOrderPreviewBean, OperationIf operationIf) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.operationIf = operationIf;
        this.boxOrderPreviewBean = boxOrderPreviewBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_pay);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llLayout = findViewById(R.id.ll_layout);
        closeIv = findViewById(R.id.closeIv);
        iv = findViewById(R.id.iv);
        textTv = findViewById(R.id.textTv);
        moneyTv = findViewById(R.id.moneyTv);
        numTv = findViewById(R.id.numTv);
        yhqMoneyTv = findViewById(R.id.yhqMoneyTv);
        yldkTv = findViewById(R.id.yldkTv);
        llXieyi = findViewById(R.id.ll_xieyi);
        xieyiIv = findViewById(R.id.xieyiIv);
        t1 = findViewById(R.id.t1);
        mjxz = findViewById(R.id.mjxz);
        bottomLayout = findViewById(R.id.bottomLayout);
        payMoneyTv = findViewById(R.id.payMoneyTv);
        btn = findViewById(R.id.btn);
        closeIv.setOnClickListener(this);
        btn.setOnClickListener(this);

        // Only coupon_info is null-checked below; manghe_info is dereferenced directly here and
        // must be present.
        new GlideLoadUtils(context).loadImage(boxOrderPreviewBean.getManghe_info().getCover(), iv, false);
        textTv.setText(boxOrderPreviewBean.getManghe_info().getName());

        // The price is concatenated as it is, e.g. price 29.9 shows ¥29.9; no rounding or number
        // formatting is applied.
        moneyTv.setText("¥" + boxOrderPreviewBean.getManghe_info().getPrice());
        moneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        numTv.setText("x" + boxOrderPreviewBean.getQuantity());

        // Only the initial coupon line, 不使用优惠券 without coupon info. setYhq later replaces the
        // whole text, so its caller supplies the sign and currency mark.
        yhqMoneyTv.setText(boxOrderPreviewBean.getCoupon_info() == null ? "不使用优惠券"
                : "-¥" + boxOrderPreviewBean.getCoupon_info().getAmount());
        yhqMoneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        // The power deduction gets a leading minus, e.g. power 5 shows -5; setMoney rewrites this
        // same line later.
        yldkTv.setText("-" + boxOrderPreviewBean.getPower());

        payMoneyTv.setText("¥" + boxOrderPreviewBean.getPay_price());
        payMoneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());

        // Underlined link text; tapping it opens WebViewActivity with the title and the
        // HttpUrl.mjxz address passed as extras.
        mjxz.setText(Html.fromHtml("<u>《买家须知》</u>"));
        mjxz.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "买家须知");
            intent.putExtra("url", HttpUrl.mjxz);
            context.startActivity(intent);
        });

        // One shared listener, so the check icon, t1 and t2 all flip the same flag and the icon
        // always matches it.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xieyi = !xieyi;
                if (xieyi) {
                    xieyiIv.setImageResource(R.mipmap.choice);
                } else {
                    xieyiIv.setImageResource(R.mipmap.nochoice);
                }
            }
        };

        xieyiIv.setOnClickListener(l);
        t1.setOnClickListener(l);
        findViewById(R.id.t2).setOnClickListener(l);

        // The coupon row only notifies the caller and the dialog stays open. Nothing here changes
        // the amounts; the coupon and total lines change only through setYhq and setMoney.
        findViewById(R.id.yhqLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationIf.toYhq();
            }
        });
    }

    /**
     * Needs the views from initView, so calling it before the first show() dereferences a null
     * view.
     */
    public void setYhq(String yhqmoney) {
        yhqMoneyTv.setText(yhqmoney);
        yhqMoneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
    }

    /**
     * Rewrites both totals and adds the prefixes itself: money 12.5 and deduction 3 show as ¥12.5
     * and -3. It has the same show-first precondition as setYhq.
     */
    public void setMoney(String money, String deduction) {
        payMoneyTv.setText("¥" + money);
        payMoneyTv.setTypeface(TypeFaceUtil.getTypeFaceRubikMedium());
        yldkTv.setText("-" + deduction);
    }

    @Override
    public void onClick(View view) {
        // Pay calls toPay before dismiss, so the callback fires while the dialog is still showing.
        // Without the agreement tick, only a long toast appears and the dialog stays open.
        if (view.getId() == R.id.btn) {
            if (xieyi) {
                operationIf.toPay();
                dismiss();
            } else {
                Toast.makeText(context, "勾选协议才可以购买哦", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.closeIv) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() comes first because it creates the window and runs onCreate. The attributes
        // set afterwards pin the sheet to the bottom at full width and content height, and the
        // decor padding is removed so it reaches the screen edges.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OperationIf {
        void toYhq();

        void toPay();
    }
}
