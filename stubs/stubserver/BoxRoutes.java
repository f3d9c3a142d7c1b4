/* Part of the replacement backend (see StubServer): the box catalogue, recommendations, banners, search, start-up pop-ups. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class BoxRoutes {
    private BoxRoutes() {
    }

    static void register(StubServer s) {
        s.route("/recommend/getCate", req -> {
            List<Object> cates = new ArrayList<>();
            for (JsonElement c : req.store.seed("box_categories")) {
                cates.add(J.copy(c.getAsJsonObject()));
            }
            return J.obj("data", cates);
        });
        s.route("/recommend/lists", req -> {
            String cate = req.p("cate_id");
            List<Object> list = new ArrayList<>();
            for (JsonObject b : boxes(req.store)) {
                if (cate.isEmpty() || "0".equals(cate) || cate.equals(str(b, "cate_id"))) {
                    list.add(card(req, b));
                }
            }
            return J.page(list, req);
        });
        s.route("/recommend/index", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject b : boxes(req.store)) {
                if ("1".equals(str(b, "recommend"))) {
                    list.add(card(req, b));
                }
            }
            return J.obj("data", list);
        });
        s.route("/recommend/qiandaoLists", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject b : boxes(req.store)) {
                list.add(card(req, b));
            }
            return J.page(list, req);
        });
        s.route("/banner/index", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : req.store.seed("banners")) {
                Map<String, Object> m = J.copy(e.getAsJsonObject());
                m.put("url", local(req, (String) m.get("url")));
                list.add(m);
            }
            return list;
        });
        s.route("/search/searchTerms", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : req.store.seed("search_terms")) {
                list.add(J.copy(e.getAsJsonObject()));
            }
            return list;
        });
        s.route("/search/search", BoxRoutes::search);
        s.route("/manghe/hot_v2", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject b : boxes(req.store)) {
                if (!"2".equals(req.p("type")) || "2".equals(str(b, "data_type"))) {
                    list.add(card(req, b));
                }
            }
            return "2".equals(req.p("type")) ? J.obj("data", list) : J.page(list, req);
        });
        s.route("/manghe/detail", BoxRoutes::detail);
        s.route("/manghe/bulletChat", req -> bullets(req, req.p("manghe_id"), 10));
        s.route("/manghe/mangheShopImage", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement g : needBox(req, req.p("manghe_id")).getAsJsonArray("goods")) {
                list.add(J.obj("cover", str(g.getAsJsonObject(), "cover"), "marks", str(g.getAsJsonObject(), "marks")));
            }
            return list;
        });
        s.route("/manghe/recommendBlindBox", req -> {
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject b : boxes(req.store)) {
                if (!b.get("id").getAsString().equals(req.p("manghe_id"))) {
                    others.add(b);
                }
            }
            Collections.shuffle(others, req.store.random);
            List<Object> list = new ArrayList<>();
            for (JsonObject b : others.subList(0, Math.min(3, others.size()))) {
                list.add(J.obj("id", str(b, "id"), "name", str(b, "name"), "cover", str(b, "cover")));
            }
            return list;
        });
        s.route("/manghe/boxPreview", req -> {
            JsonObject box = needBox(req, req.p("manghe_id"));
            List<Object> list = new ArrayList<>();
            for (JsonElement e : box.getAsJsonArray("tiers")) {
                JsonObject t = e.getAsJsonObject();
                double price = num(str(t, "price"));
                Map<String, Object> best = req.user == null ? null : CouponRoutes.best(req.user, str(box, "id"), price);
                list.add(J.obj("chance_id", str(t, "chance_id"), "name", str(t, "name"), "price", str(t, "price"),
                        "original_price", str(t, "original_price"),
                        "coupon_price", best == null ? "0" : J.money(Math.min(price, num(best.get("amount"))))));
            }
            return list;
        });
        s.route("/manghe/goodsDetail", req -> {
            JsonObject g = goods(req.store, req.p("goods_id"));
            if (g == null) {
                throw ApiError.fail("商品不存在");
            }
            Map<String, Object> m = J.copy(g);
            m.put("is_collect", req.user != null && req.user.favourites.contains(str(g, "id")) ? "1" : "0");
            return m;
        });
        // 新人(还没有付款的盲盒订单)先试玩，买过之后显示开盒按钮
        s.route("/manghe/shiwanState", req -> {
            List<JsonObject> all = boxes(req.store);
            return J.obj("is_play", all.isEmpty() || !isNew(req.user) ? "0" : "1", "manghe_id", all.isEmpty() ? "0" : str(all.get(0), "id"));
        });
        s.route("/manghe/enterpriseWechat", req -> J.obj("is_show", "1", "url", req.server.host() + StubServer.API + "/h5/qywx", "dynamic_path", ""));
        // 新人引导视频(还没买过盲盒的用户)：本服务器没有视频文件，弹窗能打开，播放器会报无法播放
        s.route("/banner/new_person", req -> J.obj("is_show", isNew(req.user) ? "1" : "0",
                "video", req.server.host() + "/media/guide.mp4"));
        s.route("/manghe/mangHeStatus", req -> {
            JsonObject box = box(req.store, req.p("manghe_id"));
            return J.obj("manghe_id", box == null ? "0" : str(box, "id"),
                    "is_zero", box != null && "2".equals(str(box, "type")) ? "1" : "0", "msg", box == null ? "该盲盒已下架" : "");
        });
        s.route("/version/index", req -> J.copy(req.store.seed.getAsJsonObject("version")));
        s.route("/banner/activity", req -> {
            JsonArray acts = req.store.seed("activity_banners");
            return acts.size() == 0 ? null : J.copy(acts.get(0).getAsJsonObject());
        });
    }

    // ---- catalogue helpers shared by the part 1 routes ----

    static List<JsonObject> boxes(Store st) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed("boxes")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject box(Store st, String id) {
        for (JsonObject b : boxes(st)) {
            if (str(b, "id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    static JsonObject needBox(Req req, String id) {
        JsonObject b = box(req.store, id);
        if (b == null) {
            throw ApiError.fail("盲盒不存在");
        }
        return b;
    }

    /** The box's purchase tier of that chance_id, else its first (single draw) tier. */
    static JsonObject tier(JsonObject box, String chanceId) {
        JsonArray tiers = box.getAsJsonArray("tiers");
        for (JsonElement t : tiers) {
            if (str(t.getAsJsonObject(), "chance_id").equals(chanceId)) {
                return t.getAsJsonObject();
            }
        }
        return tiers.get(0).getAsJsonObject();
    }

    static JsonObject goods(Store st, String goodsId) {
        for (JsonObject b : boxes(st)) {
            for (JsonElement g : b.getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "id").equals(goodsId)) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static String markName(Store st, String marks) {
        for (JsonElement e : st.seed("mark_names")) {
            if (str(e.getAsJsonObject(), "marks").equals(marks)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A path on this server as a full address; anything else as it is. */
    static String local(Req req, String url) {
        return url != null && url.startsWith("/") ? req.server.host() + url : url;
    }

    /** No paid box order yet (or not logged in). */
    private static boolean isNew(User u) {
        if (u != null) {
            for (Map<String, Object> o : u.boxOrders) {
                if ("3".equals(o.get("status"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Seed count plus the paid orders of every user. */
    private static int sales(Store st, String boxId) {
        int n = 0;
        for (User u : st.users.values()) {
            for (Map<String, Object> o : u.boxOrders) {
                if (boxId.equals(o.get("manghe_id")) && "3".equals(o.get("status"))) {
                    n++;
                }
            }
        }
        return (int) num(str(box(st, boxId), "sales_count")) + n;
    }

    /** A box as the list cards read it (BoxBean and FenLeiBoxBean). */
    static Map<String, Object> card(Req req, JsonObject b) {
        String id = str(b, "id");
        double price = num(str(b, "price"));
        Map<String, Object> coupon = null;
        if (req.user != null) {
            for (Map<String, Object> c : req.user.coupons) {
                if (c.get("id").equals(req.p("user_coupon_id")) && CouponRoutes.fits(c, id, price)) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                coupon = CouponRoutes.best(req.user, id, price);
            }
        }
        return J.obj("id", id, "name", str(b, "name"), "subheading", str(b, "subheading"), "img", str(b, "img"),
                "cover", str(b, "cover"), "m_cover", str(b, "m_cover"), "attribute", str(b, "attribute"),
                "dynamic_effect_json", str(b, "dynamic_effect_json"), "price", str(b, "price"),
                "price_market", str(b, "price_market"), "price_selling", str(b, "price"),
                "coupon_amount", coupon == null ? "0" : J.money(Math.min(price, num(coupon.get("amount")))),
                "type", str(b, "type"), "data_type", str(b, "data_type"), "url", str(b, "url"),
                "sales_count", sales(req.store, id), "tips_name_prefix", str(b, "tips_name_prefix"),
                "tips_name", str(b, "tips_name"), "tips_new_status", str(b, "tips_new_status"),
                "tips_new_name", str(b, "tips_new_name"), "marks_name", str(b, "marks_name"),
                "marks_en_name", str(b, "marks_en_name"), "hot", str(b, "hot"), "hot_tips", str(b, "hot_tips"),
                "external", external(req, id));
    }

    private static Map<String, Object> external(Req req, String boxId) {
        int cards = req.user == null ? 0 : CouponRoutes.cards(req.user, "1", boxId).size();
        int coupons = 0;
        if (req.user != null) {
            for (Map<String, Object> c : req.user.coupons) {
                if (CouponRoutes.fits(c, boxId, Double.MAX_VALUE)) {
                    coupons++;
                }
            }
        }
        String h5 = req.server.host() + StubServer.API + "/h5/";
        return J.obj("mfch", h5 + "mfch", "wfjs", h5 + "wfjs", "qlq", h5 + "qlq", "hw_tips", "",
                "risk_is_open", "1", "risk_tips", "风险提示", "risk_tips2", str(req.store.seed.getAsJsonObject("rules"), "risk"),
                "chongchouka_is_show", "1", "chongchouka_img", "", "chongchouka_user_count", cards,
                "youhuiquan_is_show", "1", "youhuiquan_img", "", "youhuiquan_count", coupons);
    }

    /** The detail of a box; chance_id 1-4 narrows the goods to that rarity (marks), 0 shows all. */
    private static Object detail(Req req) {
        JsonObject box = needBox(req, req.p("manghe_id"));
        String id = str(box, "id");
        String marks = req.p("chance_id");
        JsonArray goods = box.getAsJsonArray("goods");
        double total = 0;
        for (JsonElement g : goods) {
            total += num(str(g.getAsJsonObject(), "odds"));
        }
        Map<String, Object> card = card(req, box);
        Map<String, Object> detail = J.obj("id", id, "name", str(box, "name"), "cover", str(box, "cover"),
                "dynamic_effect_json", str(box, "dynamic_effect_json"), "type", str(box, "type"),
                "price", str(box, "price"), "price_market", str(box, "price_market"),
                "coupon_amount", card.get("coupon_amount"), "tips_new_status", str(box, "tips_new_status"),
                "tips_new_name", str(box, "tips_new_name"));
        List<Object> chances = new ArrayList<>();
        chances.add(J.obj("value", "全部款式", "ico", ""));
        for (JsonElement e : req.store.seed("mark_names")) {
            JsonObject m = e.getAsJsonObject();
            double odds = 0;
            for (JsonElement g : goods) {
                if (str(g.getAsJsonObject(), "marks").equals(str(m, "marks"))) {
                    odds += num(str(g.getAsJsonObject(), "odds"));
                }
            }
            String pct = J.money(total == 0 ? 0 : odds * 100 / total) + "%";
            detail.put(str(m, "field"), pct);
            chances.add(J.obj("value", str(m, "name") + " " + pct, "ico", ""));
        }
        detail.put("chance_all", chances);
        JsonObject many = tier(box, "3");
        // 左边是连抽(选档，下面写省多少)，右边是抽一发
        detail.put("foot_left_button", J.obj("name", str(many, "name"),
                "discount_price", "省" + J.money(num(str(many, "original_price")) - num(str(many, "price")))));
        detail.put("foot_right_button", J.obj("name", "一发入魂", "is_display_tips", "0", "tips", ""));
        detail.put("external", card.get("external"));
        List<Object> list = new ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (marks.isEmpty() || "0".equals(marks) || marks.equals(str(g, "marks"))) {
                list.add(J.obj("id", str(g, "id"), "name", str(g, "name"), "cover", str(g, "cover"), "ico", str(g, "ico"),
                        "price_selling", str(g, "price_selling"), "price_market", str(g, "price_market")));
            }
        }
        return J.obj("detail", detail, "goods_list", list);
    }

    /** Recent draws of a box by any user, newest first; none for a box not drawn yet. */
    static List<Object> bullets(Req req, String boxId, int max) {
        List<Object> list = new ArrayList<>();
        for (User u : req.store.users.values()) {
            for (Map<String, Object> item : u.cabinet) {
                if (boxId.equals(item.get("manghe_id"))) {
                    String who = u.mobile.length() == 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.nick_name;
                    list.add(0, J.obj("headimg", u.avatar, "iphone", who, "describe", "抽中了 " + item.get("goods_name"),
                            "goods_cover", item.get("goods_cover"), "create_time", item.get("create_time")));
                }
            }
        }
        list.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("create_time")).compareTo(String.valueOf(((Map<?, ?>) a).get("create_time"))));
        return new ArrayList<>(list.subList(0, Math.min(max, list.size())));
    }

    /** Boxes ("0"), box goods ("1") and mall goods ("2" 喜豆, "3" 喜气) whose name holds the keyword. */
    private static Object search(Req req) {
        String name = req.p("name");
        String type = req.p("data_type");
        if (name.isEmpty()) {
            throw ApiError.fail("请输入搜索内容");
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject b : boxes(req.store)) {
            if ((type.isEmpty() || "0".equals(type)) && str(b, "name").contains(name)) {
                list.add(J.obj("id", str(b, "id"), "data_type", "0", "name", str(b, "name"), "subheading", str(b, "subheading"),
                        "cover", str(b, "cover"), "price", str(b, "price"), "price_market", str(b, "price_market"),
                        "price_selling", str(b, "price"), "raw_price", "", "rough_price", "", "sales_count", sales(req.store, str(b, "id"))));
            }
            for (JsonElement e : b.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if ((type.isEmpty() || "1".equals(type)) && str(g, "name").contains(name)) {
                    list.add(J.obj("id", str(g, "id"), "data_type", "1", "name", str(g, "name"), "subheading", str(b, "name"),
                            "cover", str(g, "cover"), "price", str(g, "price_selling"), "price_market", str(g, "price_market"),
                            "price_selling", str(g, "price_selling"), "raw_price", "", "rough_price", "", "sales_count", "0"));
                }
            }
        }
        for (JsonObject g : MallRoutes.goods(req.store, null)) {
            String dt = str(g, "data_type");
            if ((type.isEmpty() || type.equals(dt)) && str(g, "name").contains(name)) {
                list.add(J.obj("id", str(g, "id"), "data_type", dt, "name", str(g, "name"), "subheading", str(g, "subheading"),
                        "cover", str(g, "cover"), "price", str(g, "price_selling"), "price_market", str(g, "price_market"),
                        "price_selling", str(g, "price_selling"), "raw_price", str(g, "raw_price"),
                        "rough_price", str(g, "rough_price"), "sales_count", str(g, "sales_count")));
            }
        }
        return J.obj("data", list);
    }
}
