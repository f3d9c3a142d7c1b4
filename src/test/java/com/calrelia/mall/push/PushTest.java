/*
 * Checks two push registrations through a log line and a counter. After Backend.start and settle,
 * the log tag Constraints must hold a message starting 注册失败 code:-1 from the registration at
 * start. The test then wipes the stored user id and token and logs in through CodeLoginActivity
 * with a fresh mobile number and the code the stub server recorded for it. The alias call at login
 * must move Constants.sequence on by exactly one, and Constants.user_id must equal the stub's user
 * for that mobile.
 */
package com.calrelia.mall.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.login.CodeLoginActivity;
import com.calrelia.mall.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.User;

/**
 * Job: push registers at the app's start (Umeng push, which has no service here and says so), and a login sets
 * the JPush alias user_<id> (JPush has no service here either: what shows is the alias's sequence number moving on).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushRegistersAtStartAndALoginSetsTheUsersAlias() {
        Backend.start();
        // settle lets the start-up work finish before the log is read.
        Backend.settle();
        assertTrue(ShadowLog.getLogsForTag("Constraints").stream()
                .anyMatch(l -> l.msg.startsWith("注册失败 code:-1")));

        Backend.agreed();
        // With the user id and token wiped both in SpUtils and in Constants, the app looks logged
        // out to the login screen.
        SpUtils.getInstance().removeKey("user_id");
        Constants.user_id = "";
        Constants.oauthToken = "";
        // sequence is read before login so the single increment made by the alias call can be
        // checked.
        int sequence = Constants.sequence;
        CodeLoginActivity a = Robolectric.buildActivity(CodeLoginActivity.class, new Intent()).setup().get();
        // nanoTime modulo 89,999,999 plus 10,000,000 always gives an 8-digit suffix, so the number
        // has 11 digits and seldom repeats one already in the store; a remainder of 5 gives
        // 13610000005.
        String mobile = "136" + (10_000_000 + System.nanoTime() % 89_999_999);
        ((EditText) a.findViewById(R.id.et_phone)).setText(mobile);
        a.findViewById(R.id.codeTv).performClick();
        // The code is sent asynchronously and the server thread writes the codes map, so it is
        // polled under the store lock.
        Backend.await(() -> {
            synchronized (Backend.server.store) {
                return Backend.server.store.codes.containsKey(mobile);
            }
        });
        synchronized (Backend.server.store) {
            ((EditText) a.findViewById(R.id.et_yzm)).setText(Backend.server.store.codes.get(mobile));
        }
        a.findViewById(R.id.ll_xieyi).performClick();
        a.findViewById(R.id.loginTv).performClick();
        // The login screen finishing marks a completed login.
        Backend.await(a::isFinishing);
        User u;
        synchronized (Backend.server.store) {
            u = Backend.server.store.userByMobile(mobile);
        }
        // JPushInterface.setAlias(this, Constants.sequence++, "user_" + Constants.user_id)
        assertEquals(sequence + 1, Constants.sequence);
        // user_id must be the id the stub gave the user for this mobile.
        assertEquals(u.id, Constants.user_id);
    }
}
