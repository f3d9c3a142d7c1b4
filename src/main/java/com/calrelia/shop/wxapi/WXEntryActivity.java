/*
 * Handles the callback that the WeChat SDK delivers to this activity. For an approved login
 * authorization it runs a three-step chain: the returned code is posted to the app backend to get
 * an access token, the token and openid fetch the WeChat user profile, and the profile is posted
 * to the backend's third-party login. Each step starts only from the previous step's success
 * callback. If the reply marks a bound phone, the session tokens are stored and the login screens
 * are closed; otherwise BindPhoneActivity is started, and its result decides what this activity
 * reports.
 */
package com.calrelia.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrelia.mall.bean.LoginBean;
import com.calrelia.mall.bean.WxEntity;
import com.calrelia.mall.bean.WxUserInfo;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.login.BindPhoneActivity;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // Hands the launching intent to the SDK, which reports the outcome through this handler's
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    //请求回调

    @Override
    public void onReq(BaseReq baseReq) {
        AppUtils.showLog("微信登录授权==" + baseReq);
    }
    // 返回回调

    @Override
    public void onResp(BaseResp baseResp) {
        AppUtils.showLog("微信登录授权==" + baseResp.errCode + "===" + baseResp);
        // errCode picks the branch: only ERR_OK carrying an auth response continues the login
        // chain, and every other code just shows a toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                ToastUtil.showTextToast("发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                ToastUtil.showTextToast("发送取消");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持
                ToastUtil.showTextToast("不支持错误");
                break;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                // 获取code，然后就通过这段代码获取用户信息

                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    finish();
                } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

                    // The cast holds because the type check above guarantees a SendAuth response;
                    // its code is what the backend exchanges for a token.
                    String code = ((SendAuth.Resp) baseResp).code;
                    // Logs only whether a code arrived, never its value.
                    AppUtils.showLog("微信登录授权==" + (code != null));
                    getAccessToken(code);
                }

                break;
            default:
                ToastUtil.showTextToast("发送返回");
                break;
        }
        // Reached for every errCode, including ERR_OK after the access-token request has only been
        // started, so the later steps run from callbacks.
        finish();
    }

    /**
     * Posts the code to the backend. On resultFlag 200 the data string is parsed into WxEntity and
     * handed to getUserInfo; any other flag shows the server message.
     */
    private void getAccessToken(String code) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", code);

        HttpSender httpSender = new HttpSender("/weixin/get_access_token", "获取微信access_token", paramsMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestCode, int resultFlag, String message, String data) {
                if (resultFlag == 200) {
                    WxEntity loginInfro = GsonUtil.getInstance().json2Bean(data, WxEntity.class);
                    getUserInfo(loginInfro);
                } else {
                    AppUtils.showToast(message);
                }
            }

            // Left empty, so a transport failure here ends the chain without feedback.
            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * WxEntity nests a token object whose getters supply both access_token and openid, and both
     * are sent as query parameters of a GET to WeChat's userinfo endpoint.
     */
    private void getUserInfo(WxEntity wxEntity) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("access_token", wxEntity.getAccess_token().getAccess_token());
        paramsMap.put("openid", wxEntity.getAccess_token().getOpenid());
        GetBuilder getBuilder = OkHttpUtils.get()
                .url("https://api.weixin.qq.com/sns/userinfo");
        getBuilder.params(paramsMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows a toast and closes the activity, which ends the chain.
                Toast.makeText(WXEntryActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                AppUtils.showLog("微信获取用户信息返回结果：" + response);

                // The raw response is parsed straight into WxUserInfo and passed on to the backend
                // login.
                WxUserInfo wxUserInfo = GsonUtil.getInstance().json2Bean(response, WxUserInfo.class);
                wxlogin(wxUserInfo);
            }
        });
    }

    /**
     * Sends bind_type "1" with the profile's unionid, nickname and avatar URL to the backend's
     * third-party login; is_bind_phone in the reply chooses between finishing the login and phone
     * binding.
     */
    public void wxlogin(final WxUserInfo wxUserInfro) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bind_type", "1");
        map.put("bind_unionid", wxUserInfro.getUnionid());
        map.put("nick_name", wxUserInfro.getNickname());
        map.put("avatar", wxUserInfro.getHeadimgurl());

        HttpSender httpSender = new HttpSender("/login/third_login", "第三方登录", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String requestCode, int resultFlag, String message, String data) {
                if (resultFlag == 200) {
                    // Set on every successful reply before the bound check, so these flags are
                    // also raised when the user goes on to phone binding.
                    Constants.isShowYhq = true;
                    Constants.isShowAct = true;
                    Constants.isShowDuanNei = true;
                    LoginBean loginInfro = GsonUtil.getInstance().json2Bean(data, LoginBean.class);

                    // "1" means the phone is already bound and login completes here. Any other
                    // value, null included since equals is called on the literal, leads to
                    // BindPhoneActivity.
                    if ("1".equals(loginInfro.getIs_bind_phone())) {
                        // Tokens are persisted through SpUtils and mirrored into the Constants
                        // statics that the rest of the app reads.
                        SpUtils.getInstance().save("oauthToken", loginInfro.getOauthToken());
                        SpUtils.getInstance().save("oauthTokenSecret", loginInfro.getOauthTokenSecret());
                        SpUtils.getInstance().save("user_id", loginInfro.getUser_id());
                        Constants.oauthToken = loginInfro.getOauthToken();
                        Constants.oauthTokenSecret = loginInfro.getOauthTokenSecret();
                        Constants.user_id = loginInfro.getUser_id();
                        // sequence is post-incremented, so each setAlias call gets a new sequence
                        // number; the alias is "user_" plus the id, e.g. "user_42".
                        JPushInterface.setAlias(WXEntryActivity.this, Constants.sequence++, "user_" + Constants.user_id);
                        // Finishes every tracked LoginActivity, CodeLoginActivity or
                        // OnekeyLoginActivity, so back navigation cannot return to them.
                        for (Activity activity : Constants.activitys) {
                            if (activity instanceof LoginActivity || activity instanceof CodeLoginActivity || activity instanceof OnekeyLoginActivity) {
                                activity.finish();
                            }
                        }
                        LoginActivity.isLoginSuc = true;
                        // open_box "1" turns the H5 flag on; any other value turns it off.
                        if ("1".equals(loginInfro.getOpen_box())) {
                            Constants.isShowH5 = true;
                        } else {
                            Constants.isShowH5 = false;
                        }
                        // Result code 1 tells the caller that login succeeded.
                        setResult(1);
                        finish();
                    } else {
                        Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                        // putExtra only accepts an object here if WxUserInfo is Serializable or
                        // Parcelable.
                        intent.putExtra("userinfo", wxUserInfro);
                        // Request code 1; the binding outcome comes back through onActivityResult.
                        startActivityForResult(intent, 1);
                    }

                } else {
                    AppUtils.showToast(message);
                }
            }

            @Override
            public void onError(String error) {
            }
        }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED counts as login success, while this activity
        // finishes in every case.
        if (resultCode != RESULT_CANCELED) {
            LoginActivity.isLoginSuc = true;
            setResult(1);
        }
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
