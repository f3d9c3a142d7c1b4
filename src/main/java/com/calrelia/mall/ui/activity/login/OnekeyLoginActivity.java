/*
 * Runs one-tap phone-number login through the Umeng verify SDK and falls back to LoginActivity
 * when it fails. initView calls sdkInit, which creates the helper and starts an environment check.
 * A passed check calls getLoginToken, which shows the auth page and waits for a token; code 600000
 * leads to login(), which exchanges the token at /Umeng/mobileVerify for OAuth credentials. Each
 * exit goes through the overridden finish(), which closes the auth page and releases the UI
 * config.
 */
package com.calrelia.mall.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.LoginBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;
import com.calrelia.mall.utils.umeng.AuthPageConfig;
import com.calrelia.mall.utils.umeng.BaseUIConfig;

import java.util.HashMap;

public class OnekeyLoginActivity extends BaseActivity {

    private UMTokenResultListener mTokenResultListener;
    private AuthPageConfig mUIConfig;
    private UMVerifyHelper mPhoneNumberAuthHelper;
    /**
     * Last parsed token result. login() reads its token and request id, and the failure callback
     * reads its code, so it stays null until a token succeeds.
     */
    private UMTokenRet tokenRet = null;
    private UMTokenResultListener mCheckListener;

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "一键登录";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        // Reset on every initView, including the rerun from onNewIntent.
        LoginActivity.isLoginSuc=false;
        // sdkInit must come first, because BaseUIConfig.init on the next line takes the helper
        // that sdkInit creates.
        sdkInit();
        //在授权页面里添加自定义控件
        mUIConfig=BaseUIConfig.init(this, mPhoneNumberAuthHelper);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent runs initView again, so the helper, its check listener and the UI config
        // are all built anew.
        initView();
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        LoginActivity.isNewLogin=true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * sdk初始化
     */

        public void sdkInit() {

        // checkEnvAvailable(2) below reports to this listener. Success moves on to the token
        // request with timeout 5000; failure sends the user to LoginActivity with request code
        // 1002.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(this, mCheckListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    getLoginToken(5000);
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
            @Override
            public void onTokenFailed(String s) {
                AppUtils.showToast("认证失败，请尝试其它登录方式");
                Intent intent = new Intent(OnekeyLoginActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        mPhoneNumberAuthHelper.setAuthSDKInfo(Constants.Umkey);
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }


    /**
     * 获取登录token
     */

    public void getLoginToken(int timeOut) {
        // The auth page is configured from mUIConfig, which initView assigns right after sdkInit,
        // before the token request opens it.
        mUIConfig.configAuthPage();
        mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                mPhoneNumberAuthHelper.hideLoginLoading();
                try {
                    tokenRet = UMTokenRet.fromJson(s);
                    // Only code 600000 calls login(); any other code parsed here leaves the page
                    // open.
                    if ("600000".equals(tokenRet.getCode())) {
                        login();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                mPhoneNumberAuthHelper.hideLoginLoading();
                // When the stored result has code 700000 or 600001, no toast or fallback appears.
                // Otherwise, including when no result was stored yet, LoginActivity opens. The
                // activity finishes either way.
                if (tokenRet == null || (!"700000".equals(tokenRet.getCode()) &&
                        !"600001".equals(tokenRet.getCode()))) {
                    AppUtils.showToast("认证失败，请尝试其它登录方式");
                    Intent intent = new Intent(OnekeyLoginActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1002);
                }
                finish();
            }
        };
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
    }

    private void login() {
        // The request id is sent under u_token next to the verify token.
        HashMap map=new HashMap<String,String>();
        map.put("verifyToken", tokenRet.getToken());
        map.put("u_token", tokenRet.getRequestId());
        map.put("fromDevice", "android");
        HttpSender sender = new HttpSender("/Umeng/mobileVerify", "一键登录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestUrl, int code, String msg, String content) {
                if (code == 200) {
                    Constants.isShowYhq=true;
                    Constants.isShowAct=true;
                    MainActivity.isShow=false;
                    Constants.isShowDuanNei=true;
                    LoginBean bean = GsonUtil.getInstance().json2Bean(content, LoginBean.class);
                    // Credentials are saved through SpUtils and mirrored into Constants.
                    SpUtils.getInstance().save("oauthToken", bean.getOauthToken());
                    SpUtils.getInstance().save("oauthTokenSecret",bean.getOauthTokenSecret());
                    SpUtils.getInstance().save("user_id", bean.getUser_id());
                    Constants.oauthToken = bean.getOauthToken();
                    Constants.oauthTokenSecret = bean.getOauthTokenSecret();
                    Constants.user_id=bean.getUser_id();
                    AppUtils.showLog("别名：user_"+Constants.user_id);
                    // The alias is "user_" plus the id, e.g. id 42 gives "user_42".
                    // Constants.sequence is passed and then incremented, so each call gets a new
                    // number.
                    JPushInterface.setAlias(OnekeyLoginActivity.this,  Constants.sequence++, "user_"+Constants.user_id);

                    mPhoneNumberAuthHelper.quitLoginPage();
                    mUIConfig.release();
                    // Closes any tracked LoginActivity or CodeLoginActivity so they don't stay in
                    // the back stack.
                    for (Activity activity: Constants.activitys) {
                        if (activity instanceof LoginActivity||activity instanceof CodeLoginActivity) {
                            activity.finish();
                        }
                    }
                    // isShowH5 is true only when open_box is exactly "1"; any other value, null
                    // included, gives false.
                    if("1".equals(bean.getOpen_box())){
                        Constants.isShowH5=true;
                    }else {
                        Constants.isShowH5=false;
                    }
                    OnekeyLoginActivity.this.setResult(1);
                    finish();
                } else {
                    // A non-200 reply only toasts the message and the auth page stays open;
                    // onError does nothing.
                    AppUtils.showToast(msg);
                }
            }

            @Override
            public void onError(String err) {
            }
        }, false);
        sender.setContext(this);
        sender.sendPost();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1003 finishes only with result 1; any result from the 1002 fallback finishes
        // this screen.
        if (requestCode == 1003 && resultCode == 1) {
            AppUtils.showLog("其他方式登陆成功");
            finish();
        } else if (requestCode == 1002) {
            finish();
        }
    }


    @Override
    public void finish() {
        // Each call to finish, from any path here, closes the auth page and releases the UI config
        // first.
        mPhoneNumberAuthHelper.quitLoginPage();
        mUIConfig.release();
        super.finish();
    }
}
