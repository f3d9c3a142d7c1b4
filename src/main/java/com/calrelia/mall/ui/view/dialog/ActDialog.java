/*
 * Shows a promotional image in a dialog that cannot be closed by tapping outside it. Tapping the
 * image opens the box detail screen for the bean's box id, while the close icon just dismisses.
 * Every route through dismiss() reports to the caller whether the coupon dialog should follow. It
 * reports false only after the image was tapped.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.ActBean;
import com.calrelia.mall.ui.activity.box.BoxDetailActivity;
import com.calrelia.mall.utils.GlideLoadUtils;

public class ActDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity, not a plain Context, so it can load the image and start
     * BoxDetailActivity.
     */
    private Activity context;
    private ImageView iv;
    private ActBean bean;
    private DissmissIF dissmissIF;
    /**
     * Starts true and only onClick on the image clears it, so the close icon and any other
     * dismissal pass true to the callback.
     */
    boolean isYhq=true;//点击了盲盒就不显示优惠券

    public ActDialog(Activity context, ActBean bean,DissmissIF dissmissIF) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.bean = bean;
        this.dissmissIF=dissmissIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_act);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        iv = findViewById(R.id.iv);
        new GlideLoadUtils(context).loadImage(bean.getImg(), iv, 0, false);
        iv.setOnClickListener(this);
        findViewById(R.id.closeIv).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv) {
            // Cleared before dismiss() so the overridden dismiss hands false to the callback.
            isYhq=false;//点击了盲盒，就不显示优惠券了
            Intent intent=new Intent(context, BoxDetailActivity.class);
            intent.putExtra("id",bean.getManghe_id());
            context.startActivity(intent);
            dismiss();
        } else if (view.getId() == R.id.closeIv) {
            dismiss();
        }
    }
     public interface DissmissIF{
         void dissmiss(boolean isYhq);//是否显示优惠券弹框
     }

    @Override
    public void dismiss() {
        // The callback runs before the window is torn down and is invoked unconditionally, so the
        // constructor's listener must be non-null.
        dissmissIF.dissmiss(isYhq);
        super.dismiss();
    }
}
