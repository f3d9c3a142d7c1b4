/*
 * Shows a full-screen reward popup with yuanqiNum as a plus-prefixed amount, and closes on either
 * of its two buttons.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;

public class OpenBoxRewardDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private TextView btn1 , numTv;
    private ImageView closeImv;
    private String yuanqiNum;
    public OpenBoxRewardDialog(Activity context , String yuanqiNum) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.yuanqiNum = yuanqiNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_box);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        btn1 = findViewById(R.id.btn1);
        numTv = findViewById(R.id.num);
        closeImv = findViewById(R.id.close_imv);
        btn1.setOnClickListener(this);
        closeImv.setOnClickListener(this);
        // String concatenation means a null yuanqiNum shows as "+null".
        numTv.setText("+" + yuanqiNum);
    }

    @Override
    public void onClick(View view) {
        // Both btn1 and the close icon only dismiss; no result goes back to the caller.
        if(view.getId() == R.id.btn1){
            dismiss();
        }else if(view.getId() == R.id.close_imv){
            dismiss();
        }
    }

    @Override
    public void show() {
        // Attributes are applied after super.show() so that the window exists; the dialog fills
        // the screen from the top with no decor padding.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0,0,0,0);
        window.setAttributes(attributes);
    }
}
