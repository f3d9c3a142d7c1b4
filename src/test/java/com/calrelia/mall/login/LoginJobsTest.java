/*
 * Robolectric tests of the login jobs against the stub backend: a gated tap falling back to the
 * login screen, SMS-code login, WeChat login, binding a phone, agreement pages, log-out and
 * deleting the account. loggedOut clears the saved login both in SpUtils and in the static
 * Constants fields, which both hold it. askCode and enterCode drive the code form that
 * CodeLoginActivity and BindPhoneActivity both use. weChatAnswers stands in for the WeChat app by
 * sending the SDK's answer message to the app's own entry screen. It also replaces OkHttpUtils's
 * client so that WeChat's user-info call gets a fixed answer.
 */
package com.calrelia.mall.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrelia.mall.hegui.Ui;
import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.WxUserInfo;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.ui.activity.WebViewActivity;
import com.calrelia.mall.ui.activity.login.BindPhoneActivity;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.mall.ui.activity.login.OnekeyLoginActivity;
import com.calrelia.mall.ui.activity.self.SettingActivity;
import com.calrelia.mall.ui.fragment.SelfFragment;
import com.calrelia.mall.utils.GsonUtil;
import com.calrelia.mall.utils.SpUtils;
import com.calrelia.shop.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import stubserver.User;

/** Jobs 2 to 5 of jobs.md: log in (one-key fallback, SMS code, WeChat and binding a phone), agreements, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** A first start with no saved login (the agreement accepted). */
    static void loggedOut() {
        // Starts the backend and marks the agreement accepted before the saved login is wiped.
        Backend.start();
        Backend.agreed();
        // Both the stored keys and the static copies are cleared; leaving either would keep the
        // app logged in.
        SpUtils.getInstance().removeKey("oauthToken");
        SpUtils.getInstance().removeKey("oauthTokenSecret");
        SpUtils.getInstance().removeKey("user_id");
        Constants.oauthToken = "";
        Constants.oauthTokenSecret = "";
        Constants.user_id = "";
    }

    static String newMobile() {
        // Adds 10,000,000 to a number below 89,999,999, so the suffix always has eight digits and
        // the mobile eleven; random numbers keep tests from reusing an earlier user.
        return "137" + (10_000_000 + new Random().nextInt(89_999_999));
    }

    /** Types the mobile, taps 获取验证码 and returns the code the server sent (its console shows it). */
    public static String askCode(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(mobile);
        // Clears old toasts so a previous "发送成功" cannot satisfy the wait below.
        ShadowToast.reset();
        a.findViewById(R.id.codeTv).performClick();
        Backend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.server.store) {
            // The server keeps each sent code by mobile, so the test reads it instead of receiving
            // an SMS.
            return Backend.server.store.codes.get(mobile);
        }
    }

    /** Types the code and taps 登录 (CodeLoginActivity) or 绑定 (BindPhoneActivity). */
    public static void enterCode(Activity a, String code) {
        ((EditText) a.findViewById(R.id.et_yzm)).setText(code);
        a.findViewById(R.id.loginTv).performClick();
    }

    /**
     * The unionid is spliced into the JSON text as is, so it must hold no quotes.
     */
    static WxUserInfo wxUser(String unionid) {
        // as WeChat's sns/userinfo answer is read by WXEntryActivity
        return GsonUtil.getInstance().json2Bean("{\"unionid\":\"" + unionid
                + "\",\"nickname\":\"微信用户\",\"headimgurl\":\"http://127.0.0.1/head.png\"}", WxUserInfo.class);
    }

    static SelfFragment selfTab(MainActivity main) {
        // Fails if MainActivity has not created the 我的 tab, as happens with an index other than 4.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfFragment) {
                return (SelfFragment) f;
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    @Test
    public void gatedTapWhenLoggedOutFallsBackToTheLoginScreen() {
        loggedOut();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            // Lets the tab's first requests answer before the gated tap.
            Backend.settle();
            selfTab(c.get()).getView().findViewById(R.id.wdyhq).performClick();
            Intent onekey = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(OnekeyLoginActivity.class.getName(), onekey.getComponent().getClassName());

            OnekeyLoginActivity a = Robolectric.buildActivity(OnekeyLoginActivity.class, onekey).setup().get();
            Backend.settle();
            // One-key login cannot authenticate here, so it toasts and hands over to the login
            // screen.
            assertEquals("认证失败，请尝试其它登录方式", ShadowToast.getTextOfLatestToast());
            Intent login = shadowOf(a).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        }
    }

    @Test
    public void smsCodeLogsInAndLaterRequestsCarryTheLogin() {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.codeLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        CodeLoginActivity a = Robolectric.buildActivity(CodeLoginActivity.class, next).setup().get();

        String mobile = newMobile();
        String code = askCode(a, mobile);
        // Ticks the agreement; without it the login tap only toasts, as the WeChat test shows.
        a.findViewById(R.id.ll_xieyi).performClick();
        enterCode(a, code);
        Backend.await(a::isFinishing);

        User u;
        synchronized (Backend.server.store) {
            u = Backend.server.store.userByMobile(mobile);
            // The token is read under the lock because the server's thread writes user fields.
            assertEquals(u.token, SpUtils.getInstance().getString("oauthToken", ""));
        }
        assertEquals(u.id, SpUtils.getInstance().getString("user_id", ""));
        assertEquals(u.id, Constants.user_id);
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue("the login screens close", login.isFinishing());

        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            TextView name = selfTab(c.get()).getView().findViewById(R.id.nameTv);
            // substring(7) of the eleven-digit mobile is its last four digits, which the shown
            // name ends with.
            Backend.await(() -> name.getText().toString().endsWith(mobile.substring(7)));
        }
    }

    @Test
    public void weChatButtonFindsNoWeChatAndAnUnboundUserIsAskedForAPhone() {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wxloginIv).performClick();
        // Before the agreement is ticked, the WeChat button only toasts.
        assertEquals("请先同意服务协议", Ui.lastToast());
        login.findViewById(R.id.ll_xieyi).performClick();
        login.findViewById(R.id.wxloginIv).performClick();
        Backend.settle();
        // the WeChat SDK hands the request to the WeChat app, which this machine lacks: the screen stays, nobody
        // is logged in
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // No installed activity resolves the intent to the WeChat package, so nothing answers it.
        assertNull(login.getPackageManager().resolveActivity(toWeChat, 0));
        assertFalse(login.isFinishing());
        assertEquals("", Constants.oauthToken);

        // WeChat's answer comes to the app's own WXEntryActivity, which closes before the chain
        // (/weixin/get_access_token -> sns/userinfo -> /login/third_login) ends: an unbound account binds a phone
        WXEntryActivity wx = weChatAnswers(login, "wx" + newMobile());
        // Peeks first so the wait doesn't consume the intent that the next line takes.
        Backend.await(() -> shadowOf(wx).peekNextStartedActivity() != null);
        Intent bind = shadowOf(wx).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The WeChat profile travels to the bind screen, which needs it to bind the phone.
        assertEquals("微信用户", ((WxUserInfo) bind.getSerializableExtra("userinfo")).getNickname());
        assertEquals("", Constants.oauthToken);

        // a bound account is logged in
        User bound;
        // A user is made bound by giving it a unionid directly in the store, under the lock.
        synchronized (Backend.server.store) {
            bound = Backend.server.store.newUser();
            bound.mobile = newMobile();
            bound.unionid = "wx" + bound.mobile;
        }
        weChatAnswers(login, bound.unionid);
        // The token appears only once the login chain answers, so it is awaited rather than
        // checked at once.
        Backend.await(() -> bound.token != null && bound.token.equals(Constants.oauthToken));
        assertEquals(bound.token, SpUtils.getInstance().getString("oauthToken", ""));
    }

    /**
     * WeChat's login answer for unionid as a phone delivers it: through the SDK to the app's package +
     * ".wxapi.WXEntryActivity", which finishes and is destroyed before the server answers. WeChat's own sns/userinfo
     * (not reachable here) is answered in its place.
     */
    static WXEntryActivity weChatAnswers(Activity from, String unionid) {
        try {
            // OkHttpUtils keeps its client in a private static field, so reflection swaps it;
            // set(null, ...) because it is static.
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            // The interceptor never calls proceed: every call through this client gets the user
            // JSON without reaching the network.
            client.set(null, new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), GsonUtil.getInstance()
                            .toJson(wxUser(unionid)))).build()).build());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        // The code is derived from the unionid, so each answer differs.
        resp.code = "code" + unionid;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        // The target is the app package plus ".wxapi.WXEntryActivity", the class the SDK delivers
        // answers to.
        args.targetClassName = from.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // This token marks the bundle as a message from WeChat.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(from, args);
        Intent answer = shadowOf(from).getNextStartedActivity();
        // Checks that the app's manifest maps the SDK's target to WXEntryActivity.
        assertEquals(WXEntryActivity.class.getName(),
                from.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        ActivityController<WXEntryActivity> c = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertTrue(c.get().isFinishing());
        // The entry screen finishes at once; it is destroyed here and returned so callers can
        // still read what it started.
        return c.destroy().get();
    }

    @Test
    public void bindPhoneLogsTheWeChatUserIn() {
        loggedOut();
        String unionid = "wx" + newMobile();
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("userinfo", wxUser(unionid))).setup().get();
        String mobile = newMobile();
        enterCode(a, askCode(a, mobile));
        Backend.await(a::isFinishing);

        synchronized (Backend.server.store) {
            User u = Backend.server.store.userByMobile(mobile);
            assertEquals(unionid, u.unionid);
            assertEquals(u.id, Constants.user_id);
            assertEquals(u.token, SpUtils.getInstance().getString("oauthToken", ""));
        }
        assertEquals(1, shadowOf(a).getResultCode());
    }

    @Test
    public void agreementLinksOpenTheServersPages() throws Exception {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Links, titles and page names are parallel arrays, matched by index.
        int[] links = {R.id.yhxy, R.id.yszc, R.id.mjxz};
        String[] titles = {"用户协议", "隐私政策", "买家须知"};
        String[] pages = {"xieyi", "yinsi", "buyers"};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            Intent web = shadowOf(login).getNextStartedActivity();
            // Each agreement URL is the server host plus /api_v1/h5/ plus the page name.
            assertEquals(Backend.server.host() + "/api_v1/h5/" + pages[i], web.getStringExtra("url"));
            WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(titles[i], ((TextView) w.findViewById(R.id.titleTv)).getText().toString());
            assertEquals(web.getStringExtra("url"), shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
            // Fetches the same URL with a plain client to check that the server's page carries the
            // title.
            try (Response page = new OkHttpClient().newCall(new Request.Builder().url(web.getStringExtra("url")).build())
                    .execute()) {
                assertTrue(page.body().string().contains(titles[i]));
            }
        }
    }

    @Test
    public void logOutMakesGatedTapsAskForLoginAgain() throws Exception {
        Backend.newUser();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 4)).setup()) {
            SelfFragment self = selfTab(c.get());
            TextView name = self.getView().findViewById(R.id.nameTv);
            // A masked name means the profile has loaded for the logged-in user.
            Backend.await(() -> name.getText().toString().contains("****"));
            Backend.settle(); // the tab asks for the profile more than once: no answer may come in after the logout
            self.getView().findViewById(R.id.setIv).performClick();
            Intent set = shadowOf(c.get()).getNextStartedActivity();
            SettingActivity s = Robolectric.buildActivity(SettingActivity.class, set).setup().get();
            s.findViewById(R.id.logoutBtn).performClick();
            // Logging out closes the settings screen and clears both the stored and static login.
            assertTrue(s.isFinishing());
            assertEquals("", SpUtils.getInstance().getString("user_id", ""));
            assertEquals("", Constants.oauthToken);

            // Pausing and resuming makes the tab refresh, showing the logged-out label.
            c.pause().resume();
            Backend.settle();
            assertEquals("登录/注册", name.getText().toString());
            Thread.sleep(1100); // BaseFragment drops a second tap within 1 s of System.currentTimeMillis
            self.getView().findViewById(R.id.wdyhq).performClick();
            assertEquals(OnekeyLoginActivity.class.getName(),
                    shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void deletingTheAccountRemovesItAndLogsOut() {
        User u = Backend.newUser();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.zhuxiao).performClick();
        // Deleting asks for confirmation first; btn2 of the dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        Backend.await(s::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getInstance().getString("oauthToken", ""));
        assertEquals("", Constants.user_id);
        synchronized (Backend.server.store) {
            // The server drops the account, so its id no longer maps to a user.
            assertNull(Backend.server.store.users.get(u.id));
        }
    }
}
