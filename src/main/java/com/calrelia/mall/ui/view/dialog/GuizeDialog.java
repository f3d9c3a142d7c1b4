/*
 * Activity styled as a rules popup: it reads an HTML string from the "url" extra and a drawable id
 * from "bgRes", shows the image and renders the HTML in a WebView. It adds itself to
 * Constants.activitys in onCreate and removes itself in onDestroy, so the shared list holds it
 * only while it is alive. The close icon finishes it.
 */
package com.calrelia.mall.ui.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;

public class GuizeDialog extends Activity implements View.OnClickListener {
    private RelativeLayout llParent;
    private ImageView iv, closeIv;
    private WebView webView;
    private Activity context;
    private String url;
    private int bgRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guize);
        url = getIntent().getStringExtra("url");
        // bgRes falls back to -1 when the extra is missing and is passed straight to
        // setImageResource.
        bgRes = getIntent().getIntExtra("bgRes",-1);

        Constants.activitys.add(this);
        initView();
    }


    private void initView() {
        iv = (ImageView) findViewById(R.id.iv);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        webView = (WebView) findViewById(R.id.webView);

        iv.setImageResource(bgRes);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The extra is loaded as HTML markup with a null base URL, not as an address.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        closeIv.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        Constants.activitys.remove(this);
        super.onDestroy();
    }
}
