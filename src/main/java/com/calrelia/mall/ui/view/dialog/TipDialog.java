/*
 * A minimal centred notice that inflates dialog_tip and closes through its btn2 view; tapping
 * outside does not close it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;

public class TipDialog extends Dialog {
    private TextView btn2;
    public TipDialog(Activity activity){
        super(activity, R.style.CenterDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        // btn2 only dismisses and gives no callback, so the caller cannot tell from here when the
        // notice was closed.
        btn2 = (TextView)findViewById(R.id.btn2);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
