/*
 * Lets a user who arrives with a WeChat profile in the "userinfo" extra either bind a mobile
 * number verified by SMS code or skip binding. Both choices post to the same /login/bind_phone
 * endpoint through login. sendCode checks the number, requests a code, disables the code button
 * and starts a 60-second countdown, and the countdown's onFinish makes the button clickable again.
 * On server code 200, login saves the returned tokens and user id to SpUtils and Constants, sets
 * the push alias, finishes login screens listed in Constants.activitys, returns result 1 and
 * closes. onDestroy cancels the countdown.
 */
package com.calrelia.mall.ui.activity.login;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calrelia.mall.R;
import com.calrelia.mall.bean.LoginBean;
import com.calrelia.mall.bean.WxUserInfo;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.base.BaseActivity;
import com.calrelia.mall.utils.AppUtils;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;

import java.util.HashMap;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Profile read from the intent in initView; its unionid, nickname and avatar URL are copied
     * into both the bind request and the skip request.
     */
    WxUserInfo userInfo;

    private EditText etPhone;
    private TextView accountTipTv;
    private EditText etYzm;
    private TextView codeTv;
    private TextView yzmTipTv;
    private TextView helpTv;
    private TextView loginTv;

    /**
     * Last values read from the inputs; phone is overwritten both by sendCode and by the bind
     * branch of onClick.
     */
    private String phone;
    private String code;

    @Override
    protected void initView() {
        userInfo = (WxUserInfo) getIntent().getSerializableExtra("userinfo");

        etPhone = findViewById(R.id.et_phone);
        accountTipTv = findViewById(R.id.accountTipTv);
        etYzm = findViewById(R.id.et_yzm);
        codeTv = findViewById(R.id.codeTv);
        yzmTipTv = findViewById(R.id.yzmTipTv);
        helpTv = findViewById(R.id.helpTv);
        loginTv = findViewById(R.id.loginTv);

        codeTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        helpTv.setOnClickListener(this);
        findViewById(R.id.tiaoguo).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.codeTv) {
            sendCode();
        } else if (v.getId() == R.id.loginTv) {
            // The number is checked before the code, and the first failing check shows its tip and
            // returns, so no request is sent.
            phone = etPhone.getText().toString().trim();
            if (AppUtils.isMobileNO(phone)) {
                accountTipTv.setVisibility(View.GONE);
            } else {
                accountTipTv.setVisibility(View.VISIBLE);
                return;
            }

            code = etYzm.getText().toString().trim();
            // Only emptiness is checked here; whether the code matches is decided by the server's
            // reply in login.
            if (!TextUtils.isEmpty(code)) {
                yzmTipTv.setVisibility(View.GONE);
            } else {
                yzmTipTv.setVisibility(View.VISIBLE);
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", code);
            // This branch sends type "1" together with mobile and code, while the skip branch
            // sends type "2" and neither field; bind_type and the three profile fields are the
            // same in both.
            map.put("type", "1");
            map.put("bind_type", "1");
            map.put("bind_unionid", userInfo.getUnionid());
            map.put("nick_name", userInfo.getNickname());
            map.put("avatar", userInfo.getHeadimgurl());

            login(map);
        } else if (v.getId() == R.id.tiaoguo) {
            // Skip path: no input is validated and the map carries only the profile data.
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("bind_type", "1");
            map.put("bind_unionid", userInfo.getUnionid());
            map.put("nick_name", userInfo.getNickname());
            map.put("avatar", userInfo.getHeadimgurl());

            login(map);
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
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        // A server code of 200 shows a success toast; any other code shows the server's own
        // message.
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
        // The button is locked and the countdown started right after posting, without waiting for
        // the reply; only the timer's onFinish unlocks it.
        codeTv.setClickable(false);
        timer.start();
    }

    /**
     * Shared by the bind and skip branches of onClick; the map it receives decides which kind of
     * request is sent.
     */
    private void login(HashMap<String, String> map) {
        HttpSender httpSender = new HttpSender("/login/bind_phone", "绑定手机号", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String url, int code, String msg, String data) {
                        if (code == 200) {
                            // These static flags in Constants and MainActivity are set on every
                            // successful reply, before the response body is parsed.
                            Constants.isShowYhq = true;
                            Constants.isShowAct = true;
                            Constants.isShowDuanNei = true;
                            MainActivity.isShow = false;

                            Constants.isShowDuanNei = true;

                            // The body in data is parsed as LoginBean; tokens and user id are
                            // saved through SpUtils and also copied into the static Constants
                            // fields, so code running now sees them without reloading.
                            LoginBean bean = GsonUtil.getInstance().json2Bean(data, LoginBean.class);
                            SpUtils.getInstance().save("oauthToken", bean.getOauthToken());
                            SpUtils.getInstance().save("oauthTokenSecret", bean.getOauthTokenSecret());
                            SpUtils.getInstance().save("user_id", bean.getUser_id());
                            Constants.oauthToken = bean.getOauthToken();
                            Constants.oauthTokenSecret = bean.getOauthTokenSecret();
                            Constants.user_id = bean.getUser_id();

                            // Alias is "user_" plus the id, so an id of 42 gives "user_42";
                            // Constants.sequence is post-incremented so each call passes a new
                            // sequence number.
                            JPushInterface.setAlias(BindPhoneActivity.this, Constants.sequence++, "user_" + Constants.user_id);

                            // Closes any password, code or one-key login screen still in the
                            // tracked list, so going back does not land on a login form.
                            for (Activity activity : Constants.activitys) {
                                if (activity instanceof LoginActivity || activity instanceof CodeLoginActivity || activity instanceof OnekeyLoginActivity) {
                                    activity.finish();
                                }
                            }
                            // Result 1 reaches the caller if it started this screen for a result;
                            // finish() here does not stop the rest of this callback from running.
                            setResult(1);
                            finish();

                            // "1".equals tolerates a null open_box; only the exact string "1"
                            // gives true, and anything else gives false.
                            if ("1".equals(bean.getOpen_box())) {
                                Constants.isShowH5 = true;
                            } else {
                                Constants.isShowH5 = false;
                            }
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
     * Counts down 60000 ms in 1000 ms ticks; each tick shows whole seconds left, for example 59500
     * ms becomes "59s后重试".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            codeTv.setText(millisUntilFinished / 1000 + "s后重试");
            codeTv.setBackgroundResource(R.drawable.bg_blackbantouming_120);
        }

        @Override
        public void onFinish() {
            // Restores the label, the background and the clickability changed by sendCode and
            // onTick.
            codeTv.setText("获取验证码");
            codeTv.setBackgroundResource(R.drawable.bg_orange_120);
            codeTv.setClickable(true);
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_bindphone;
    }

    @Override
    public String getPageName() {
        return "绑定手机号码";
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick or finish callback touches codeTv
        // after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
