/* Part of the replacement backend (see StubServer): daily sign-in, a 7-day round of rewards that restarts after a missed day. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class QiandaoRoutes {
    private QiandaoRoutes() {
    }

    private static final String[] TYPE_NAMES = {"", "喜豆", "喜气", "喜币", "优惠券", "重抽卡", "运费卡"};

    static void register(StubServer s) {
        s.route("/Qiandao/sign_record", req -> {
            User u = req.need();
            JsonArray rewards = req.store.seed("sign_rewards");
            int today = slot(u);
            boolean signed = u.signDays.contains(J.today());
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < rewards.size(); i++) {
                JsonObject r = rewards.get(i).getAsJsonObject();
                int type = (int) num(str(r, "sign_type"));
                days.add(J.obj("id", str(r, "id"), "is_day", i == today ? "1" : "0",
                        "is_sign", i < today || (i == today && signed) ? "1" : "0", "sign_type", str(r, "sign_type"),
                        "sign_type_name", TYPE_NAMES[type], "sign_days", str(r, "sign_days"), "copywriting", str(r, "copywriting"),
                        "quantity_title", str(r, "quantity_title"), "quantity_str", str(r, "quantity"), "sign_img", str(r, "sign_img")));
            }
            return J.obj("continuity_date", streak(u, signed), "sign_data", days);
        });
        s.route("/Qiandao/sign", QiandaoRoutes::sign);
        s.route("/Qiandao/sign_search", req -> J.obj("is_sign", req.need().signDays.contains(J.today()) ? "1" : "0"));
        s.route("/Qiandao/signRule", req -> {
            String rule = str(req.store.seed.getAsJsonObject("rules"), "sign");
            return J.obj("file_content", rule, "content", rule);
        });
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Days signed in a row, ending today when signed today, else yesterday. */
    private static int streak(User u, boolean signedToday) {
        int n = 0;
        for (int back = signedToday ? 0 : -1; u.signDays.contains(day(back)); back--) {
            n++;
        }
        return n;
    }

    /** Today's slot (0-6) in the current round. */
    private static int slot(User u) {
        boolean signed = u.signDays.contains(J.today());
        int before = streak(u, signed) - (signed ? 1 : 0);
        return before % 7;
    }

    private static Object sign(Req req) {
        User u = req.need();
        if (u.signDays.contains(J.today())) {
            throw ApiError.fail("今日已签到");
        }
        JsonObject r = req.store.seed("sign_rewards").get(slot(u)).getAsJsonObject();
        if (!req.p("sign_id").isEmpty() && !req.p("sign_id").equals(str(r, "id"))) {
            throw ApiError.fail("签到信息已变化，请刷新后再试");
        }
        u.signDays.add(J.today());
        String type = str(r, "sign_type");
        double quantity = num(str(r, "quantity"));
        Map<String, Object> data = J.obj("quantity", str(r, "quantity"), "balance", "", "copywriting", str(r, "copywriting"),
                "remarks", "连续签到" + streak(u, true) + "天，断签将从第1天重新开始", "sign_img", str(r, "sign_img"),
                "manghe_id", "0", "coupon_res", null, "chongchouka_res", "", "url", "");
        switch (type) {
            case "1":
            case "2":
            case "3":
                String kind = "1".equals(type) ? "stone" : "2".equals(type) ? "gas" : "power";
                u.add(kind, quantity, "签到奖励");
                data.put("balance", J.money(u.get(kind)));
                break;
            case "4":
                Map<String, Object> c = CouponRoutes.grantCoupon(u, req.store,
                        CouponRoutes.template(req.store, "coupon_templates", str(r, "coupon_id")));
                data.put("coupon_res", J.obj("amount", c.get("amount"), "manghe_limit", CouponRoutes.limit(req.store, c),
                        "name", c.get("name"), "start_time", c.get("start_time"), "end_time", c.get("end_time")));
                data.put("manghe_id", ((String) c.get("manghe_id")).isEmpty() ? "0" : c.get("manghe_id"));
                break;
            default:
                Map<String, Object> card = CouponRoutes.grantCard(u, req.store,
                        CouponRoutes.template(req.store, "card_templates", str(r, "card_id")));
                data.put("chongchouka_res", card.get("name") + "：" + card.get("sub_title"));
                data.put("manghe_id", ((String) card.get("manghe_id")).isEmpty() ? "0" : card.get("manghe_id"));
                break;
        }
        req.msg = "签到成功";
        return J.obj("data", data);
    }
}
