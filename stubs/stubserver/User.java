/* Part of the replacement backend (see StubServer): one user's account, balances and belongings. */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class User {
    public String id;
    public String mobile = "";
    public String nick_name = "";
    public String avatar = "";
    public String unionid = "";
    public String token;
    public String secret;
    /** 喜币 (power / force / 原力), 喜豆 (stone / rough / 原石), 喜气 (gas / rawGas / 原气). */
    public double power, stone, gas;
    /** Every balance change: kind (power|stone|gas), amount, balance after, title, time. */
    public final List<Map<String, Object>> records = new ArrayList<>();

    // -- boxes, box orders, coupons, reroll cards, sign-in (Routes part 1) --
    /**
     * Box orders: id, order_no, type "4", status ("0" unpaid, "3" paid, "-1" cancelled), is_open ("0"/"1"),
     * manghe_id, manghe_type_id (box type, "2" = 0元盒), chance_id, quantity (draws), goods_name/goods_cover (the box),
     * price (tier price), coupon_amount, user_coupon_id, power_amount (喜币 used), pay_price, prizes (cabinet ids),
     * create_time, payment_datetime, end_time (epoch s, pay deadline). Coupon and 喜币 are only taken once paid.
     */
    public final List<Map<String, Object>> boxOrders = new ArrayList<>();
    /**
     * Won goods (盒柜): id, goods_id, goods_name, name, goods_cover, image, price (price_selling), goods_price_market,
     * recovery_power / exchange_power (喜币 on recycling), recovery_stone / exchange_rough (喜豆), marks, mark_name,
     * type "1" (recyclable), order_status ("1" 待提货), order_no (box order), manghe_id, manghe_type_id, code,
     * is_specs, spec (Json array [{name,list:[{name}]}]), quantity "1", create_time, create_at.
     */
    public final List<Map<String, Object>> cabinet = new ArrayList<>();
    /**
     * Coupons: id (user coupon id), coupon_id (template), marketing_id, name, amount, full (threshold), manghe_id
     * ("" = any box), desc, start_time, end_time, status ("0" unused, "1" used), order_no (when used).
     */
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    /**
     * Props: id (user card id), card_id (template), type ("1" reroll card 重抽卡, "2" freight card 运费卡), name,
     * sub_title, manghe_id, manghe_img, background_img, image, amount (freight covered), start_time, end_time,
     * status ("0" unused, "1" used). Use with usable(card); consuming one sets status "1".
     */
    public final List<Map<String, Object>> cards = new ArrayList<>();
    /** The days signed in (yyyy-MM-dd), oldest first. */
    public final List<String> signDays = new ArrayList<>();

    /** A coupon or card that is unused and not past its end_time. */
    public static boolean usable(Map<String, Object> m) {
        return "0".equals(m.get("status")) && J.now().compareTo(String.valueOf(m.get("end_time"))) <= 0;
    }


    // -- cabinet, shipping, addresses, mall, orders, personal (Routes part 2) --
    /**
     * Shipping (type "1", from the cabinet), 喜豆 exchange ("2"), 喜气 exchange ("3") and cash ("5") orders: id, order_no,
     * type, status ("-1" cancelled, "0" unpaid, "1" to ship, "2" shipped, "3" done), goods_id, goods_name, goods_cover,
     * price, quantity, spec_id, spec_info, goods_amount, postage_amount, yunfeika_amount, pay_price, payment_type,
     * address {name, phone, content} or null, items (cabinet ids, type "1"), card_id (freight card), create_at,
     * end_time (epoch s, pay deadline), paid_at, company_name, send_number, logistics_link.
     * Cabinet rows a shipping order holds get order_status "3" (unpaid) or "4" (shipped), plus spec_id, spec_info.
     */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Addresses: id, name, phone, province, city, area, address, type ("1" default). */
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    /** Collected goods ids: exchange-mall goods and box goods. */
    public final List<String> favourites = new ArrayList<>();
    /** Feedback: category_id, description, create_at. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();
    /** The user's own system messages (name, content, type, create_at) and when the list was last read. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public String messagesRead = "";

    /** Moves a balance by amount (negative to spend) and records the change; refuses to go below 0. */
    public void add(String kind, double amount, String title) {
        double now = get(kind) + amount;
        if (now < -0.0001) {
            throw ApiError.fail("余额不足");
        }
        now = Math.round(now * 100) / 100.0;
        switch (kind) {
            case "power": power = now; break;
            case "stone": stone = now; break;
            default: gas = now; break;
        }
        records.add(J.obj("kind", kind, "amount", J.money(amount), "balance", J.money(now), "title", title,
                "create_time", J.now()));
    }

    public double get(String kind) {
        return "power".equals(kind) ? power : "stone".equals(kind) ? stone : gas;
    }
}
