/*
 * Drives the code-login, bind-phone and WeChat entry screens under Robolectric against the stub
 * server in Backend, and checks the rules the login jobs rest on. Each test starts from
 * loggedOut() or clears Constants by hand. It reads the outcome from Constants.oauthToken,
 * Constants.user_id and whether the screen is finishing. The server side is checked by reading
 * Backend.server.store while holding its lock. Codes are requested with askCode and typed with
 * enterCode, both taken from LoginJobsTest.
 */
package com.calrelia.mall.login;

import static com.calrelia.mall.hegui.Ui.lastToast;
import static com.calrelia.mall.login.LoginJobsTest.askCode;
import static com.calrelia.mall.login.LoginJobsTest.enterCode;
import static com.calrelia.mall.login.LoginJobsTest.loggedOut;
import static com.calrelia.mall.login.LoginJobsTest.newMobile;
import static com.calrelia.mall.login.LoginJobsTest.wxUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.login.BindPhoneActivity;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.ui.activity.login.LoginActivity;
import com.calrelia.shop.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The rules the login jobs rest on: codes, the login form's checks, one user a mobile, binding WeChat. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Builds CodeLoginActivity through setup(), so it is created, started and resumed before the
     * test taps it.
     */
    static CodeLoginActivity codeScreen() {
        return Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
    }

    /**
     * Enters the code and waits for msg as the latest toast. The toast record is reset first so
     * that a toast with the same text from an earlier step cannot satisfy the wait. A refused code
     * must leave the screen open and Constants.oauthToken empty.
     */
    static void refusedWith(CodeLoginActivity a, String code, String msg) {
        ShadowToast.reset();
        enterCode(a, code);
        Backend.await(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", Constants.oauthToken);
    }

    @Test
    public void wrongOrExpiredCodeIsRefused() {
        loggedOut();
        CodeLoginActivity a = codeScreen();
        // Tapping ll_xieyi comes before asking for a code because, without it, the login tap only
        // toasts 请先同意服务协议, as the form test below shows.
        a.findViewById(R.id.ll_xieyi).performClick();
        String mobile = newMobile();
        String code = askCode(a, mobile);
        // Appending a digit makes the entered code differ from the one issued, so the server
        // refuses it as wrong.
        refusedWith(a, code + "9", "验证码错误");

        // Backdating the send time by 6 × 60 × 1000 = 360000 ms, under the store's lock, makes the
        // stored code count as expired on the next attempt.
        synchronized (Backend.server.store) {
            Backend.server.store.codeSent.put(mobile, System.currentTimeMillis() - 6 * 60 * 1000);
        }
        refusedWith(a, code, "验证码已过期，请重新获取");
        // an expired code is gone: a new one is needed
        refusedWith(a, code, "验证码错误");
        // Only a freshly requested code logs in, which the screen shows by finishing.
        enterCode(a, askCode(a, mobile));
        Backend.await(a::isFinishing);
    }

    @Test
    public void theFormRefusesAnEmptyMobileAnEmptyCodeAndTheUntickedAgreement() {
        loggedOut();
        CodeLoginActivity a = codeScreen();
        View mobileTip = a.findViewById(R.id.accountTipTv);
        // Asking for a code with the mobile field still empty shows accountTipTv.
        a.findViewById(R.id.codeTv).performClick();
        assertEquals(View.VISIBLE, mobileTip.getVisibility());

        String mobile = newMobile();
        ((EditText) a.findViewById(R.id.et_phone)).setText(mobile);
        a.findViewById(R.id.loginTv).performClick();
        assertEquals("请先同意服务协议", lastToast());

        // With ll_xieyi tapped but no code typed, the login tap hides the mobile tip and shows
        // yzmTipTv instead.
        a.findViewById(R.id.ll_xieyi).performClick();
        a.findViewById(R.id.loginTv).performClick();
        assertEquals(View.GONE, mobileTip.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.yzmTipTv).getVisibility());
        // Once pending work settles, the store holds neither a code nor a user for this mobile, so
        // no step of the form reached the server.
        Backend.settle();
        synchronized (Backend.server.store) {
            assertNull(Backend.server.store.codes.get(mobile));
            assertNull(Backend.server.store.userByMobile(mobile));
        }
    }

    @Test
    public void loggingInTwiceWithOneMobileIsOneUser() {
        loggedOut();
        String mobile = newMobile();
        String[] ids = new String[2];
        // Two separate code logins with the same mobile, each on a fresh screen that must finish.
        for (int i = 0; i < 2; i++) {
            CodeLoginActivity a = codeScreen();
            a.findViewById(R.id.ll_xieyi).performClick();
            enterCode(a, askCode(a, mobile));
            Backend.await(a::isFinishing);
            ids[i] = Constants.user_id;
        }
        // Both logins give the same user_id, and the store holds one user with that mobile, not
        // two.
        assertEquals(ids[0], ids[1]);
        synchronized (Backend.server.store) {
            assertEquals(1, Backend.server.store.users.values().stream().filter(u -> mobile.equals(u.mobile)).count());
        }
    }

    @Test
    public void bindingAKnownMobileJoinsItsAccountAndThenWeChatLogsStraightIn() {
        loggedOut();
        String mobile = newMobile();
        // The unionid is built from newMobile() with a wx prefix, so it never equals a mobile.
        String unionid = "wx" + newMobile();
        User owner;
        // The mobile is given to a user created straight in the store, so the binding meets a
        // known number.
        synchronized (Backend.server.store) {
            owner = Backend.server.store.newUser();
            owner.mobile = mobile;
        }
        // BindPhoneActivity receives the WeChat user, built by wxUser, through the userinfo extra.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("userinfo", wxUser(unionid))).setup().get();
        enterCode(bind, askCode(bind, mobile));
        Backend.await(bind::isFinishing);
        // Binding logs in as the existing owner, and the unionid ends up on exactly one user, so
        // no second account is made.
        assertEquals(owner.id, Constants.user_id);
        synchronized (Backend.server.store) {
            assertEquals(1, Backend.server.store.users.values().stream().filter(u -> unionid.equals(u.unionid)).count());
        }

        // Clearing the token, the user id and isLoginSuc makes the checks below reflect the WeChat
        // login alone, not the bind before it.
        Constants.oauthToken = "";
        Constants.user_id = "";
        LoginActivity.isLoginSuc = false;
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        wx.wxlogin(wxUser(unionid));
        Backend.await(wx::isFinishing);
        // No activity is started, so a unionid that is already bound logs straight in without
        // going to the bind screen.
        assertNull(shadowOf(wx).getNextStartedActivity());
        assertEquals(owner.id, Constants.user_id);
        assertTrue(LoginActivity.isLoginSuc);
    }

    @Test
    public void skippingTheBindLogsInWithoutAPhone() {
        loggedOut();
        String unionid = "wx" + newMobile();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("userinfo", wxUser(unionid))).setup().get();
        // Tapping tiaoguo instead of entering a code.
        bind.findViewById(R.id.tiaoguo).performClick();
        Backend.await(bind::isFinishing);
        synchronized (Backend.server.store) {
            // The user behind the new token carries the unionid and an empty mobile.
            User u = Backend.server.store.userByToken(Constants.oauthToken);
            assertEquals(unionid, u.unionid);
            assertEquals("", u.mobile);
        }
    }
}
