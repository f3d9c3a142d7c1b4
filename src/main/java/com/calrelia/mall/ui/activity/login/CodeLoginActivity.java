/*
 * SMS-code login screen: the user enters a mobile, requests a code, ticks the agreement box and
 * submits, and links open the user agreement, buyer notice and privacy policy in WebViewActivity.
 * Requesting a code validates the number, posts it and locks the code button for a 60-second
 * CountDownTimer. Logging in requires agree to be true, a valid number and a non-empty code, then
 * posts to /login/index. On code 200 it sets shared static flags, saves tokens to SpUtils and
 * Constants, sets the push alias, finishes LoginActivity and OnekeyLoginActivity instances listed
 * in Constants.activitys, sets isShowH5, returns result 1 and finishes itself.
 */
package com.calrelia.mall.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.LoginBean;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.ui.view.dialog.CodeTipDialog;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.ToastUtil;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.HttpUrl;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

/**
 * 短信登录
 */
public class CodeLoginActivity extends BaseActivity {

    private TextView text;
    private LinearLayout rlZhanghao;
    private TextView tip1;
    private EditText etPhone;
    private View view1;
    private TextView accountTipTv;
    private LinearLayout rlYzm;
    private TextView tip2;
    private EditText etYzm;
    private TextView codeTv;
    private View view2;
    private TextView yzmTipTv;
    private TextView helpTv;
    private TextView loginTv;
    private View ll_xieyi;
    private IWXAPI iwxapi;
    private ImageView xieyiIv;

    private String phone;
    private String code;
    /**
     * Starts false and is toggled only by the agreement row; while false, the login button is
     * refused.
     */
    private boolean agree = false;

    @Override
    protected void initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        text = findViewById(R.id.text);
        rlZhanghao = findViewById(R.id.rl_zhanghao);
        tip1 = findViewById(R.id.tip1);
        etPhone = findViewById(R.id.et_phone);
        view1 = findViewById(R.id.view1);
        accountTipTv = findViewById(R.id.accountTipTv);
        rlYzm = findViewById(R.id.rl_yzm);
        tip2 = findViewById(R.id.tip2);
        etYzm = findViewById(R.id.et_yzm);
        codeTv = findViewById(R.id.codeTv);
        view2 = findViewById(R.id.view2);
        yzmTipTv = findViewById(R.id.yzmTipTv);
        helpTv = findViewById(R.id.helpTv);
        loginTv = findViewById(R.id.loginTv);
        ll_xieyi = findViewById(R.id.ll_xieyi);
        xieyiIv = findViewById(R.id.xieyiIv);

        codeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
        findViewById(R.id.yhxy).setOnClickListener(this);
        findViewById(R.id.yszc).setOnClickListener(this);
        findViewById(R.id.mjxz).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.codeTv) {
            sendCode();
        } else if (v.getId() == R.id.loginTv) {
            // The agreement gates only the login button; requesting a code through codeTv does not
            // check it.
            if (!agree) {
                ToastUtil.showTextToast("请先同意服务协议");
                return;
            }
            login();
        } else if (v.getId() == R.id.helpTv) {
            // helpTv opens a fresh CodeTipDialog on each tap.
            showDialog();
        } else if (v.getId() == R.id.ll_xieyi) {
            // The icon is set to the new state before the flag flips: nochoice if it was agreed,
            // choice if it was not.
            if (agree) {
                xieyiIv.setImageResource(R.mipmap.nochoice);
            } else {
                xieyiIv.setImageResource(R.mipmap.choice);
            }
            agree = !agree;
        } else if (v.getId() == R.id.yhxy) {
            // Each agreement link passes a title and a url taken from HttpUrl to WebViewActivity
            // and leaves this screen open underneath.
            Intent intent = new Intent(CodeLoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", HttpUrl.yhxy);
            startActivity(intent);
        } else if (v.getId() == R.id.mjxz) {
            Intent intent = new Intent(CodeLoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "买家须知");
            intent.putExtra("url", HttpUrl.mjxz);
            startActivity(intent);
        } else if (v.getId() == R.id.yszc) {
            Intent intent = new Intent(CodeLoginActivity.this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", HttpUrl.yszc);
            startActivity(intent);
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        phone = etPhone.getText().toString().trim();
        if (AppUtils.isMobileNO(phone)) {
            accountTipTv.setVisibility(View.GONE);
        } else {
            accountTipTv.setVisibility(View.VISIBLE);
            return;
        }
        // Only the mobile is sent; the server's reply is shown as a toast, either "发送成功" on 200 or
        // the returned message.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        HttpSender httpSender = new HttpSender("/login/getVerificationCode", "获取验证码", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        if (code == 200) {
                            AppUtils.showToast("发送成功");
                        } else {
                            AppUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
        // The countdown starts and the button is locked right after posting, whatever the reply;
        // onFinish unlocks it after 60 seconds.
        timer.start();
        codeTv.setClickable(false);
    }

    /**
     * 验证码登录
     */
    private void login() {
        // Validation order is number first, then code; each failure shows its own tip and returns
        // before any request.
        phone = etPhone.getText().toString().trim();
        if (AppUtils.isMobileNO(phone)) {
            accountTipTv.setVisibility(View.GONE);
        } else {
            accountTipTv.setVisibility(View.VISIBLE);
            return;
        }
        code = etYzm.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            yzmTipTv.setVisibility(View.GONE);
        } else {
            yzmTipTv.setVisibility(View.VISIBLE);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        // Posts only mobile and code; the shadowed code parameter inside onComplete is the HTTP
        // result, not the SMS code.
        HttpSender httpSender = new HttpSender("/login/index", "验证码登录", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        if (code == 200) {
                            // Static flags shared through Constants and MainActivity are set on
                            // every success, before the body is parsed.
                            Constants.isShowYhq = true;
                            Constants.isShowAct = true;
                            MainActivity.isShow = false;
                            Constants.isShowDuanNei = true;
                            // Tokens and user id are both saved through SpUtils and copied into
                            // Constants, so they are available to the rest of the process
                            // immediately.
                            LoginBean bean = GsonUtil.getInstance().json2Bean(data, LoginBean.class);
                            SpUtils.getInstance().save("oauthToken", bean.getOauthToken());
                            SpUtils.getInstance().save("oauthTokenSecret", bean.getOauthTokenSecret());
                            SpUtils.getInstance().save("user_id", bean.getUser_id());
                            Constants.oauthToken = bean.getOauthToken();
                            Constants.oauthTokenSecret = bean.getOauthTokenSecret();
                            Constants.user_id = bean.getUser_id();

                            // Alias is "user_" plus the user id; Constants.sequence is
                            // post-incremented so each setAlias call carries a new sequence
                            // number.
                            JPushInterface.setAlias(CodeLoginActivity.this, Constants.sequence++, "user_" + Constants.user_id);

                            // Only LoginActivity and OnekeyLoginActivity are closed from the list;
                            // this screen closes itself just below with finish().
                            for (Activity activity : Constants.activitys) {
                                if (activity instanceof LoginActivity || activity instanceof OnekeyLoginActivity) {
                                    activity.finish();
                                }
                            }

                            // isShowH5 becomes true only for an open_box of exactly "1", and
                            // "1".equals keeps a null value from throwing.
                            if ("1".equals(bean.getOpen_box())) {
                                Constants.isShowH5 = true;
                            } else {
                                Constants.isShowH5 = false;
                            }
                            setResult(1);
                            finish();
                        } else {
                            AppUtils.showToast(msg);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }, false);
        httpSender.setContext(this);
        httpSender.sendPost();
    }

    /**
     * Ticks every 1000 ms over 60000 ms; integer division shows whole seconds, so 30999 ms left
     * displays "30s后重试".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeTv.setText(millisUntilFinished / 1000 + "s后重试");
            codeTv.setBackgroundResource(R.drawable.bg_blackbantouming_120);
        }

        @Override
        public void onFinish() {
            // Restores the idle label, background and clickability set aside by sendCode and
            // onTick.
            codeTv.setText("获取验证码");
            codeTv.setBackgroundResource(R.drawable.bg_orange_120);
            codeTv.setClickable(true);
        }
    };

    /**
     * 提示弹窗
     */
    private void showDialog() {
        CodeTipDialog dialog = new CodeTipDialog(this);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not update codeTv after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_codelogin;
    }

    @Override
    public String getPageName() {
        return "验证码登录";
    }
}
