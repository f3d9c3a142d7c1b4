/*
 * Shows a centred tip dialog that can only be closed through its single button, since outside taps
 * are disabled. The title and tip views are looked up but given no text here, so the layout
 * supplies what is shown.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;

public class CCKNullTipDialog extends Dialog {
    private RelativeLayout llParent;
    private TextView titleTv, tipTv;
    private TextView btn1;

    public CCKNullTipDialog(Activity activity) {
        super(activity, R.style.CenterDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cck_null_tip);
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        llParent = findViewById(R.id.ll_parent);
        titleTv = findViewById(R.id.titleTv);
        tipTv = findViewById(R.id.tipTv);
        btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
