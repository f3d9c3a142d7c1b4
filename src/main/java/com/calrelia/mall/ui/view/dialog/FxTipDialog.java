/*
 * Full-screen tip dialog that shows the HwTipBean's tips text in a scrollable view and lets the
 * user toggle a don't-show-again choice held in the static Constants.noshowFxTip. Building the
 * views sets that flag to true, and the noTip row flips it and swaps the check icon. Only a tap on
 * btn writes the flag to SpUtils under noshowFxTip before dismissing. Every dismiss first calls
 * DissmissIf.closeFx.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.HwTipBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.SpUtils;

public class FxTipDialog extends Dialog {
    private HwTipBean bean;
    private RelativeLayout llParent;
    private ImageView choiceIv;
    private LinearLayout noTip;
    private TextView tipTv, btn;
    private DissmissIf dissmissIf;

    public FxTipDialog(Activity context, HwTipBean bean, DissmissIf dissmissIf) {
        super(context, R.style.CenterDialogStyle);
        this.bean = bean;
        this.dissmissIf = dissmissIf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fx_tip);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llParent = findViewById(R.id.ll_parent);
        choiceIv = findViewById(R.id.choiceIv);
        noTip = findViewById(R.id.noTip);
        tipTv = findViewById(R.id.tipTv);
        btn = findViewById(R.id.btn);
        tipTv.setText(bean.getTips());
        // ScrollingMovementMethod lets the tips text scroll inside the TextView when it is longer
        // than the view.
        tipTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The flag is set to true each time the views are built, so the choice starts as don't
        // show again. The check icon's starting image comes from the layout, not from this code.
        Constants.noshowFxTip = true;

        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn) {
                    // The flag is saved only here. Dismissing any other way leaves the toggled
                    // value in Constants but does not save it.
                    SpUtils.getInstance().save("noshowFxTip", Constants.noshowFxTip);
                    dismiss();
                } else if (v.getId() == R.id.noTip) {
                    Constants.noshowFxTip = !Constants.noshowFxTip;
                    AppUtils.showLog("风险:" + Constants.noshowFxTip);
                    if (!Constants.noshowFxTip) {
                        choiceIv.setImageResource(R.mipmap.nochoice);
                    } else {
                        choiceIv.setImageResource(R.mipmap.choice);
                    }
                }
            }
        };
        btn.setOnClickListener(l);
        noTip.setOnClickListener(l);
        // The parent view gets the same listener, but its id matches neither branch, so taps on it
        // do nothing.
        llParent.setOnClickListener(l);

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        // closeFx runs before super.dismiss, so the caller is told while the dialog is still
        // attached. Outside-touch and back-key cancels also pass through here.
        dissmissIf.closeFx();
        super.dismiss();
    }

    public interface DissmissIf{
        void closeFx();
    }
}
