/* Part of the replacement backend (see StubServer): the cabinet of won goods (盒柜): lists, recycling, shipping. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class CabinetRoutes {
    private CabinetRoutes() {
    }

    static void register(StubServer s) {
        s.route("/box/activity", CabinetRoutes::activity);
        s.route("/boxV2/index", req -> {
            User u = req.need();
            String status = req.p("order_status").isEmpty() ? "1" : req.p("order_status");
            List<Object> list = new ArrayList<>();
            for (int i = u.cabinet.size() - 1; i >= 0; i--) {
                if (status.equals(u.cabinet.get(i).get("order_status"))) {
                    list.add(view(req.store, u.cabinet.get(i)));
                }
            }
            return withTips(req, J.page(list, req));
        });
        // type 1: 可回收的; 不带 type: 可提货的
        s.route("/boxV2/shopPE", req -> {
            User u = req.need();
            boolean recycle = "1".equals(req.p("type"));
            List<Object> list = new ArrayList<>();
            for (int i = u.cabinet.size() - 1; i >= 0; i--) {
                Map<String, Object> item = u.cabinet.get(i);
                if ("1".equals(item.get("order_status")) && (recycle ? recyclable(item) : daysLeft(req.store, item) > 0)) {
                    list.add(view(req.store, item));
                }
            }
            return withTips(req, J.page(list, req));
        });
        s.route("/box/packageTips", req -> freeTips(req.store, req.i("number", 0)));
        s.route("/box/preview", req -> {
            List<Map<String, Object>> items = recyclables(req);
            String power = J.money(sum(items, "recovery_power"));
            String stone = PersonalRoutes.fmt(sum(items, "recovery_stone"));
            List<Object> select = new ArrayList<>();
            for (String id : new String[]{"1", "2"}) {
                select.add(J.obj("recovery_id", id, "recovery_power_money", power, "recovery_stone_money", stone));
            }
            JsonObject c = conf(req.store);
            return J.obj("recovery_select", select, "title", str(c, "recovery_title"), "describe", str(c, "recovery_describe"),
                    "box_tips", str(c, "box_tips"));
        });
        s.route("/box/previewDetail", req -> {
            List<Map<String, Object>> items = recyclables(req);
            way(req);
            return J.obj("recovery_power_money", J.money(sum(items, "recovery_power")),
                    "recovery_stone_money", PersonalRoutes.fmt(sum(items, "recovery_stone")),
                    "gas_tips", str(conf(req.store), "gas_tips"), "consumption_amount", J.money(sum(items, "price")),
                    "give_power", "0", "give_gas", "0", "goods_count", items.size());
        });
        s.route("/box/confirmRecovery", CabinetRoutes::recover);
        // type 2: 回收成喜币后"继续拆盒"上的气泡；type 1: 回收方式框的说明
        s.route("/box/buttonPrompt", req -> {
            String tips = str(conf(req.store), "box_tips");
            return J.obj("box_tips", tips, "text", req.user == null || !"2".equals(req.p("type")) ? tips
                    : "喜币余额 " + J.money(req.user.power) + "，开盒直接抵扣");
        });
        s.route("/box/del", req -> {
            User u = req.need();
            Map<String, Object> item = CouponRoutes.owned(u.cabinet, "id", req.p("order_id"));
            if (item == null || !"2".equals(item.get("order_status"))) {
                throw ApiError.fail("仅可删除已回收的商品");
            }
            u.cabinet.remove(item);
            req.msg = "删除成功";
            return null;
        });
        s.route("/BoxV2/deliverPreview", req -> {
            User u = req.need();
            List<Map<String, Object>> items = pickables(req);
            Map<String, Object> p = freight(req, u, items);
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> item : items) {
                goods.add(view(req.store, item));
            }
            Map<String, Object> a = AddressRoutes.pick(u, req.p("address_id"));
            JsonObject c = conf(req.store);
            Map<String, Object> m = J.obj("goods", goods, "user_address", a == null ? null : AddressRoutes.bean(a),
                    "freight_price", J.money(num(p.get("pay"))), "original_price", J.money(sum(items, "price")),
                    "carriage_info", J.obj("carriage_id", p.get("carriage_id"), "amount", J.money(num(p.get("card_amount")))),
                    "preview_tips", str(c, "preview_tips"), "deliver_tips", str(c, "deliver_tips"));
            m.putAll(freeTips(req.store, items.size()));
            return m;
        });
        s.route("/BoxV2/my", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> card : CouponRoutes.cards(req.need(), "2", null)) {
                list.add(J.obj("id", card.get("id"), "name", card.get("name"), "sub_title", card.get("sub_title"),
                        "image", card.get("image"), "background_img", card.get("background_img")));
            }
            return list;
        });
        s.route("/BoxV2/confirm", CabinetRoutes::confirm);
    }

    /** 新人专享盲盒: counts down to the end of today until the user has bought that box. */
    private static Object activity(Req req) {
        if (req.store.seed("activity_banners").size() == 0) {
            return J.obj("status", "1", "index_end_time", "0", "img", "", "manghe_id", "");
        }
        JsonObject a = req.store.seed("activity_banners").get(0).getAsJsonObject();
        boolean bought = false;
        for (Map<String, Object> o : req.user == null ? new ArrayList<Map<String, Object>>() : req.user.boxOrders) {
            bought |= str(a, "manghe_id").equals(o.get("manghe_id")) && "3".equals(o.get("status"));
        }
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        long left = (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        return J.obj("status", bought ? "1" : "0", "index_end_time", left, "img", str(a, "img"), "manghe_id", str(a, "manghe_id"));
    }

    private static Object recover(Req req) {
        User u = req.need();
        List<Map<String, Object>> items = recyclables(req);
        boolean power = "1".equals(way(req));
        double total = sum(items, power ? "recovery_power" : "recovery_stone");
        u.add(power ? "power" : "stone", total, "盒柜回收" + items.size() + "件商品");
        for (Map<String, Object> item : items) {
            double one = num(item.get(power ? "recovery_power" : "recovery_stone")) * qty(item);
            item.put("order_status", "2");
            item.put("recovery_type", power ? "1" : "2");
            item.put("recovery_amount", power ? J.money(one) : PersonalRoutes.fmt(one));
            item.put("goods_amount", J.money(num(item.get("price")) * qty(item)));
            item.put("recovery_time", J.now());
        }
        PersonalRoutes.notice(u, "回收成功", "您回收了" + items.size() + "件盒柜商品，获得"
                + (power ? J.money(total) + "喜币" : PersonalRoutes.fmt(total) + "喜豆"));
        req.msg = "回收成功";
        return J.obj("balance", J.obj("power_balance", J.money(u.power), "rough_balance", PersonalRoutes.fmt(u.stone)));
    }

    /** Makes a shipping order of the chosen goods: free ones go out at once, others wait for the freight. */
    @SuppressWarnings("unchecked")
    private static Object confirm(Req req) {
        User u = req.need();
        List<Map<String, Object>> items = pickables(req);
        Map<String, Object> a = AddressRoutes.find(u, req.p("address_id"));
        if (a == null) {
            throw ApiError.fail("请选择收货地址");
        }
        JsonObject chosen = req.p("spec_info").isEmpty() ? new JsonObject() : JsonParser.parseString(req.p("spec_info")).getAsJsonObject();
        List<String> specs = new ArrayList<>();
        for (Map<String, Object> item : items) {
            JsonElement c = chosen.get((String) item.get("id"));
            if (c != null && c.isJsonObject()) {
                // 规格 id 由 /manghe/goodsSpec 给出：商品编码-各组序号
                if (!str(c.getAsJsonObject(), "id").startsWith(item.get("code") + "-")) {
                    throw ApiError.fail(item.get("goods_name") + "的规格不存在");
                }
                item.put("spec_id", str(c.getAsJsonObject(), "id"));
                item.put("spec_info", str(c.getAsJsonObject(), "spec"));
            }
            String spec = item.get("spec_info") == null ? "" : (String) item.get("spec_info");
            if ("1".equals(item.get("is_specs")) && spec.isEmpty()) {
                throw ApiError.fail("请选择" + item.get("goods_name") + "的规格");
            }
            if (!spec.isEmpty()) {
                specs.add(spec);
            }
        }
        Map<String, Object> p = freight(req, u, items);
        Map<String, Object> card = (Map<String, Object>) p.get("card");
        double pay = num(p.get("pay"));
        Map<String, Object> first = items.get(0);
        Map<String, Object> o = PersonalRoutes.newOrder(req, "1", "FH");
        o.putAll(J.obj("goods_id", first.get("goods_id"), "goods_cover", first.get("goods_cover"),
                "goods_name", first.get("goods_name") + (items.size() > 1 ? " 等" + items.size() + "件" : ""),
                "price", J.money(pay), "quantity", items.size(), "spec_id", "", "spec_info", String.join("; ", specs),
                "manghe_id", first.get("manghe_id"), "manghe_type_id", first.get("manghe_type_id"),
                "goods_amount", "0.00", "postage_amount", J.money(num(p.get("freight"))),
                "yunfeika_amount", J.money(num(p.get("card_amount"))), "pay_price", J.money(pay),
                "address", AddressRoutes.shipTo(a), "card_id", card == null ? "" : card.get("id")));
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> item : items) {
            ids.add((String) item.get("id"));
            item.put("order_status", pay > 0 ? "3" : "4");
            item.put("ship_order", o.get("order_no"));
        }
        o.put("items", ids);
        if (card != null) {
            card.put("status", "1");
        }
        if (pay > 0) {
            PersonalRoutes.unpaid(req, o);
            req.msg = "订单已提交，请支付运费";
        } else {
            PersonalRoutes.paid(o);
            PersonalRoutes.notice(u, "发货申请已提交", "订单" + o.get("order_no") + "的" + items.size() + "件商品将尽快发出");
            req.msg = "提货成功";
        }
        return J.obj("order_no", o.get("order_no"), "pay_price", J.money(pay),
                "pay_type", pay > 0 ? PersonalRoutes.channels() : new ArrayList<>());
    }

    /**
     * Freight for that many goods (free from free_count on) and the freight card: user_yunfeika_id "-1" none, an id that
     * card, absent the first usable one. carriage_id "0" = no card owned, "-1" = not used.
     */
    private static Map<String, Object> freight(Req req, User u, List<Map<String, Object>> items) {
        JsonObject c = conf(req.store);
        double freight = items.size() >= num(str(c, "free_count")) ? 0 : num(str(c, "freight"));
        List<Map<String, Object>> owned = CouponRoutes.cards(u, "2", null);
        String want = req.p("user_yunfeika_id");
        Map<String, Object> card = null;
        if (!want.isEmpty() && !"-1".equals(want)) {
            card = CouponRoutes.owned(owned, "id", want);
            if (card == null) {
                throw ApiError.fail("该运费卡不可用");
            }
        } else if (want.isEmpty() && freight > 0 && !owned.isEmpty()) {
            card = owned.get(0);
        }
        double off = card == null ? 0 : Math.min(freight, num(card.get("amount")));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("freight", freight);
        p.put("card", card);
        p.put("card_amount", off);
        p.put("pay", freight - off);
        p.put("carriage_id", card != null ? card.get("id") : owned.isEmpty() ? "0" : "-1");
        return p;
    }

    private static Map<String, Object> freeTips(Store st, int number) {
        JsonObject c = conf(st);
        int more = (int) num(str(c, "free_count")) - number;
        return J.obj("is_tips", number > 0 && more > 0 ? "1" : "0",
                "collect_orders_tips", more > 0 ? "再选" + more + "件商品即可包邮" : "已满足包邮条件", "link", str(c, "link"));
    }

    /** A cabinet row as BoxOpenGoodsBean reads it. */
    private static Map<String, Object> view(Store st, Map<String, Object> item) {
        Map<String, Object> m = new LinkedHashMap<>(item);
        long days = daysLeft(st, item);
        m.put("type", recyclable(item) ? "1" : "0");
        m.put("carry_status", days > 0 ? "1" : "0");
        m.put("exchange_desc_enumeration", days > 0 ? Arrays.asList("剩余", days + "天", "可提货")
                : Arrays.asList("已过提货期", "仅可", "回收"));
        for (String k : new String[]{"spec_id", "spec_info", "mark_image", "recovery_type", "recovery_amount", "goods_amount"}) {
            m.putIfAbsent(k, "");
        }
        return m;
    }

    private static Map<String, Object> withTips(Req req, Map<String, Object> page) {
        page.put("tips", conf(req.store).get("tips"));
        page.put("freight_tips", conf(req.store).get("freight_tips"));
        return page;
    }

    /** Whole days left to pick the goods up (pickup_days from winning it). */
    private static long daysLeft(Store st, Map<String, Object> item) {
        try {
            long won = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(item.get("create_time"))).getTime();
            long left = won + (long) num(str(conf(st), "pickup_days")) * 86400000L - System.currentTimeMillis();
            return left <= 0 ? 0 : (left + 86399999L) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 0元盒 (福利) goods can't be recycled. */
    private static boolean recyclable(Map<String, Object> item) {
        return "1".equals(item.get("type")) && !"2".equals(item.get("manghe_type_id"));
    }

    /** The rows of order_id_string ("12,13"), each still in the cabinet (order_status 1). */
    private static List<Map<String, Object>> selected(Req req) {
        User u = req.need();
        List<Map<String, Object>> items = new ArrayList<>();
        for (String id : req.p("order_id_string").split(",")) {
            if (!id.trim().isEmpty()) {
                Map<String, Object> item = CouponRoutes.owned(u.cabinet, "id", id.trim());
                if (item == null || !"1".equals(item.get("order_status"))) {
                    throw ApiError.fail("商品不存在或已处理");
                }
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            throw ApiError.fail("请选择商品");
        }
        return items;
    }

    private static List<Map<String, Object>> recyclables(Req req) {
        List<Map<String, Object>> items = selected(req);
        for (Map<String, Object> item : items) {
            if (!recyclable(item)) {
                throw ApiError.fail(item.get("goods_name") + "为福利商品，不支持回收");
            }
        }
        return items;
    }

    private static List<Map<String, Object>> pickables(Req req) {
        List<Map<String, Object>> items = selected(req);
        for (Map<String, Object> item : items) {
            if (daysLeft(req.store, item) <= 0) {
                throw ApiError.fail("已过可提货时限，该商品只可回收");
            }
        }
        return items;
    }

    /** recovery_id: "1" to 喜币, "2" to 喜豆. */
    private static String way(Req req) {
        if (!"1".equals(req.p("recovery_id")) && !"2".equals(req.p("recovery_id"))) {
            throw ApiError.fail("请选择回收方式");
        }
        return req.p("recovery_id");
    }

    private static double sum(List<Map<String, Object>> items, String key) {
        double total = 0;
        for (Map<String, Object> item : items) {
            total += num(item.get(key)) * qty(item);
        }
        return Math.round(total * 100) / 100.0;
    }

    private static int qty(Map<String, Object> item) {
        return Math.max(1, (int) num(item.get("quantity")));
    }

    private static JsonObject conf(Store st) {
        return st.seed.getAsJsonObject("cabinet");
    }
}
