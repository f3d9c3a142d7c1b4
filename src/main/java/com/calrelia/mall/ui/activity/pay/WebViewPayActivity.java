/*
 * Loads the payment URL from the "url" extra in a WebView with JavaScript and DOM storage enabled.
 * Links starting with http stay inside the page. Any other scheme is handed to the system as an
 * ACTION_VIEW intent, and the activity then finishes, so the caller's payment page can check the
 * result. When the "isWxH5Pay" extra is true, the load carries a Referer header set to
 * HttpUrl.host.
 */
package com.calrelia.mall.ui.activity.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrelia.mall.R;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 支付页(PayActivity 渠道6、10)。页面跳转到支付 App 后关闭，回到支付页确认结果。
 */
public class WebViewPayActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_webview_pay;
    }

    @Override
    public String getPageName() {
        return "H5支付";
    }

    @Override
    protected void initView() {
        setTitle("支付");
        String url = getIntent().getStringExtra("url");
        WebView webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load the link itself; this prefix test matches
                // https as well as http.
                if (link.startsWith("http")) {
                    return false;
                }
                // weixin://、alipays:// 等交给支付 App
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast("未安装相应的支付应用");
                }
                // Finishes even when no app handles the link, so after the toast the user is back
                // on the calling page.
                finish();
                return true;
            }
        });
        if (getIntent().getBooleanExtra("isWxH5Pay", false)) {
            // 微信H5支付要求带上商户域名作为 Referer
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", HttpUrl.host);
            // The header map goes only with this loadUrl call, not with later loads inside the
            // page.
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
    }
}
