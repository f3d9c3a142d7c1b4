/*
 * Builds a bottom sheet of customer-service entries: onCreate turns each KeFuBean into a centered
 * text row, and a tap on a row opens WebViewActivity with that entry's title and link and then
 * closes the sheet. show() pins the window to the bottom at full width each time the sheet is
 * displayed.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.KeFuBean;
import com.calrelia.mall.ui.activity.WebViewActivity;

import java.util.ArrayList;

/**
 * 客服方式选择：底部弹出，每个客服入口一行，点击后在网页里打开它的链接。
 */
public class KeFuDialog extends Dialog {
    private Activity context;
    /**
     * The entries are read once, when onCreate runs on the first show; changing the list
     * afterwards does not add or remove rows.
     */
    private ArrayList<KeFuBean> beans;
    private LinearLayout listLayout;
    private TextView cancelTv;

    public KeFuDialog(Activity context, ArrayList<KeFuBean> beans) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.beans = beans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        listLayout = findViewById(R.id.listLayout);
        cancelTv = findViewById(R.id.cancelTv);
        // Rows are a fixed 50dp tall, converted to pixels for this screen; at density 3.0 that is
        // 150 px.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        // With an empty list the sheet holds only the cancel button.
        for (final KeFuBean bean : beans) {
            TextView row = new TextView(context);
            row.setText(bean.getTitle());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(context.getResources().getColor(R.color.text_color_333));
            // bean is final, so each row's listener keeps its own entry rather than the last one
            // in the loop.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    intent.putExtra("url", bean.getLink());
                    context.startActivity(intent);
                    // dismiss runs after startActivity, so the sheet closes behind the new page.
                    dismiss();
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed only after super.show() has set up the window; zero
        // decor padding lets the sheet reach both screen edges.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }
}
