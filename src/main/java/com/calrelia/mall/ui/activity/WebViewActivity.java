/*
 * Shows a web page in an in-app WebView with JavaScript and DOM storage enabled. http and https
 * links load inside the view, and any other scheme goes to the system as an ACTION_VIEW intent.
 * Back steps through page history before closing the screen.
 */
package com.calrelia.mall.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrelia.mall.R;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;

/**
 * 网页：extra "title" 和 "url"。经 ARouter /main/webview 打开时只带 "param"(完整链接)，地址和标题取它的 url、title 参数。
 * 支付页(PayActivity 渠道7)也在这里打开，返回后由支付页确认结果。
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public int initLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public String getPageName() {
        return "网页";
    }

    @Override
    protected void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // An explicit url extra takes priority; param is consulted only when url is null, and then
        // supplies the title as well.
        if (url == null && getIntent().getStringExtra("param") != null) {
            url = getParam("url");
            title = getParam("title");
        }
        setTitle(title);
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // The prefix test covers both http and https; returning false lets the WebView
                // load the link itself.
                if (link.startsWith("http")) {
                    return false;
                }
                // 其他协议(支付宝、微信等)交给对应的 App
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast("未安装相应的应用");
                }
                // Returning true for other schemes stops the WebView from loading them, whether or
                // not an app opened them.
                return true;
            }
        });
        // With a null or empty address nothing is loaded and the page shows only its title.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
