package com.calrelia.mall.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calrelia.mall.Backend;
import com.calrelia.mall.utils.http.HttpSender;
import com.calrelia.mall.utils.http.MyOnHttpResListener;
import com.calrelia.mall.hegui.Ui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.User;

/** Test helper for the mall, balance, favourite and order screens: links, taps, texts, server state (hegui.Ui has the next screen, dialogs and toasts). */
final class Screens {
    private Screens() {
    }

    /**
     * Opens a link as the app routes server links (ARouter /main + path, the link as "param") and returns the screen
     * it starts. navigation() is given this test's Application, as ARouter keeps the one of the run's first test.
     */
    static Intent route(String link) {
        Uri uri = Uri.parse(link);
        ARouter.getInstance().build("/main" + uri.getPath()).withString("param", link).navigation(RuntimeEnvironment.getApplication());
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts of a view tree, joined by "|". */
    static String text(View v) {
        return Ui.text(v);
    }

    static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** Waits until the view shows that text, then taps it (or the nearest parent that listens for taps). */
    static void tap(View root, String text) {
        View[] found = new View[1];
        Backend.await(() -> (found[0] = find(root, text)) != null);
        View v = found[0];
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Lets a second tap on the same screen through: BaseActivity drops taps within 1000 ms of the last one by
     * System.currentTimeMillis, which here is the real clock.
     */
    static void again() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts to the replacement server as the logged-in user (for state a test starts from); returns the data. */
    static String post(String path, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String[] data = new String[1];
        String[] failed = new String[1];
        HttpSender sender = new HttpSender(path, "测试", params, new MyOnHttpResListener() {
            @Override
            public void onComplete(String url, int code, String msg, String result) {
                if (code == 200) {
                    data[0] = result;
                } else {
                    failed[0] = code + " " + msg;
                }
            }

            @Override
            public void onError(String error) {
                failed[0] = error;
            }
        }, false);
        sender.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        sender.sendPost();
        Backend.await(() -> data[0] != null || failed[0] != null);
        if (failed[0] != null) {
            throw new AssertionError(path + ": " + failed[0]);
        }
        return data[0];
    }

    /** A mall goods of the seed catalogue as the server holds it now. */
    private static JsonObject goods(String id) {
        for (JsonElement e : Backend.server.store.seed("mall_goods")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(id);
    }

    /** Units left of a goods without specs, or of one spec id. */
    static int stock(String goodsId, String specId) {
        synchronized (Backend.server.store) {
            JsonObject g = goods(goodsId);
            return specId == null ? g.get("stock_total").getAsInt() : g.getAsJsonObject("skus").get(specId).getAsInt();
        }
    }

    /** Gives the user a default address. */
    static void address(User u) {
        synchronized (Backend.server.store) {
            Map<String, Object> a = new HashMap<>();
            a.put("id", Backend.server.store.nextId());
            a.put("name", "王小明");
            a.put("phone", "13912345678");
            a.put("province", "浙江省");
            a.put("city", "杭州市");
            a.put("area", "西湖区");
            a.put("address", "文三路1号");
            a.put("type", "1");
            u.addresses.add(a);
        }
    }
}
