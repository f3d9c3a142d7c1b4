/*
 * Entry screen for signing in, offering WeChat authorisation, one-key login, SMS-code login and
 * links to the agreement pages. The WeChat button sends a SendAuth request only once the agreement
 * box is ticked. The request uses scope snsapi_userinfo and state "app_wechat", and this class
 * does not handle the reply. Two public static flags are exposed: isLoginSuc is set to false in
 * initView, in onNewIntent and on each WeChat tap, and isNewLogin is set to true on each onResume.
 */
package com.calrelia.mall.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrelia.mall.R;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpUrl;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private IWXAPI iwxapi;
    private View ll_xieyi;
    private ImageView xieyiIv;
    /**
     * Public and static so other classes can see it; within this class it is only ever set to
     * false.
     */
    public static boolean isLoginSuc = false;
    /**
     * Set to true in onResume; this class never sets it back to false.
     */
    public static boolean isNewLogin = false;
    private boolean agree = false;

    @Override
    protected void initView() {
        isLoginSuc = false;
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        ll_xieyi = findViewById(R.id.ll_xieyi);
        xieyiIv = findViewById(R.id.xieyiIv);

        ll_xieyi.setOnClickListener(this);
        findViewById(R.id.wxloginIv).setOnClickListener(this);
        findViewById(R.id.yhxy).setOnClickListener(this);
        findViewById(R.id.mjxz).setOnClickListener(this);
        findViewById(R.id.yszc).setOnClickListener(this);
        findViewById(R.id.onekeyLogin).setOnClickListener(this);
        findViewById(R.id.codeLogin).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent runs when an existing instance is brought back with a new intent, so the
        // flag is cleared then as well as in initView.
        isLoginSuc = false;
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        isNewLogin = true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wxloginIv) {
            // The flag is cleared before the agreement check, so a tap that is refused still
            // resets it.
            isLoginSuc = false;
            if (!agree) {
                ToastUtil.showTextToast("请先同意服务协议");
                return;
            }
            // The request is handed to the WeChat app through iwxapi; the state value is returned
            // with the authorisation response so the two can be matched.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            iwxapi.sendReq(req);
        } else if (v.getId() == R.id.ll_xieyi) {
            // The icon is chosen from the old state (nochoice if it was agreed, choice if it was
            // not), and then agree is flipped.
            if (agree) {
                xieyiIv.setImageResource(R.mipmap.nochoice);
            } else {
                xieyiIv.setImageResource(R.mipmap.choice);
            }
            agree = !agree;
        } else if (v.getId() == R.id.yhxy) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", HttpUrl.yhxy);
            startActivity(intent);
        } else if (v.getId() == R.id.mjxz) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "买家须知");
            intent.putExtra("url", HttpUrl.mjxz);
            startActivity(intent);
        } else if (v.getId() == R.id.yszc) {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", HttpUrl.yszc);
            startActivity(intent);
        } else if (v.getId() == R.id.onekeyLogin) {
            // Both alternative logins open on top of this screen, and on success they finish
            // LoginActivity instances found in Constants.activitys.
            startActivity(new Intent(this, OnekeyLoginActivity.class));
        } else if (v.getId() == R.id.codeLogin) {
            startActivity(new Intent(this, CodeLoginActivity.class));
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public String getPageName() {
        return "登录页面";
    }
}
