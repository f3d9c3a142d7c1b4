package com.calrelia.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrelia.mall.common.Constants;
import com.calrelia.mall.ui.activity.MainActivity;
import com.calrelia.mall.utils.SpUtils;

import org.robolectric.shadows.ShadowChoreographer;

import com.calrelia.mall.utils.http.HttpSender;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.StubServer;
import stubserver.User;

/**
 * Test helper: the replacement server on the port that calrelia.host (set by the pom) names, started once, and a
 * way to wait for the app's answers, which come back on OkHttp's threads and are posted to the main looper.
 */
public final class Backend {
    /** The server (a test run uses one Robolectric sandbox, so this loader starts it). */
    public static StubServer server;

    private Backend() {
    }

    public static synchronized void start() {
        // frames (and the app's endless view animations) run only when a test moves the clock on
        ShadowChoreographer.setPaused(true);
        if (server != null) {
            return;
        }
        try {
            server = StubServer.start(URI.create(System.getProperty("calrelia.host")).getPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new user, logged in as the login screens leave the app (SpUtils and Constants), with the privacy agreement
     * accepted and the start-up pop-ups already shown, so that MainActivity opens straight on its tabs.
     */
    public static User newUser() {
        start();
        User u;
        Map<String, Object> login;
        synchronized (server.store) {
            u = server.store.newUser();
            u.mobile = "139" + (10_000_000 + new Random().nextInt(89_999_999));
            login = server.store.login(u);
        }
        SpUtils.getInstance().save("oauthToken", login.get("oauthToken"));
        SpUtils.getInstance().save("oauthTokenSecret", login.get("oauthTokenSecret"));
        SpUtils.getInstance().save("user_id", login.get("user_id"));
        Constants.oauthToken = (String) login.get("oauthToken");
        Constants.oauthTokenSecret = (String) login.get("oauthTokenSecret");
        Constants.user_id = (String) login.get("user_id");
        agreed();
        return u;
    }

    /** The privacy agreement accepted and the start-up pop-ups shown (as after the app's first start). */
    public static void agreed() {
        SpUtils.getInstance().save("isAgree", true);
        MainActivity.isShow = true;
    }

    /** Runs the main looper until cond holds, for at most 10 seconds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            frame();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs what is due on the main looper and moves the clock on by one frame (layout and drawing). */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Lets the requests in flight finish and their answers (and the requests they start) reach the views. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10_000;
        int frames = 0;
        int quiet = 0;
        while ((frames < 15 || quiet < 3) && System.currentTimeMillis() < end) {
            frame();
            frames++;
            quiet = running() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        frame();
    }

    /**
     * Waits, at most 10 seconds, for HttpSender's requests still in flight when a test ends (TestBaseApplication), so
     * that no answer reaches the next test; the ended test's main looper, with those answers, is then reset.
     */
    static void awaitRequests() {
        long end = System.currentTimeMillis() + 10_000;
        while (running() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** HttpSender's requests in flight. */
    static int running() {
        try {
            Field client = HttpSender.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

}
