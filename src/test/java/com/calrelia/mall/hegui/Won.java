/*
 * Seeds a stub-server user's cabinet and cards straight into the in-memory store, copying fields
 * from the store's seed data, and posts form requests to the server's API as the app does. add
 * looks a goods up across all seed boxes and appends a filled cabinet row; freightCard builds a
 * card from a seed template; both return the very map they add, so later server changes show up on
 * it.
 */
package com.calrelia.mall.hegui;

import com.calrelia.mall.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.J;
import stubserver.User;

/**
 * Test helper: puts won goods into a user's cabinet, shaped as the server's box opening (OrderRoutes) makes them.
 * Call add and freightCard inside synchronized (Backend.server.store); call() outside it.
 */
public final class Won {
    private Won() {
    }

    /** One goods of the seed boxes, won just now. */
    public static Map<String, Object> add(User u, String goodsId) {
        JsonObject g = null;
        String boxId = null;
        String boxType = null;
        // Every box is scanned and a later match overwrites an earlier one, so the last box that
        // holds goodsId wins; with no match g stays null and the first s(g, ...) call throws.
        for (JsonElement b : Backend.server.store.seed("boxes")) {
            for (JsonElement x : b.getAsJsonObject().getAsJsonArray("goods")) {
                if (goodsId.equals(x.getAsJsonObject().get("id").getAsString())) {
                    g = x.getAsJsonObject();
                    boxId = b.getAsJsonObject().get("id").getAsString();
                    boxType = b.getAsJsonObject().get("type").getAsString();
                }
            }
        }
        // One timestamp is used for both time fields, so they always agree.
        String won = J.now();
        // Several values are stored under two keys each (goods_name and name, price fields, power
        // and stone); the order number is "MH" plus the goods id, and order_status starts at "1".
        Map<String, Object> item = J.obj("id", Backend.server.store.nextId(), "goods_id", goodsId,
                "goods_name", s(g, "name"), "name", s(g, "name"), "goods_cover", s(g, "cover"), "image", s(g, "cover"),
                "price", s(g, "price_selling"), "goods_price_market", s(g, "price_market"),
                "recovery_power", s(g, "recovery_power"), "exchange_power", s(g, "recovery_power"),
                "recovery_stone", s(g, "recovery_stone"), "exchange_rough", s(g, "recovery_stone"),
                "marks", s(g, "marks"), "mark_name", "", "type", "1", "order_status", "1", "order_no", "MH" + goodsId,
                "manghe_id", boxId, "manghe_type_id", boxType, "code", s(g, "code"), "is_specs", s(g, "is_specs"),
                "spec", g.has("spec") ? g.get("spec") : new JsonArray(), "quantity", "1", "create_time", won, "create_at", won);
        u.cabinet.add(item);
        return item;
    }

    /** A freight card (运费卡) of the seed's template, shaped as the server grants it. */
    public static Map<String, Object> freightCard(User u) {
        JsonObject t = null;
        // The last template whose type is "2" wins; with none, t stays null and s(t, ...) throws.
        for (JsonElement e : Backend.server.store.seed("card_templates")) {
            t = "2".equals(s(e.getAsJsonObject(), "type")) ? e.getAsJsonObject() : t;
        }
        // The card runs from now to the end of today and starts with status "0"; ShipTest sees "1"
        // once an order uses it.
        Map<String, Object> c = J.obj("id", Backend.server.store.nextId(), "card_id", s(t, "id"),
                "type", "2", "marketing_id", s(t, "marketing_id"), "name", s(t, "name"), "sub_title", s(t, "sub_title"),
                "manghe_id", "", "manghe_img", "", "background_img", "", "image", "", "amount", s(t, "amount"),
                "start_time", J.now(), "end_time", J.today() + " 23:59:59", "status", "0");
        u.cards.add(c);
        return c;
    }

    /** Calls a path of the server as the app does (form fields, the user's token) and returns the envelope. */
    public static JsonObject call(User u, String path, String... kv) {
        try {
            // The token always comes first; only values are URL-encoded, and kv must hold
            // key-value pairs, as an odd count runs past its end.
            StringBuilder form = new StringBuilder("oauthToken=" + u.token);
            for (int i = 0; i < kv.length; i += 2) {
                form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // The host comes from the calrelia.host system property, and the path is appended
            // after /api_v1.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("calrelia.host") + "/api_v1" + path).openConnection();
            // Allowing output turns the request into a POST, so the fields go in the body.
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            // Network failures become unchecked exceptions, which fail the calling test.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A missing key yields an empty string, so seed entries without optional fields still fill
     * every key.
     */
    private static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }
}
