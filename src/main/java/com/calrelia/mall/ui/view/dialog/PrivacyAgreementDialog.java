/*
 * Shows a centred consent dialog with a title, two buttons and a tips text in which two fixed
 * character ranges become tappable links to web pages. Each button calls its OperationIF method
 * first and then dismisses, and outside taps do not close the dialog.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.utils.http.HttpUrl;

public class PrivacyAgreementDialog extends Dialog {

    private String btnStr1, btnStr2, title, tips;
    private TextView btn1, btn2, titleTv, tipTv;
    private Activity context;
    private OperationIF operationIF;

    public PrivacyAgreementDialog(Activity context, String title, String tips, String btnStr1, String btnStr2, OperationIF operationIF) {
        super(context, R.style.CenterDialogStyle);
        this.title = title;
        this.tips = tips;
        this.btnStr1 = btnStr1;
        this.btnStr2 = btnStr2;
        this.context = context;
        this.operationIF = operationIF;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_tip);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        titleTv = findViewById(R.id.titleTv);
        tipTv = findViewById(R.id.tipTv);

        titleTv.setText(title);
        btn1.setText(btnStr1);
        btn2.setText(btnStr2);

        // The callback runs before dismiss(), so the dialog is still showing while cancal
        // executes.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationIF.cancal();
                dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationIF.comfirm();
                dismiss();
            }
        });


        // The link ranges are fixed offsets into tips, not found by searching. The caller's text
        // must put the two link words exactly at characters 17 to 22 and 24 to 29 and be at least
        // 30 characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);

        // Opens WebViewActivity with the HttpUrl.yszc address; updateDrawState colours the link
        // and removes its underline.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , WebViewActivity.class);
                intent.putExtra("title" , "隐私政策");
                intent.putExtra("url" , HttpUrl.yszc);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3D00"));
                ds.setUnderlineText(false);
            }

        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the first link, but for the HttpUrl.yhxy address and its own title.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , WebViewActivity.class);
                intent.putExtra("title" , "用户协议");
                intent.putExtra("url" , HttpUrl.yhxy);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3D00"));
                ds.setUnderlineText(false);
            }

        }, 24, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // drawn but do nothing. The transparent highlight stops a coloured box from flashing over
        // a tapped link.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setText(builder);
        tipTv.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Method names are used as spelled, so implementers must override cancal and comfirm.
     */
    public interface OperationIF {
        void cancal();

        void comfirm();
    }
}
