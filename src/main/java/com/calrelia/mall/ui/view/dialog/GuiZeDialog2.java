/*
 * Dialog that renders a supplied HTML string in a WebView with JavaScript enabled, choosing one of
 * two layouts by type. Despite its name, url is passed to loadDataWithBaseURL as page content with
 * no base URL and is not navigated to. Outside touches do not close it; among taps, only the close
 * icon dismisses it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrelia.mall.R;

public class GuiZeDialog2 extends Dialog implements View.OnClickListener {
    private RelativeLayout llParent;
    private ImageView iv, closeIv;
    private WebView webView;
    Activity context;
    String url;
    private int type;

    public GuiZeDialog2(Activity context,int type,String url) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.url = url;
        this.type = type;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type 0 uses dialog_guize; any other value uses dialog_guize2.
        if(type==0) {
            setContentView(R.layout.dialog_guize);
        }
        else {
            setContentView(R.layout.dialog_guize2);
        }
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        llParent = (RelativeLayout) findViewById(R.id.ll_parent);
        iv = (ImageView) findViewById(R.id.iv);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        closeIv.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIv) {
            dismiss();
        }
    }

}
