package com.calrelia.mall.order;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calrelia.mall.Backend;
import com.calrelia.mall.R;
import com.calrelia.mall.common.Constants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;

/** Test helper for the order screens: texts, the sound, taps, server calls (hegui.Ui has the next screen, dialogs and toasts). */
final class Ui {
    private Ui() {
    }

    /** The box-opening sound (assets ok_music.mp3) plays as a one-second clip. */
    static void sound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The screens drop a click within a second (wall clock) of the last one. */
    static void nextClick() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the box machine (MainActivity's tab 2) has its boxes: the chosen box's price shows. */
    static void machine(Activity main) {
        Backend.await(() -> text(main, R.id.priceTv).length() > 0);
    }

    /** Calls the replacement server as the logged-in app does (form fields and token) and returns the answer's data. */
    static JsonElement post(String path, String... fields) {
        FormBody.Builder body = new FormBody.Builder().add("oauthToken", Constants.oauthToken);
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request req = new Request.Builder().url(Backend.server.host() + StubServer.API + path).post(body.build()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            JsonObject answer = JsonParser.parseString(r.body().string()).getAsJsonObject();
            if (answer.get("code").getAsInt() != 200) {
                throw new AssertionError(path + ": " + answer);
            }
            return answer.get("data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places a box order as the app's pay dialog does; the user's 喜币 pay what they can. Returns its order_no. */
    static String buy(String box, String chance) {
        return post("/Order/confirm", "manghe_id", box, "chance_id", chance, "scene", "1").getAsJsonObject().get("order_no").getAsString();
    }
}
