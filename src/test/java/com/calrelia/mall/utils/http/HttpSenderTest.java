/*
 * Exercises HttpSender through the same listener interface its callers use. post() makes a
 * throwaway Activity for the sender's context and a listener that copies whatever it receives into
 * an Answer. It sends the request and waits until either callback has filled the Answer. The tests
 * cover a successful answer with object data and with array data, a 401 refusal, and a host where
 * nothing listens.
 */
package com.calrelia.mall.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calrelia.mall.Backend;
import com.calrelia.mall.common.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** HttpSender as its 149 callers use it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpSenderTest {

    /** What a caller's listener was given. */
    static class Answer {
        String whole;
        /**
         * The value -1 marks that onComplete has not been called; the wait in post() relies on it.
         */
        int code = -1;
        String msg;
        String data;
        String error;
    }

    static Answer post(String path, HashMap<String, String> params) {
        Answer a = new Answer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpSender sender = new HttpSender(path, "测试", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String method, int code, String msg, String jsonString) {
                // The first listener parameter carries the whole response body;
                // listenerGetsCodeMsgAndData parses it and compares its "data" with the fourth
                // parameter.
                a.whole = method;
                a.code = code;
                a.msg = msg;
                a.data = jsonString;
            }

            @Override
            public void onError(String errorMsg) {
                a.error = errorMsg;
            }
        }, false);
        sender.setContext(activity);
        sender.sendPost();
        // The wait ends on whichever callback comes first.
        Backend.await(() -> a.code != -1 || a.error != null);
        return a;
    }

    @Test
    public void listenerGetsCodeMsgAndData() throws Exception {
        Backend.newUser();
        Answer object = post("/balance/index", new HashMap<>());
        assertEquals(200, object.code);
        // Parsing fails with JSONException unless the data is a JSON object.
        new JSONObject(object.data);
        // Both sides are re-serialised through JSONObject, so key order and spacing do not affect
        // the comparison.
        assertEquals(new JSONObject(object.whole).getJSONObject("data").toString(), new JSONObject(object.data).toString());

        Answer list = post("/Personal/customer", new HashMap<>());
        assertEquals(200, list.code);
        assertTrue(new JSONArray(list.data).length() > 0);
    }

    @Test
    public void refusalCarriesItsCodeAndMessage() {
        Backend.start();
        // The token is cleared after start, so the request carries no login; the answer is 401
        // with its message and empty data.
        Constants.oauthToken = "";
        Answer a = post("/balance/index", new HashMap<>());
        assertEquals(401, a.code);
        assertEquals("请先登录", a.msg);
        assertEquals("", a.data);
    }

    @Test
    public void refusedConnectionGivesOnError() {
        Backend.start();
        String host = HttpUrl.host;
        // Nothing listens on port 1 of the loopback address, so the connection is refused. The
        // finally block restores the static host so later tests reach the server again.
        HttpUrl.host = "http://127.0.0.1:1";
        try {
            Answer a = post("/balance/index", new HashMap<>());
            // The code is still -1 because onComplete was never called.
            assertEquals(-1, a.code);
            assertTrue(a.error != null);
        } finally {
            HttpUrl.host = host;
        }
    }
}
