/*
 * Shows a centered help dialog whose text comes entirely from the dialog_code_tip layout; btn1, a
 * touch outside or the back key closes it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;

/**
 * 收不到验证码时的帮助提示，提示文字在布局里，btn1关闭。
 */
public class CodeTipDialog extends Dialog {
    private TextView btn1;

    public CodeTipDialog(Activity activity) {
        super(activity, R.style.CenterDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_tip);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        // findViewById only finds btn1 once setContentView has run in onCreate, so initView has to
        // stay after that call.
        btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
