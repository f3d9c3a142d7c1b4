/*
 * Shows a centered sold-out notice from the dialog_saleout layout; btn1, a touch outside or the
 * back key closes it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;

/**
 * 盲盒已售罄的提示，btn1关闭。
 */
public class SaleoutDialog extends Dialog {
    private TextView btn1;

    public SaleoutDialog(Activity activity) {
        super(activity, R.style.CenterDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_saleout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // initView runs after setContentView in onCreate, which is what lets findViewById reach
        // btn1.
        btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
