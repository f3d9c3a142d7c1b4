/*
 * A bottom sheet with three filter choices and a cancel button, which reports the selected choice
 * through the OperationIF callback given at construction. Each choice calls shaixuan with a fixed
 * code and then dismisses. Cancel, and taps outside the sheet, close it without calling back.
 * show() pins the window to the bottom edge at full width and at the height of its content.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelia.mall.R;

public class ShaiXuanDialog extends Dialog implements View.OnClickListener{
    private RelativeLayout llLayout;
    private LinearLayout bottomLayout;
    private TextView allBtn,shouruBtn,zhichuBtn,cancleBtn;


    private Context context;

    private OperationIF operationIF;

    /**
     * operationIF is called with no null check, so a null callback throws NullPointerException on
     * the first choice tap.
     */
    public ShaiXuanDialog(Context context,OperationIF operationIF){
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.operationIF = operationIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shaixuan);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        llLayout = (RelativeLayout)findViewById(R.id.ll_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomLayout);
        allBtn = (TextView)findViewById(R.id.allBtn);
        shouruBtn = (TextView)findViewById(R.id.shouruBtn);
        zhichuBtn = (TextView)findViewById(R.id.zhichuBtn);
        cancleBtn = (TextView)findViewById(R.id.cancleBtn);

        allBtn.setOnClickListener(this);
        shouruBtn.setOnClickListener(this);
        zhichuBtn.setOnClickListener(this);
        cancleBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The codes passed are an empty string for allBtn, "1" for shouruBtn and "2" for
        // zhichuBtn. The callback runs before dismiss, so the sheet is still showing while the
        // receiver handles it.
        if (v.getId() == R.id.allBtn){
            operationIF.shaixuan("");
            dismiss();
        }else if (v.getId() == R.id.shouruBtn){
            operationIF.shaixuan("1");
            dismiss();
        }else if (v.getId() == R.id.zhichuBtn){
            operationIF.shaixuan("2");
            dismiss();
        }else if (v.getId() == R.id.cancleBtn){
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Anchors to the bottom at full screen width, with height following the content, so the
        // sheet sits on the lower edge.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(attributes);
    }

    /**
     * Receives the code of the chosen filter. It is not called on cancel or on an outside tap.
     */
    public interface OperationIF{
        public void shaixuan(String type);
    }
}
