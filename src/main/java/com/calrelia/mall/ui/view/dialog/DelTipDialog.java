/*
 * Centered confirm/cancel dialog whose title, message and two button labels come from the
 * constructor and are applied in initView during onCreate. Each button first calls its OperationIF
 * method (btn1 calls cancal, btn2 calls comfirm) and then dismisses, so the callback runs before
 * the dialog closes.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;

public class DelTipDialog extends Dialog {
    private OperationIF operationIF;
    private String title, tips, btnStr1, btnStr2;
    private TextView btn1, btn2, titleTv, tipTv;

    public DelTipDialog(Activity context, String title, String tips, String btnStr1, String btnStr2, OperationIF operationIF) {
        super(context, R.style.CenterDialogStyle);
        this.title = title;
        this.tips = tips;
        this.btnStr1 = btnStr1;
        this.btnStr2 = btnStr2;
        this.operationIF = operationIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_tip);
        // Only outside touches are blocked. The back key can still cancel the dialog, and that
        // path calls neither callback.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        titleTv = findViewById(R.id.titleTv);
        tipTv = findViewById(R.id.tipTv);

        // TextUtils.isEmpty is true for both null and empty strings, so either one hides the title
        // row instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        tipTv.setText(tips);
        btn1.setText(btnStr1);
        btn2.setText(btnStr2);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationIF.cancal();
                dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationIF.comfirm();
                dismiss();
            }
        });
    }

    public interface OperationIF {
        void cancal();

        void comfirm();
    }

}
