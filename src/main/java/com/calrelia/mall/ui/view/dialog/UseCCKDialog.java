/*
 * Full-screen confirmation dialog that shows a tip from the caller and a fixed remote picture.
 * btn1 only closes it. btn2 first reports the choice through OperateIF.use() and then closes.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.utils.GlideLoadUtils;

/**
 * 功能: 使用次次卡弹窗
 **/
public class UseCCKDialog extends Dialog {

    private Activity context;
    private String tip;
    private ImageView picIv;
    private TextView tipTv;
    private TextView btn1;
    private TextView btn2;
    private OperateIF operateIF;
    public UseCCKDialog(Activity context, String tip,OperateIF operateIF) {
        super(context, R.style.CenterDialogStyle);
        this.context = context;
        this.tip = tip;
        this.operateIF = operateIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_cck);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
    	picIv = (ImageView) findViewById(R.id.picIv);
        tipTv = (TextView) findViewById(R.id.tipTv);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        
        tipTv.setText(tip);
        
        // The picture URL is fixed and doesn't depend on the tip or the caller.
        new GlideLoadUtils(context).loadImageNoDefaut("https://cdn.example/32/f78a814acf7c438fea344f9b60c4c6.png", picIv, false);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // use() runs before dismiss(), so the caller's handler runs while the dialog is
               // still showing.
               operateIF.use();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window is changed after super.show(), once onCreate has built the content. Top
        // gravity, MATCH_PARENT both ways and zero decor padding make it cover the whole screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Supplied by the caller and invoked only from the btn2 click.
     */
    public interface OperateIF {
        void use();
    }
}
