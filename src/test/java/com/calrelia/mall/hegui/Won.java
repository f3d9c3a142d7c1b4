package com.calrelia.mall.hegui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.J;
import stubserver.User;

/**
 * Test helper: puts won goods into a user's cabinet, shaped as the server's box opening (OrderRoutes) makes them.
 * Call inside synchronized (Backend.server.store).
 */
final class Won {
    private Won() {
    }

    /** One goods of the seed boxes, won daysAgo days ago. */
    static Map<String, Object> add(User u, String goodsId, int daysAgo) {
        JsonObject g = null;
        String boxId = null;
        String boxType = null;
        for (JsonElement b : com.calrelia.mall.Backend.server.store.seed("boxes")) {
            for (JsonElement x : b.getAsJsonObject().getAsJsonArray("goods")) {
                if (goodsId.equals(x.getAsJsonObject().get("id").getAsString())) {
                    g = x.getAsJsonObject();
                    boxId = b.getAsJsonObject().get("id").getAsString();
                    boxType = b.getAsJsonObject().get("type").getAsString();
                }
            }
        }
        String won = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        Map<String, Object> item = J.obj("id", com.calrelia.mall.Backend.server.store.nextId(), "goods_id", goodsId,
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

    static Map<String, Object> add(User u, String goodsId) {
        return add(u, goodsId, 0);
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }
}
