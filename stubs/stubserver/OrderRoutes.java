/* Part of the replacement backend (see StubServer): box orders, payment (no provider: stays unpaid), opening, rerolls. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(StubServer s) {
        s.route("/Order/preview", req -> {
            Map<String, Object> p = price(req);
            JsonObject box = (JsonObject) p.remove("box");
            return J.obj("manghe_info", J.obj("cover", str(box, "cover"), "name", str(box, "name"), "price", p.get("price")),
                    "quantity", p.get("quantity"), "coupon_info", J.obj("coupon_id", p.get("user_coupon_id"), "amount", p.get("coupon_amount")),
                    "power", p.get("power_amount"), "pay_price", p.get("pay_price"));
        });
        s.route("/Order/confirm", OrderRoutes::confirm);
        s.route("/Order/pay_info", req -> J.obj("info", str(req.store.seed.getAsJsonObject("rules"), "pay")));
        s.route("/Order/paid", OrderRoutes::paid);
        s.route("/box/paid", OrderRoutes::paid);
        s.route("/Order/pay_type", req -> {
            Map<String, Object> o = unpaid(req);
            return J.obj("order_no", o.get("order_no"), "pay_price", payPrice(o), "pay_type", PersonalRoutes.channels());
        });
        s.route("/order/pay_status_query", req -> {
            Map<String, Object> o = order(req.need(), req.p("order_no"));
            if (o == null) {
                throw ApiError.fail("订单不存在");
            }
            if ("0".equals(o.get("status")) || "-1".equals(o.get("status"))) {
                throw ApiError.fail("订单未支付");
            }
            req.msg = "支付成功";
            return J.obj("order_no", o.get("order_no"), "status", o.get("status"));
        });
        s.route("/order/openbox", OrderRoutes::openbox);
        s.route("/order/tryYourLuck", OrderRoutes::tryLuck);
        s.route("/order/use_chongchouka", OrderRoutes::reroll);
        s.route("/manghe/userMangheList", req -> {
            User u = req.need();
            List<Object> list = new ArrayList<>();
            int closed = 0;
            int opened = 0;
            for (int i = u.boxOrders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = u.boxOrders.get(i);
                if ("3".equals(o.get("status"))) {
                    boolean isOpen = "1".equals(o.get("is_open"));
                    closed += isOpen ? 0 : 1;
                    opened += isOpen ? 1 : 0;
                    if (isOpen == "0".equals(req.p("type"))) {
                        list.add(kuBean(o));
                    }
                }
            }
            return J.obj("not_open_count", closed, "open_count", opened, "tips", "未开启的盲盒可随时开启", "manghe_list", J.page(list, req));
        });
        s.route("/manghe/blindBoxLibrary", req -> J.page(unopened(req.need()), req));
        s.route("/manghe/blindBoxCount", req -> J.obj("blind_box_count", req.user == null ? 0 : unopened(req.user).size()));
        s.route("/banner/noOpenBox", req -> {
            Map<String, Object> o = null;
            for (int i = req.user == null ? -1 : req.user.boxOrders.size() - 1; i >= 0 && o == null; i--) {
                Map<String, Object> b = req.user.boxOrders.get(i);
                o = "3".equals(b.get("status")) && "0".equals(b.get("is_open")) ? b : null;
            }
            // DuanNeiBean：已付款未开的最新一个盲盒
            return J.obj("is_open", o == null ? "0" : "1", "manghe_id", o == null ? "" : o.get("manghe_id"),
                    "chance_id", o == null ? "" : o.get("chance_id"), "img", "");
        });
        // H5 下单的盲盒（scene h5）：本服务只有 App 内下单，故找不到时如实回答没有
        s.route("/H5Order/isH5Monitor", req -> {
            Map<String, Object> o = h5Unopened(req.user);
            return J.obj("order_no", o == null ? "" : o.get("order_no"), "manghe_id", o == null ? "" : o.get("manghe_id"),
                    "is_unopened", o == null ? "0" : "1", "img", "");
        });
        s.route("/H5Order/h5OrderUnopened", req -> {
            Map<String, Object> o = h5Unopened(req.user);
            return J.obj("order_no", o == null ? "" : o.get("order_no"), "manghe_id", o == null ? "" : o.get("manghe_id"),
                    "is_unopened", o == null ? "0" : "1", "img", "");
        });
    }

    /**
     * Works out an order: tier price x 1 (the tier holds its draw count), minus the coupon (user_coupon_id "-1" none,
     * "" the best usable one, else that one), minus the 喜币 balance, never below 0.
     */
    private static Map<String, Object> price(Req req) {
        User u = req.need();
        JsonObject box = BoxRoutes.needBox(req, req.p("manghe_id"));
        String boxId = str(box, "id");
        JsonObject tier = BoxRoutes.tier(box, req.p("chance_id"));
        double price = num(str(tier, "price"));
        String want = req.p("user_coupon_id");
        Map<String, Object> coupon = null;
        if (price <= 0) {
            coupon = null;
        } else if (want.isEmpty()) {
            coupon = CouponRoutes.best(u, boxId, price);
        } else if (!"-1".equals(want)) {
            coupon = CouponRoutes.owned(u.coupons, "id", want);
            if (coupon == null || !CouponRoutes.fits(coupon, boxId, price)) {
                throw ApiError.fail("该优惠券不可用于此盲盒");
            }
        }
        double off = coupon == null ? 0 : Math.min(price, num(coupon.get("amount")));
        double power = Math.min(u.power, price - off);
        Map<String, Object> p = J.obj("box", box, "manghe_id", boxId, "manghe_type_id", str(box, "type"),
                "chance_id", str(tier, "chance_id"), "quantity", str(tier, "count"), "goods_name", str(box, "name"),
                "goods_cover", str(box, "cover"), "price", J.money(price), "original_price", str(tier, "original_price"),
                "give_balance", str(tier, "give_balance"),
                "user_coupon_id", coupon == null ? "-1" : coupon.get("id"), "coupon_amount", J.money(off),
                "power_amount", J.money(power), "pay_price", J.money(Math.max(0, price - off - power)));
        return p;
    }

    private static Object confirm(Req req) {
        User u = req.need();
        Map<String, Object> o = price(req);
        o.remove("box");
        if ("2".equals(o.get("manghe_type_id"))) {
            for (Map<String, Object> old : u.boxOrders) {
                if (o.get("manghe_id").equals(old.get("manghe_id")) && "3".equals(old.get("status"))) {
                    throw ApiError.fail("新人0元盒每人限开一次");
                }
            }
        }
        o.put("id", req.store.nextId());
        o.put("order_no", "MH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id"));
        o.put("type", "4");
        o.put("is_open", "0");
        o.put("scene", "app");
        o.put("prizes", new ArrayList<String>());
        o.put("create_time", J.now());
        o.put("payment_datetime", "");
        o.put("end_time", String.valueOf(System.currentTimeMillis() / 1000 + 15 * 60));
        o.put("status", "0");
        u.boxOrders.add(o);
        if (num(o.get("pay_price")) <= 0) {
            settle(u, o);
            req.msg = "支付成功";
        }
        return J.obj("order_no", o.get("order_no"), "pay_price", o.get("pay_price"),
                "pay_type", "0".equals(o.get("status")) ? PersonalRoutes.channels() : new ArrayList<>());
    }

    /** Pays an order whose price the coupon and 喜币 cover: takes them and marks it paid. */
    private static void settle(User u, Map<String, Object> o) {
        if (num(o.get("power_amount")) > 0) {
            u.add("power", -num(o.get("power_amount")), "购买盲盒 " + o.get("goods_name"));
        }
        Map<String, Object> coupon = CouponRoutes.owned(u.coupons, "id", (String) o.get("user_coupon_id"));
        if (coupon != null) {
            coupon.put("status", "1");
            coupon.put("order_no", o.get("order_no"));
        }
        o.put("status", "3");
        o.put("payment_datetime", J.now());
    }

    /** No payment provider exists here: the channel's request is made, but it can never report the order paid. */
    private static Object paid(Req req) {
        Map<String, Object> o = unpaid(req);
        String nonce = Long.toHexString(req.store.random.nextLong());
        String sign = "1".equals(req.p("pay_channel_id"))
                ? "out_trade_no=" + o.get("order_no") + "&total_amount=" + payPrice(o) + "&subject=" + o.get("order_no") : "";
        return J.obj("appid", "", "partnerid", "", "prepayid", "", "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "mypackage", "Sign=WXPay", "sign", sign,
                "pay_url", req.p("pay_channel_id").matches("6|7|10") ? BoxRoutes.local(req, StubServer.API + "/h5/pay?order_no=" + o.get("order_no")) : "");
    }

    private static Map<String, Object> unpaid(Req req) {
        Map<String, Object> o = order(req.need(), req.p("order_no"));
        if (o == null) {
            throw ApiError.fail("订单不存在");
        }
        if (!"0".equals(o.get("status"))) {
            throw ApiError.fail("订单不是待支付状态");
        }
        return o;
    }

    private static Object payPrice(Map<String, Object> o) {
        return o.containsKey("pay_price") ? o.get("pay_price") : o.get("price");
    }

    /** An order of the user by order_no: a box order, else one of part 2's orders (shipping, exchange, cash). */
    static Map<String, Object> order(User u, String orderNo) {
        Map<String, Object> o = CouponRoutes.owned(u.boxOrders, "order_no", orderNo);
        return o != null ? o : CouponRoutes.owned(u.orders, "order_no", orderNo);
    }

    /** Paid, unopened box orders as BoxKuBean, newest first. */
    private static List<Object> unopened(User u) {
        List<Object> list = new ArrayList<>();
        for (int i = u.boxOrders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = u.boxOrders.get(i);
            if ("3".equals(o.get("status")) && "0".equals(o.get("is_open"))) {
                list.add(kuBean(o));
            }
        }
        return list;
    }

    static Map<String, Object> h5Unopened(User u) {
        if (u != null) {
            for (Map<String, Object> o : u.boxOrders) {
                if ("h5".equals(o.get("scene")) && "3".equals(o.get("status")) && "0".equals(o.get("is_open"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> kuBean(Map<String, Object> o) {
        return J.obj("order_no", o.get("order_no"), "manghe_id", o.get("manghe_id"), "manghe_type_id", o.get("manghe_type_id"),
                "goods_cover", o.get("goods_cover"), "goods_name", o.get("goods_name"), "price", o.get("pay_price"),
                "original_rice", o.get("price"), "discount_price", o.get("coupon_amount"), "power_amount", o.get("power_amount"),
                "payment_datetime", o.get("payment_datetime"), "is_zero", "2".equals(o.get("manghe_type_id")) ? "1" : "0");
    }

    /** One goods of the box, drawn by the goods' odds. */
    private static JsonObject draw(Store st, JsonObject box) {
        JsonArray goods = box.getAsJsonArray("goods");
        double total = 0;
        for (JsonElement g : goods) {
            total += num(str(g.getAsJsonObject(), "odds"));
        }
        double r = st.random.nextDouble() * total;
        for (JsonElement g : goods) {
            r -= num(str(g.getAsJsonObject(), "odds"));
            if (r < 0) {
                return g.getAsJsonObject();
            }
        }
        return goods.get(goods.size() - 1).getAsJsonObject();
    }

    /** The share of draws that give a rarer (smaller marks) prize than this one's marks, or as rare: "beats NN%". */
    private static String lucky(JsonObject box, String marks) {
        double total = 0;
        double asRare = 0;
        for (JsonElement e : box.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            total += num(str(g, "odds"));
            if (num(str(g, "marks")) <= num(marks)) {
                asRare += num(str(g, "odds"));
            }
        }
        return String.format(java.util.Locale.ROOT, "%.1f", total == 0 ? 0 : 100 - asRare * 100 / total);
    }

    private static Object openbox(Req req) {
        User u = req.need();
        Map<String, Object> o = CouponRoutes.owned(u.boxOrders, "order_no", req.p("order_no"));
        if (o == null) {
            throw ApiError.fail("订单不存在");
        }
        if (!"3".equals(o.get("status"))) {
            throw ApiError.fail("订单未支付，无法开盒");
        }
        if ("1".equals(o.get("is_open"))) {
            throw ApiError.fail("该盲盒已开启");
        }
        JsonObject box = BoxRoutes.needBox(req, (String) o.get("manghe_id"));
        List<Object> prizes = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) o.get("prizes");
        double sum = 0;
        String bestMarks = "9";
        for (int i = 0; i < Math.max(1, (int) num(o.get("quantity"))); i++) {
            JsonObject g = draw(req.store, box);
            String marks = str(g, "marks");
            String markName = BoxRoutes.markName(req.store, marks);
            Map<String, Object> item = J.obj("id", req.store.nextId(), "goods_id", str(g, "id"), "goods_name", str(g, "name"),
                    "name", str(g, "name"), "goods_cover", str(g, "cover"), "image", str(g, "cover"),
                    "price", str(g, "price_selling"), "goods_price_market", str(g, "price_market"),
                    "recovery_power", str(g, "recovery_power"), "exchange_power", str(g, "recovery_power"),
                    "recovery_stone", str(g, "recovery_stone"), "exchange_rough", str(g, "recovery_stone"),
                    "marks", marks, "mark_name", markName, "type", "1", "order_status", "1", "order_no", o.get("order_no"),
                    "manghe_id", o.get("manghe_id"), "manghe_type_id", o.get("manghe_type_id"), "code", str(g, "code"),
                    "is_specs", str(g, "is_specs"), "spec", g.has("spec") ? g.get("spec") : new JsonArray(), "quantity", "1",
                    "create_time", J.now(), "create_at", J.now());
            u.cabinet.add(item);
            ids.add((String) item.get("id"));
            sum += num(str(g, "price_selling"));
            bestMarks = num(marks) < num(bestMarks) ? marks : bestMarks;
            prizes.add(J.obj("id", item.get("id"), "goods_id", item.get("goods_id"), "goods_name", item.get("goods_name"),
                    "goods_cover", item.get("goods_cover"), "goods_price_market", item.get("goods_price_market"),
                    "marks", marks, "marks_name", markName, "img_icon", J.obj("name", markName, "ico", "")));
        }
        o.put("is_open", "1");
        // 开盒赠送喜气：按订单原价每元 1 点（重抽不再赠送）
        int gas = "reroll".equals(o.get("scene")) ? 0 : (int) num(o.get("price"));
        if (gas > 0) {
            u.add("gas", gas, "开盒赠送喜气");
        }
        // 档位赠送的喜币（如五连抽送喜币），重抽的订单不带
        double gift = num(o.get("give_balance"));
        if (gift > 0) {
            u.add("power", gift, "开盒赠送喜币");
        }
        List<Map<String, Object>> cards = CouponRoutes.cards(u, "1", (String) o.get("manghe_id"));
        String stay = "0";
        for (JsonElement e : req.store.seed("card_templates")) {
            JsonObject t = e.getAsJsonObject();
            if ("1".equals(str(t, "type")) && str(t, "manghe_id").equals(o.get("manghe_id"))
                    && CouponRoutes.owned(u.cards, "card_id", str(t, "id")) == null) {
                stay = str(t, "id");
            }
        }
        Map<String, Object> coupon = null;
        for (Map<String, Object> c : u.coupons) {
            if (User.usable(c) && (coupon == null || num(c.get("amount")) > num(coupon.get("amount")))) {
                coupon = c;
            }
        }
        List<Object> chat = new ArrayList<>();
        for (Object b : BoxRoutes.bullets(req, (String) o.get("manghe_id"), 2)) {
            Map<?, ?> m = (Map<?, ?>) b;
            chat.add(J.obj("img", m.get("headimg"), "name", m.get("iphone") + " " + m.get("describe")));
        }
        req.msg = "开盒成功";
        return J.obj("data", prizes, "num_prize", prizes.size(), "type", o.get("manghe_type_id"),
                "lucky", "本次开盒欧气值击败了" + lucky(box, bestMarks) + "%的用户",
                "give_balance", gift > 0 ? J.money(gift) : "0", "gas_amount", gas, "price_selling_sum", J.money(sum),
                // 0元盒的结果页只有一个按钮，去盒柜
                "button_text", "2".equals(o.get("manghe_type_id")) ? "去盒柜看看" : "再来一发",
                "jiaobiao_json", BoxRoutes.local(req, StubServer.API + "/h5/jiaobiao.json"), "bulletChat", chat,
                "chongchouka_user_count", cards.size(), "chongchouka_id", cards.isEmpty() ? "" : cards.get(0).get("id"),
                "chongchouka_manghe_tips", "使用重抽卡将放弃本次奖品并重新抽取一次", "stay_chongchouka_id", stay,
                "chance_id", o.get("chance_id"), "manghe_id", o.get("manghe_id"), "this_manghe_id", o.get("manghe_id"),
                "coupon", coupon == null ? null : J.obj("amount", coupon.get("amount"), "manghe_type", CouponRoutes.limit(req.store, coupon),
                        "name", coupon.get("name"), "end_time", coupon.get("end_time"), "manghe_id", coupon.get("manghe_id")));
    }

    /** A trial draw: one prize shown, nothing stored. */
    private static Object tryLuck(Req req) {
        JsonObject box = BoxRoutes.box(req.store, req.p("manghe_id"));
        if (box == null) {
            List<JsonObject> all = BoxRoutes.boxes(req.store);
            if (all.isEmpty()) {
                throw ApiError.fail("暂无可试玩的盲盒");
            }
            box = all.get(0);
        }
        JsonObject g = draw(req.store, box);
        String markName = BoxRoutes.markName(req.store, str(g, "marks"));
        List<Object> list = new ArrayList<>();
        list.add(J.obj("id", str(g, "id"), "goods_name", str(g, "name"), "goods_cover", str(g, "cover"),
                "goods_amount", "¥" + str(g, "price_selling"), "marks", str(g, "marks"), "marks_name", markName,
                "prize_tips", "试玩奖品不会发放，正式开盒即可赢取心仪好物",
                "lucky", "本次试玩欧气值击败了" + lucky(box, str(g, "marks")) + "%的用户", "give_balance", "0",
                "button_text", "立即开盒", "chance_id", "1", "manghe_id", str(box, "id"), "this_manghe_id", str(box, "id"),
                "stay_chongchouka_id", "0", "type", str(box, "type"), "data", new ArrayList<>()));
        return list;
    }

    /** Uses a reroll card on an opened order: its prizes leave the cabinet and a new paid order of the same tier is made. */
    private static Object reroll(Req req) {
        User u = req.need();
        Map<String, Object> old = CouponRoutes.owned(u.boxOrders, "order_no", req.p("order_no"));
        if (old == null || !"1".equals(old.get("is_open"))) {
            throw ApiError.fail("该订单还未开盒");
        }
        Map<String, Object> card = CouponRoutes.owned(u.cards, "id", req.p("chongchouka_id"));
        String box = (String) old.get("manghe_id");
        if (card == null || !"1".equals(card.get("type")) || !User.usable(card)
                || !(((String) card.get("manghe_id")).isEmpty() || box.equals(card.get("manghe_id")))) {
            throw ApiError.fail("没有可用于此盲盒的重抽卡");
        }
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) old.get("prizes");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : u.cabinet) {
            if (ids.contains(item.get("id"))) {
                if (!"1".equals(item.get("order_status"))) {
                    throw ApiError.fail("奖品已回收或发货，无法重抽");
                }
                items.add(item);
            }
        }
        u.cabinet.removeAll(items);
        card.put("status", "1");
        Map<String, Object> o = J.obj("id", req.store.nextId(), "type", "4", "manghe_id", box,
                "manghe_type_id", old.get("manghe_type_id"), "chance_id", old.get("chance_id"), "quantity", old.get("quantity"),
                "goods_name", old.get("goods_name"), "goods_cover", old.get("goods_cover"), "price", old.get("price"),
                "original_price", old.get("original_price"), "user_coupon_id", "-1", "coupon_amount", "0.00",
                "power_amount", "0.00", "pay_price", "0.00", "is_open", "0", "scene", "reroll", "prizes", new ArrayList<String>(),
                "create_time", J.now(), "payment_datetime", J.now(), "end_time", "0", "status", "3");
        o.put("order_no", "MH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id"));
        u.boxOrders.add(o);
        old.put("rerolled", o.get("order_no"));
        req.msg = "重抽卡已使用";
        return J.obj("order_no", o.get("order_no"));
    }
}
