/* Part of the replacement backend (see StubServer): the personal pages: profile, wallets, orders, favourites, help, messages. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class PersonalRoutes {
    private PersonalRoutes() {
    }

    static void register(StubServer s) {
        s.route("/balance/index", PersonalRoutes::profile);
        s.route("/Personal/force", req -> wallet(req, "power", true));
        s.route("/Personal/rough", req -> wallet(req, "stone", true));
        s.route("/Personal/rawGas", req -> J.obj("balance", fmt(req.need().gas), "explain", explain(req.store, "gas")));
        s.route("/Personal/record", req -> wallet(req, "gas", false));
        s.route("/Personal/myCollection", req -> {
            List<Object> list = new ArrayList<>();
            for (String id : req.need().favourites) {
                JsonObject g = MallRoutes.find(req.store, id);
                JsonObject box = g == null ? BoxRoutes.goods(req.store, id) : null;
                if (g != null || box != null) {
                    JsonObject x = g != null ? g : box;
                    list.add(0, J.obj("goods_id", id, "status", "1", "shopGood", J.obj("cover", str(x, "cover"), "name", str(x, "name"),
                            "data_type", g != null ? str(g, "data_type") : "1", "price_selling", str(x, "price_selling"),
                            "rough_price", str(x, "rough_price"), "raw_price", str(x, "raw_price"))));
                }
            }
            return J.obj("data", list);
        });
        s.route("/Personal/order", req -> {
            User u = req.need();
            tidy(req, u);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : all(u)) {
                if (req.p("status").isEmpty() || "all".equals(req.p("status")) || req.p("status").equals(o.get("status"))) {
                    list.add(J.obj("id", o.get("id"), "order_no", o.get("order_no"), "status", o.get("status"), "type", o.get("type"),
                            "end_time", o.get("end_time"), "spec_info", s(o, "spec_info"),
                            "goods_item", J.obj("goods_name", o.get("goods_name"), "quantity", o.get("quantity"),
                                    "price", "4".equals(o.get("type")) ? o.get("pay_price") : o.get("price"), "goods_cover", o.get("goods_cover")),
                            "orderSend", J.obj("send_number", s(o, "send_number"), "company_name", s(o, "company_name"),
                                    "logistics_link", s(o, "logistics_link"))));
                }
            }
            return J.page(list, req);
        });
        s.route("/Personal/orderDetails", PersonalRoutes::details);
        s.route("/Personal/cancellation", req -> {
            User u = req.need();
            tidy(req, u);
            Map<String, Object> o = CouponRoutes.owned(all(u), "id", req.p("order_id"));
            if (o == null) {
                throw ApiError.fail("订单不存在");
            }
            if (!"0".equals(o.get("status"))) {
                throw ApiError.fail("-1".equals(o.get("status")) ? "订单已取消" : "订单已支付，无法取消");
            }
            cancel(req.store, u, o);
            req.msg = "订单已取消";
            return null;
        });
        s.route("/Personal/confirmReceipt", req -> {
            User u = req.need();
            tidy(req, u);
            Map<String, Object> o = CouponRoutes.owned(u.orders, "order_no", req.p("order_no"));
            if (o == null || !"2".equals(o.get("status"))) {
                throw ApiError.fail(o == null ? "订单不存在" : "订单未发货，无法确认收货");
            }
            o.put("status", "3");
            req.msg = "已确认收货";
            return null;
        });
        s.route("/Personal/problem", req -> copies(req, "problems"));
        s.route("/Personal/customer", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : req.store.seed("customer_service")) {
                list.add(J.obj("title", str(e.getAsJsonObject(), "title"), "link", BoxRoutes.local(req, str(e.getAsJsonObject(), "link"))));
            }
            return list;
        });
        s.route("/Personal/feedbackCate", req -> copies(req, "feedback_categories"));
        s.route("/Personal/feedback", req -> {
            User u = req.need();
            if (CouponRoutes.template(req.store, "feedback_categories", req.p("category_id")) == null) {
                throw ApiError.fail("请选择反馈分类");
            }
            if (req.p("description").isEmpty()) {
                throw ApiError.fail("请输入反馈内容");
            }
            u.feedbacks.add(J.obj("category_id", req.p("category_id"), "description", req.p("description"), "create_at", J.now()));
            req.msg = "提交成功，感谢您的反馈";
            return null;
        });
        // 系统通知（seed）加上用户自己的消息，读过后红点消失
        s.route("/Personal/systemMessage", req -> {
            User u = req.need();
            List<Map<String, Object>> list = messages(req.store, u);
            u.messagesRead = J.now();
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> m : list) {
                data.add(J.obj("name", m.get("name"), "content", m.get("content"), "create_at", m.get("create_at"), "type", m.get("type")));
            }
            return J.obj("data", data);
        });
    }

    private static Object profile(Req req) {
        User u = req.need();
        tidy(req, u);
        int[] count = new int[3];
        for (Map<String, Object> o : all(u)) {
            int status = (int) num(o.get("status"));
            if (status >= 0 && status < 3) {
                count[status]++;
            }
        }
        int take = 0;
        for (Map<String, Object> item : u.cabinet) {
            take += "1".equals(item.get("order_status")) ? 1 : 0;
        }
        int coupons = 0;
        for (Map<String, Object> c : u.coupons) {
            coupons += User.usable(c) ? 1 : 0;
        }
        int cards = 0;
        for (Map<String, Object> c : u.cards) {
            cards += User.usable(c) ? 1 : 0;
        }
        int boxes = 0;
        for (Map<String, Object> o : u.boxOrders) {
            boxes += "3".equals(o.get("status")) && "0".equals(o.get("is_open")) ? 1 : 0;
        }
        boolean unread = false;
        for (Map<String, Object> m : messages(req.store, u)) {
            unread |= String.valueOf(m.get("create_at")).compareTo(u.messagesRead) > 0;
        }
        JsonObject p = req.store.seed.getAsJsonObject("profile");
        return J.obj("phone", u.mobile, "nickname", u.nick_name, "headimg", u.avatar, "welcome_words", str(p, "welcome_words"),
                "power_balance", J.money(u.power), "stone_balance", fmt(u.stone), "gas_balance", fmt(u.gas),
                "is_new_notice", unread ? "1" : "0", "order_pay_count", count[0], "order_wait_count", count[1],
                "order_get_count", count[2], "order_take_count", take, "coupon_count", coupons, "prop_count", cards,
                "manghe_count", boxes, "business_url", BoxRoutes.local(req, str(p, "business_url")),
                "business_inc_url", BoxRoutes.local(req, str(p, "business_inc_url")));
    }

    /** The balance changes of one kind, newest first; data_type "" all, "1" income, "2" spending. */
    private static Object wallet(Req req, String kind, boolean paged) {
        User u = req.need();
        String type = req.p("data_type");
        List<Object> list = new ArrayList<>();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            Map<String, Object> r = u.records.get(i);
            double amount = num(r.get("amount"));
            String dt = amount >= 0 ? "1" : "2";
            if (kind.equals(r.get("kind")) && (type.isEmpty() || type.equals(dt))) {
                list.add(J.obj("source", r.get("title"), "balance", (amount >= 0 ? "+" : "-")
                        + ("power".equals(kind) ? J.money(Math.abs(amount)) : fmt(Math.abs(amount))),
                        "data_type", dt, "create_at", r.get("create_time")));
            }
        }
        Map<String, Object> m = paged ? J.page(list, req) : J.obj("data", list);
        String balance = "power".equals(kind) ? J.money(u.power) : fmt(u.get(kind));
        m.put("balance", balance);
        m.put("power_balance", J.money(u.power));
        m.put("explain", explain(req.store, kind));
        return m;
    }

    private static Object details(Req req) {
        User u = req.need();
        tidy(req, u);
        Map<String, Object> o = CouponRoutes.owned(all(u), "id", req.p("order_id"));
        if (o == null) {
            throw ApiError.fail("订单不存在");
        }
        String status = s(o, "status");
        boolean box = "4".equals(o.get("type"));
        String[] names = {"已取消", "待付款", "待发货", "待收货", "已完成"};
        String[] tips = {"订单已取消", "请尽快完成支付", "商品正在打包，将尽快为您发货", "商品已发出，请注意查收", "订单已完成，感谢您的支持"};
        int at = (int) num(status) + 1;
        @SuppressWarnings("unchecked")
        Map<String, Object> a = (Map<String, Object>) o.get("address");
        return J.obj("order_status", J.obj("status", status, "status_name", names[at], "tips", tips[at],
                        "end_time", "0".equals(status) ? o.get("end_time") : "0"),
                "address_info", a == null ? null : J.obj("address_name", a.get("name"), "address_phone", a.get("phone"),
                        "address_content", a.get("content")),
                "goods_item", J.obj("goods_id", s(o, "goods_id"), "goods_name", o.get("goods_name"), "goods_cover", o.get("goods_cover"),
                        "spec_info", s(o, "spec_info"), "type", o.get("type"), "price", box ? o.get("pay_price") : o.get("price"),
                        "quantity", o.get("quantity"), "manghe_id", s(o, "manghe_id"), "manghe_type_id", s(o, "manghe_type_id")),
                "order_info", J.obj("order_no", o.get("order_no"), "create_at", box ? o.get("create_time") : o.get("create_at"),
                        "payment_type", box && num(o.get("pay_price")) <= 0 && "3".equals(status) ? "3" : s(o, "payment_type"),
                        "send_number", s(o, "send_number"), "company_name", s(o, "company_name"),
                        "logistics_link", s(o, "logistics_link"), "type", o.get("type")),
                "finance_info", box
                        ? J.obj("goods_amount", o.get("price"), "postage_amount", "0.00", "coupon_amount", o.get("coupon_amount"),
                        "power_amount", o.get("power_amount"), "price", o.get("pay_price"), "yunfeika_amount", "0.00")
                        : J.obj("goods_amount", o.get("goods_amount"), "postage_amount", o.get("postage_amount"), "coupon_amount", "0.00",
                        "power_amount", "0.00", "price", o.get("pay_price"), "yunfeika_amount", o.get("yunfeika_amount")));
    }

    // ---- orders shared with the cabinet and the mall ----

    static Map<String, Object> newOrder(Req req, String type, String prefix) {
        Map<String, Object> o = J.obj("id", req.store.nextId(), "type", type, "status", "1", "create_at", J.now(),
                "end_time", "0", "paid_at", "", "payment_type", "");
        o.put("order_no", prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id"));
        req.need().orders.add(o);
        return o;
    }

    static void paid(Map<String, Object> o) {
        o.put("status", "1");
        o.put("paid_at", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** Waits for payment until pay_minutes from now. */
    static void unpaid(Req req, Map<String, Object> o) {
        o.put("status", "0");
        o.put("end_time", String.valueOf(System.currentTimeMillis() / 1000
                + 60 * (long) num(str(req.store.seed.getAsJsonObject("mall"), "pay_minutes"))));
    }

    /** The pay channels of an unpaid order (no provider answers here, so it stays unpaid). */
    static List<Object> channels() {
        List<Object> list = new ArrayList<>();
        list.add(J.obj("pay_channel_id", "1", "pay_name", "支付宝支付", "ico", "", "tips", ""));
        list.add(J.obj("pay_channel_id", "9", "pay_name", "微信支付", "ico", "", "tips", ""));
        // H5 渠道：支付页是本服务的一个页面，不收钱
        list.add(J.obj("pay_channel_id", "6", "pay_name", "支付宝网页支付", "ico", "", "tips", ""));
        list.add(J.obj("pay_channel_id", "10", "pay_name", "微信网页支付", "ico", "", "tips", ""));
        list.add(J.obj("pay_channel_id", "7", "pay_name", "银联在线支付", "ico", "", "tips", ""));
        return list;
    }

    /** Cancels an unpaid order and gives back what it held: cabinet goods, the freight card, mall stock. */
    private static void cancel(Store st, User u, Map<String, Object> o) {
        o.put("status", "-1");
        if (o.get("items") instanceof List) {
            for (Object id : (List<?>) o.get("items")) {
                Map<String, Object> item = CouponRoutes.owned(u.cabinet, "id", (String) id);
                if (item != null) {
                    item.put("order_status", "1");
                    item.remove("ship_order");
                }
            }
        }
        Map<String, Object> card = CouponRoutes.owned(u.cards, "id", s(o, "card_id"));
        if (card != null) {
            card.put("status", "0");
        }
        JsonObject g = "5".equals(o.get("type")) ? MallRoutes.find(st, s(o, "goods_id")) : null;
        if (g != null) {
            MallRoutes.take(g, s(o, "spec_id"), -(int) num(o.get("quantity")));
        }
    }

    /** Cancels unpaid orders past their deadline; paid ones ship ship_seconds after payment (the warehouse's part). */
    private static void tidy(Req req, User u) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = req.store.seed.getAsJsonObject("cabinet");
        for (Map<String, Object> o : u.orders) {
            if ("0".equals(o.get("status")) && now > (long) num(o.get("end_time"))) {
                cancel(req.store, u, o);
                notice(u, "订单已取消", "订单" + o.get("order_no") + "超时未支付，已自动取消");
            } else if ("1".equals(o.get("status")) && now >= (long) num(o.get("paid_at")) + (long) num(str(c, "ship_seconds"))) {
                o.put("status", "2");
                o.put("company_name", str(c, "company_name"));
                o.put("send_number", "SF" + (1000000000L + Long.parseLong((String) o.get("id"))));
                o.put("logistics_link", BoxRoutes.local(req, "/api_v1/h5/logistics"));
                notice(u, "订单已发货", "订单" + o.get("order_no") + "已由" + str(c, "company_name") + "发出，运单号" + o.get("send_number"));
            }
        }
    }

    /** The user's orders of every kind (box orders too), newest first. */
    private static List<Map<String, Object>> all(User u) {
        List<Map<String, Object>> list = new ArrayList<>(u.orders);
        list.addAll(u.boxOrders);
        list.sort(Comparator.comparingLong(o -> -Long.parseLong((String) o.get("id"))));
        return list;
    }

    // ---- messages and small helpers ----

    static void notice(User u, String name, String content) {
        u.messages.add(J.obj("name", name, "content", content, "type", "1", "create_at", J.now()));
    }

    /** The seed's system notices and the user's own messages, newest first. */
    private static List<Map<String, Object>> messages(Store st, User u) {
        List<Map<String, Object>> list = new ArrayList<>(u.messages);
        for (JsonElement e : st.seed("system_messages")) {
            list.add(J.copy(e.getAsJsonObject()));
        }
        list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("create_at"))).reversed());
        return list;
    }

    private static List<Object> copies(Req req, String key) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : req.store.seed(key)) {
            list.add(J.copy(e.getAsJsonObject()));
        }
        return list;
    }

    private static String explain(Store st, String kind) {
        return str(st.seed.getAsJsonObject("wallet_explain"), kind);
    }

    /** 喜豆 and 喜气 amounts: whole numbers without decimals. */
    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : J.money(d);
    }

    private static String s(Map<String, Object> o, String key) {
        return o.get(key) == null ? "" : String.valueOf(o.get(key));
    }
}
