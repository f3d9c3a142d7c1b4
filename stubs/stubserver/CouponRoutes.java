/* Part of the replacement backend (see StubServer): coupons, reroll and freight cards (props), welcome and newcomer offers. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register(StubServer s) {
        s.route("/coupon/new_list_v2", CouponRoutes::claimable);
        s.route("/coupon/index", CouponRoutes::claimable);
        s.route("/coupon/receive", req -> {
            User u = req.need();
            JsonObject t = template(req.store, "coupon_templates", req.p("coupon_id"));
            if (t == null) {
                throw ApiError.fail("优惠券不存在");
            }
            receiveOnce(u, req.store, t);
            req.msg = "领取成功";
            return J.obj("manghe_id", boxOf(req.store, str(t, "manghe_id")));
        });
        s.route("/coupon/couponActivity", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject t : group(req.store, "welcome")) {
                if (req.user == null || owned(req.user.coupons, "coupon_id", str(t, "id")) == null) {
                    list.add(J.obj("name", str(t, "name"), "amount", str(t, "amount"), "manghe_limit", limit(req.store, J.copy(t)),
                            "receive_start_time", J.today(), "receive_end_time", endOfDay(Integer.parseInt(str(t, "days")))));
                }
            }
            return list;
        });
        s.route("/coupon/welcome_open", req -> {
            boolean open = false;
            for (JsonObject t : group(req.store, "welcome")) {
                open |= req.user == null || owned(req.user.coupons, "coupon_id", str(t, "id")) == null;
            }
            return J.obj("is_open", open ? "1" : "0", "img", "");
        });
        s.route("/coupon/receiveCoupon", req -> {
            User u = req.need();
            List<Object> got = new ArrayList<>();
            for (JsonObject t : group(req.store, "welcome")) {
                if (owned(u.coupons, "coupon_id", str(t, "id")) == null) {
                    got.add(grantCoupon(u, req.store, t));
                }
            }
            if (got.isEmpty()) {
                throw ApiError.fail("您已领取过新人优惠券");
            }
            req.msg = "领取成功";
            return got;
        });
        s.route("/coupon/noviceWelfare", req -> {
            JsonObject t = novice(req.store);
            return J.obj("id", str(t, "id"), "tc_img", "", "is_open", req.user == null
                    || owned(req.user.coupons, "coupon_id", str(t, "id")) == null ? "1" : "0");
        });
        s.route("/coupon/noviceReceive", req -> {
            JsonObject t = novice(req.store);
            receiveOnce(req.need(), req.store, t);
            req.msg = "领取成功";
            return J.obj("manghe_id", boxOf(req.store, str(t, "manghe_id")));
        });
        s.route("/manghe/newcomerWelfare", req -> {
            JsonObject t = novice(req.store);
            // 新人：还没有付款的盲盒订单、也没领过；倒计时按 MangHeDkDialog 的用法给毫秒
            boolean open = req.user == null || req.user.boxOrders.stream().noneMatch(o -> "3".equals(o.get("status")))
                    && owned(req.user.coupons, "coupon_id", str(t, "id")) == null;
            return J.obj("id", str(t, "id"), "title", str(t, "name"), "sub_title", str(t, "desc"), "amount", str(t, "amount"),
                    "amount_tips", "无门槛", "tips_img", "", "is_open", open ? "1" : "0", "tc_img", "", "old_tc_img", "",
                    "count_down_second", secondsLeft(endOfDay(0)) * 1000, "desktop_ico", "",
                    "json_path", BoxRoutes.local(req, StubServer.API + "/h5/xrfl.json"), "ljkh_bt", "立即领取");
        });
        s.route("/coupon/hwopen", req -> J.obj("is_open", "1", "tips", str(req.store.seed.getAsJsonObject("rules"), "risk")));
        s.route("/coupon/my", req -> {
            User u = req.need();
            JsonObject box = BoxRoutes.needBox(req, req.p("manghe_id"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : u.coupons) {
                if (fits(c, str(box, "id"), num(str(box, "price")))) {
                    list.add(couponBean(c));
                }
            }
            return list;
        });
        s.route("/Personal/coupon", req -> {
            boolean available = "available".equals(req.p("type"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : req.need().coupons) {
                if (User.usable(c) == available) {
                    list.add(couponBean(c));
                }
            }
            return J.page(list, req);
        });
        s.route("/chongchouka/new_list", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : req.store.seed("card_templates")) {
                JsonObject t = e.getAsJsonObject();
                if ("1".equals(str(t, "type")) && (req.p("marketing_id").isEmpty() || req.p("marketing_id").equals(str(t, "marketing_id")))) {
                    Map<String, Object> mine = req.user == null ? null : owned(req.user.cards, "card_id", str(t, "id"));
                    list.add(J.obj("id", str(t, "id"), "marketing_id", str(t, "marketing_id"), "name", str(t, "name"),
                            "manghe_img", str(t, "manghe_img"), "end_time", mine == null ? "" : mine.get("end_time"),
                            "is_use_status", mine != null && User.usable(mine) ? "1" : "0", "manghe_id", str(t, "manghe_id")));
                }
            }
            return J.obj("tips", "重抽卡可在开盒后对本次奖品重新抽取一次", "data", list);
        });
        s.route("/chongchouka/receive_v2", CouponRoutes::receiveCard);
        s.route("/chongchouka/receive", CouponRoutes::receiveCard);
        s.route("/chongchouka/my", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : cards(req.need(), "1", null)) {
                list.add(J.obj("name", c.get("name"), "manghe_img", c.get("manghe_img"), "end_time", c.get("end_time"),
                        "end_second", secondsLeft((String) c.get("end_time"))));
            }
            return J.obj("data", list);
        });
        s.route("/Personal/afreshCardV3", req -> {
            User u = req.need();
            int[] counts = new int[3];
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : u.cards) {
                int status = User.usable(c) ? 0 : "1".equals(c.get("status")) ? 1 : 2;
                counts[status]++;
                if (String.valueOf(status).equals(req.p("status"))) {
                    list.add(J.obj("type", c.get("type"), "manghe_id", c.get("manghe_id"), "name", c.get("name"),
                            "sub_title", c.get("sub_title"), "background_img", c.get("background_img"),
                            "manghe_img", c.get("manghe_img"), "end_time", c.get("end_time")));
                }
            }
            return J.obj("not_used", counts[0], "used", counts[1], "overdue", counts[2], "data", list);
        });
        s.route("/Personal/propRule", req -> J.obj("file_content", str(req.store.seed.getAsJsonObject("rules"), "prop")));
    }

    // ---- coupons ----

    /** Can this coupon pay for this box at this price now? */
    static boolean fits(Map<String, Object> c, String boxId, double price) {
        String box = (String) c.get("manghe_id");
        return User.usable(c) && (box.isEmpty() || box.equals(boxId)) && price >= num(c.get("full"));
    }

    /** The usable coupon of the highest amount for a box, or null. */
    static Map<String, Object> best(User u, String boxId, double price) {
        Map<String, Object> best = null;
        for (Map<String, Object> c : u.coupons) {
            if (fits(c, boxId, price) && (best == null || num(c.get("amount")) > num(best.get("amount")))) {
                best = c;
            }
        }
        return best;
    }

    static Map<String, Object> grantCoupon(User u, Store st, JsonObject t) {
        Map<String, Object> c = J.obj("id", st.nextId(), "coupon_id", str(t, "id"), "marketing_id", str(t, "marketing_id"),
                "name", str(t, "name"), "amount", str(t, "amount"), "full", str(t, "full"), "manghe_id", str(t, "manghe_id"),
                "desc", str(t, "desc"), "start_time", J.now(), "end_time", endOfDay(Integer.parseInt(str(t, "days"))),
                "status", "0", "order_no", "");
        u.coupons.add(c);
        return c;
    }

    /** "全部盲盒可用" or the box it is limited to, plus the threshold. */
    static String limit(Store st, Map<String, Object> c) {
        JsonObject box = BoxRoutes.box(st, (String) c.get("manghe_id"));
        String text = box == null ? "全部盲盒可用" : "限" + str(box, "name") + "使用";
        return num(c.get("full")) > 0 ? "满" + c.get("full") + "元" + text : text;
    }

    static Map<String, Object> couponBean(Map<String, Object> c) {
        return J.obj("id", c.get("id"), "name", c.get("name"), "amount", c.get("amount"), "desc", c.get("desc"),
                "start_time", c.get("start_time"), "end_time", c.get("end_time"), "manghe_id", c.get("manghe_id"));
    }

    private static Object claimable(Req req) {
        List<Object> list = new ArrayList<>();
        for (JsonObject t : group(req.store, "list")) {
            Map<String, Object> mine = req.user == null ? null : owned(req.user.coupons, "coupon_id", str(t, "id"));
            String end = mine == null ? "" : (String) mine.get("end_time");
            list.add(J.obj("id", str(t, "id"), "marketing_id", str(t, "marketing_id"), "name", str(t, "name"),
                    "amount", str(t, "amount"), "tips", num(str(t, "full")) > 0 ? "满" + str(t, "full") + "元可用" : "无门槛",
                    "end_time", end, "end_second", end.isEmpty() ? "" : String.valueOf(secondsLeft(end)),
                    "is_use_status", mine != null && User.usable(mine) ? "1" : "0",
                    "user_coupon_id", mine == null ? "" : mine.get("id"), "manghe_id", boxOf(req.store, str(t, "manghe_id"))));
        }
        return list;
    }

    private static void receiveOnce(User u, Store st, JsonObject t) {
        if (owned(u.coupons, "coupon_id", str(t, "id")) != null) {
            throw ApiError.fail("您已领取过该优惠券");
        }
        grantCoupon(u, st, t);
    }

    private static List<JsonObject> group(Store st, String group) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed("coupon_templates")) {
            if (group.equals(str(e.getAsJsonObject(), "group"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject novice(Store st) {
        List<JsonObject> list = group(st, "novice");
        if (list.isEmpty()) {
            throw ApiError.fail("暂无新人福利");
        }
        return list.get(0);
    }

    /** The box a coupon leads to: its own, else the first box. */
    private static String boxOf(Store st, String boxId) {
        List<JsonObject> boxes = BoxRoutes.boxes(st);
        return !boxId.isEmpty() || boxes.isEmpty() ? boxId : str(boxes.get(0), "id");
    }

    // ---- cards ----

    /** The user's usable cards of a type ("1" reroll, "2" freight), for a box when boxId is given. */
    static List<Map<String, Object>> cards(User u, String type, String boxId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : u.cards) {
            String box = (String) c.get("manghe_id");
            if (type.equals(c.get("type")) && User.usable(c) && (boxId == null || box.isEmpty() || box.equals(boxId))) {
                list.add(c);
            }
        }
        return list;
    }

    static Map<String, Object> grantCard(User u, Store st, JsonObject t) {
        Map<String, Object> c = J.obj("id", st.nextId(), "card_id", str(t, "id"), "type", str(t, "type"),
                "marketing_id", str(t, "marketing_id"), "name", str(t, "name"), "sub_title", str(t, "sub_title"),
                "manghe_id", str(t, "manghe_id"), "manghe_img", str(t, "manghe_img"), "background_img", str(t, "background_img"),
                "image", str(t, "image"), "amount", str(t, "amount"), "start_time", J.now(),
                "end_time", endOfDay(Integer.parseInt(str(t, "days"))), "status", "0");
        u.cards.add(c);
        return c;
    }

    /** Grants a reroll card template once per user; end_date is the seconds left (CCKSucDialog counts them down). */
    private static Object receiveCard(Req req) {
        User u = req.need();
        JsonObject t = template(req.store, "card_templates", req.p("chongchouka_id"));
        if (t == null || !"1".equals(str(t, "type"))) {
            throw ApiError.fail("重抽卡不存在");
        }
        if (owned(u.cards, "card_id", str(t, "id")) != null) {
            throw ApiError.fail("您已领取过该重抽卡");
        }
        Map<String, Object> c = grantCard(u, req.store, t);
        JsonObject box = BoxRoutes.box(req.store, str(t, "manghe_id"));
        req.msg = "领取成功";
        return J.obj("msg", "领取成功", "sub_title", c.get("sub_title"), "manghe_img", c.get("manghe_img"),
                "manghe_name", box == null ? "全部盲盒" : str(box, "name"), "end_date", secondsLeft((String) c.get("end_time")));
    }

    // ---- shared ----

    static JsonObject template(Store st, String key, String id) {
        for (JsonElement e : st.seed(key)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's item made from that template, or null. */
    static Map<String, Object> owned(List<Map<String, Object>> items, String key, String templateId) {
        for (Map<String, Object> m : items) {
            if (templateId.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    /** The last second of the day that many days from today. */
    static String endOfDay(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 23:59:59";
    }

    static long secondsLeft(String time) {
        try {
            long end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return Math.max(0, (end - System.currentTimeMillis()) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
