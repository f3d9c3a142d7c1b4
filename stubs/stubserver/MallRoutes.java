/* Part of the replacement backend (see StubServer): the exchange mall (置换商城): catalogue, favourites, exchange and orders. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.BoxRoutes.num;
import static stubserver.BoxRoutes.str;

final class MallRoutes {
    private MallRoutes() {
    }

    static void register(StubServer s) {
        s.route("/substitutionShopV2/cate", req -> cates(req.store, ""));
        s.route("/substitutionShop/cate", req -> cates(req.store, ""));
        // 不带 cate_id：全部二级分类
        s.route("/SubstitutionShopV2/moreCate", req -> cates(req.store, req.p("cate_id").isEmpty() ? "0" : req.p("cate_id")));
        s.route("/substitutionShop/banner", req -> banners(req, "mall_banners", req.p("type").isEmpty() ? "1" : req.p("type")));
        s.route("/SubstitutionShop/advert", req -> banners(req, "mall_adverts", null));
        s.route("/substitutionShop/searchGroup", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : req.store.seed("price_groups")) {
                list.add(J.obj("id", str(e.getAsJsonObject(), "id"), "value", str(e.getAsJsonObject(), "value")));
            }
            return J.obj("data", list);
        });
        s.route("/SubstitutionShopV2/index", MallRoutes::list);
        s.route("/substitutionShop/index", MallRoutes::list);
        s.route("/substitutionShopV2/cateGoodsList", MallRoutes::list);
        s.route("/Personal/exchangeGoods", req -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject g : goods(req.store, "3")) {
                list.add(J.obj("id", str(g, "id"), "name", str(g, "name"), "cover", str(g, "cover"), "raw_price", str(g, "raw_price"),
                        "price_market", str(g, "price_market"), "sales_count", str(g, "sales_count")));
            }
            return J.page(list, req);
        });
        s.route("/substitutionShop/detail", MallRoutes::detail);
        s.route("/substitutionShop/collection", req -> {
            User u = req.need();
            String id = req.p("goods_id");
            if (find(req.store, id) == null && BoxRoutes.goods(req.store, id) == null) {
                throw ApiError.fail("商品不存在");
            }
            boolean had = u.favourites.remove(id);
            if (!had) {
                u.favourites.add(id);
            }
            req.msg = had ? "已取消收藏" : "收藏成功";
            return null;
        });
        s.route("/manghe/goodsSpec", MallRoutes::goodsSpec);
        s.route("/SubstitutionShopV2/purchase", req -> {
            req.need();
            JsonObject g = need(req, "2");
            return J.obj("id", str(g, "id"), "code", str(g, "code"), "name", str(g, "name"), "cover", str(g, "cover"),
                    "rough_price", str(g, "rough_price"), "price_selling", str(g, "price_selling"), "stock_total", stock(g, ""),
                    "is_specs", str(g, "is_specs"), "spec", g.get("spec"));
        });
        s.route("/SubstitutionShopV2/exchange", req -> {
            User u = req.need();
            JsonObject g = need(req, "2");
            int n = Math.max(1, req.i("number", 1));
            String sku = sku(g, req.p("spec_id"), n);
            double cost = num(str(g, "rough_price")) * n;
            if (u.stone < cost) {
                throw ApiError.fail("喜豆不足，还差" + PersonalRoutes.fmt(cost - u.stone) + "喜豆");
            }
            u.add("stone", -cost, "兑换" + str(g, "name"));
            take(g, sku, n);
            Map<String, Object> o = order(req, g, "2", sku, n, str(g, "rough_price"), PersonalRoutes.fmt(cost), AddressRoutes.pick(u, ""));
            o.put("payment_type", "4");
            PersonalRoutes.paid(o);
            PersonalRoutes.notice(u, "兑换成功", "您已使用" + PersonalRoutes.fmt(cost) + "喜豆兑换" + str(g, "name"));
            req.msg = "兑换成功";
            return J.obj("order_no", o.get("order_no"));
        });
        s.route("/SubstitutionShopV2/cashPayConfirm", req -> {
            req.need();
            JsonObject g = need(req, "2");
            int n = Math.max(1, req.i("number", 1));
            String sku = sku(g, req.p("spec_id"), n);
            JsonObject mall = req.store.seed.getAsJsonObject("mall");
            return J.obj("preview_tips", str(mall, "preview_tips"), "deliver_tips", str(mall, "deliver_tips"),
                    "goods", J.obj("cover", str(g, "cover"), "name", str(g, "name"), "number", n,
                            "price", J.money(num(str(g, "price_selling")) * n), "price_selling", str(g, "price_selling"),
                            "is_specs", str(g, "is_specs"), "spec", sku.isEmpty() ? "" : "规格:" + specText(g, sku, false)));
        });
        s.route("/SubstitutionShopV2/payPrice", req -> {
            req.need();
            return J.obj("price", J.money(num(str(need(req, "2"), "price_selling")) * Math.max(1, req.i("number", 1))));
        });
        // 现金订单：库存先占用，支付（本服务无支付渠道）前一直待付款，超时或取消时归还
        s.route("/SubstitutionShopV2/cashPay", req -> {
            User u = req.need();
            JsonObject g = need(req, "2");
            int n = Math.max(1, req.i("number", 1));
            String sku = sku(g, req.p("spec_id"), n);
            take(g, sku, n);
            double total = num(str(g, "price_selling")) * n;
            Map<String, Object> o = order(req, g, "5", sku, n, str(g, "price_selling"), J.money(total), AddressRoutes.pick(u, ""));
            o.put("pay_price", J.money(total));
            PersonalRoutes.unpaid(req, o);
            req.msg = "订单已提交";
            return J.obj("order_no", o.get("order_no"));
        });
        s.route("/substitutionShop/orderPreview", req -> {
            User u = req.need();
            JsonObject g = need(req, "3");
            Map<String, Object> a = AddressRoutes.pick(u, "");
            JsonObject mall = req.store.seed.getAsJsonObject("mall");
            return J.obj("preview_tips", str(mall, "preview_tips"), "deliver_tips", str(mall, "deliver_tips"),
                    "user_address", a == null ? null : AddressRoutes.bean(a),
                    "goods", J.obj("id", str(g, "id"), "cover", str(g, "cover"), "name", str(g, "name"), "quantity", "1",
                            "code", str(g, "code"), "is_specs", str(g, "is_specs"), "spec", g.get("spec"),
                            "raw_price", str(g, "raw_price"), "stock_total", stock(g, "")));
        });
        s.route("/substitutionShop/orderConfirm", req -> {
            User u = req.need();
            JsonObject g = need(req, "3");
            Map<String, Object> a = AddressRoutes.find(u, req.p("address_id"));
            if (a == null) {
                throw ApiError.fail("请选择收货地址");
            }
            String sku = sku(g, req.p("spec_id"), 1);
            if (u.gas < num(str(g, "raw_price"))) {
                throw ApiError.fail("喜气不足，还差" + PersonalRoutes.fmt(num(str(g, "raw_price")) - u.gas) + "喜气");
            }
            u.add("gas", -num(str(g, "raw_price")), "兑换" + str(g, "name"));
            take(g, sku, 1);
            Map<String, Object> o = order(req, g, "3", sku, 1, str(g, "raw_price"), str(g, "raw_price"), a);
            o.put("payment_type", "5");
            PersonalRoutes.paid(o);
            PersonalRoutes.notice(u, "兑换成功", "您已使用" + str(g, "raw_price") + "喜气兑换" + str(g, "name"));
            req.msg = "兑换成功";
            return J.obj("order_no", o.get("order_no"));
        });
    }

    private static List<Object> cates(Store st, String parent) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : st.seed(parent.isEmpty() ? "mall_categories" : "mall_sub_categories")) {
            JsonObject c = e.getAsJsonObject();
            if (parent.isEmpty() || "0".equals(parent) || parent.equals(str(c, "parent_id"))) {
                list.add(J.obj("id", str(c, "id"), "name", str(c, "name"), "cover", str(c, "cover"),
                        "background_img", str(c, "background_img")));
            }
        }
        return list;
    }

    private static List<Object> banners(Req req, String key, String type) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : req.store.seed(key)) {
            JsonObject b = e.getAsJsonObject();
            if (type == null || type.equals(str(b, "type"))) {
                list.add(J.obj("img", BoxRoutes.local(req, str(b, "img")), "url", BoxRoutes.local(req, str(b, "url"))));
            }
        }
        return list;
    }

    /**
     * 喜豆 goods of a category (top or sub; "0" or none = all), whose name holds title, in a price group
     * (searchGroupId), sorted by sort: "" as listed, popularity, roughJust (price up), roughReverse (price down).
     */
    private static Object list(Req req) {
        String cate = req.p("cate_id");
        JsonObject group = CouponRoutes.template(req.store, "price_groups", req.p("searchGroupId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : goods(req.store, "2")) {
            double price = num(str(g, "rough_price"));
            if ((cate.isEmpty() || "0".equals(cate) || cate.equals(str(g, "cate_id")) || cate.equals(str(g, "sub_cate_id")))
                    && str(g, "name").contains(req.p("title"))
                    && (group == null || price >= num(str(group, "min")) && (str(group, "max").isEmpty() || price < num(str(group, "max"))))) {
                found.add(g);
            }
        }
        switch (req.p("sort")) {
            case "popularity": found.sort(Comparator.comparingDouble(g -> -num(str(g, "sales_count")))); break;
            case "roughJust": found.sort(Comparator.comparingDouble(g -> num(str(g, "rough_price")))); break;
            case "roughReverse": found.sort(Comparator.comparingDouble(g -> -num(str(g, "rough_price")))); break;
            default: break;
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject g : found) {
            list.add(J.obj("id", str(g, "id"), "name", str(g, "name"), "cover", str(g, "cover"), "rough_price", str(g, "rough_price"),
                    "price_selling", str(g, "price_selling"), "stock_sales", str(g, "sales_count")));
        }
        return J.page(list, req);
    }

    /** data_type "1" a box goods, "2" a 喜豆 goods, "3" a 喜气 goods (its price in rough_price). */
    private static Object detail(Req req) {
        String id = req.p("goods_id");
        JsonObject g = "1".equals(req.p("data_type")) ? BoxRoutes.goods(req.store, id) : find(req.store, id);
        if (g == null) {
            throw ApiError.fail("商品不存在");
        }
        boolean mall = g.has("data_type");
        return J.obj("id", id, "name", str(g, "name"), "slider", g.get("slider"),
                "rough_price", !mall ? "" : "3".equals(str(g, "data_type")) ? str(g, "raw_price") : str(g, "rough_price"),
                "price_selling", str(g, "price_selling"), "price_market", str(g, "price_market"),
                "stock_sales", mall ? str(g, "sales_count") : "0", "content", str(g, "content"),
                "truck_name", mall ? str(g, "truck_name") : "包邮",
                "collection_status", req.user != null && req.user.favourites.contains(id) ? "1" : "0");
    }

    /** The stock of one spec ("名:值;名:值") of the goods with that code (mall or box goods); its id is code-i-j. */
    private static Object goodsSpec(Req req) {
        String code = req.p("code");
        JsonObject g = null;
        for (JsonObject x : goods(req.store, null)) {
            g = code.equals(str(x, "code")) ? x : g;
        }
        for (JsonObject b : BoxRoutes.boxes(req.store)) {
            for (JsonElement x : b.getAsJsonArray("goods")) {
                g = code.equals(str(x.getAsJsonObject(), "code")) ? x.getAsJsonObject() : g;
            }
        }
        if (code.isEmpty() || g == null) {
            throw ApiError.fail("商品不存在");
        }
        JsonArray spec = g.getAsJsonArray("spec");
        String[] parts = req.p("spec").isEmpty() ? new String[0] : req.p("spec").split(";");
        if (parts.length != spec.size()) {
            throw ApiError.fail("请选择完整规格");
        }
        StringBuilder id = new StringBuilder(code);
        for (int i = 0; i < parts.length; i++) {
            JsonArray values = spec.get(i).getAsJsonObject().getAsJsonArray("list");
            int found = 0;
            for (int k = 0; k < values.size(); k++) {
                found = parts[i].equals(str(spec.get(i).getAsJsonObject(), "name") + ":" + str(values.get(k).getAsJsonObject(), "name"))
                        ? k + 1 : found;
            }
            if (found == 0) {
                throw ApiError.fail("规格不存在");
            }
            id.append('-').append(found);
        }
        return J.obj("id", id.toString(), "stock_total", g.has("skus") ? stock(g, id.toString()) : (int) num(str(g, "stock_total")));
    }

    /** Mall goods of a data_type ("2" 喜豆, "3" 喜气; null all). */
    static List<JsonObject> goods(Store st, String dataType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.seed("mall_goods")) {
            if (dataType == null || dataType.equals(str(e.getAsJsonObject(), "data_type"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject find(Store st, String id) {
        for (JsonObject g : goods(st, null)) {
            if (str(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** The goods_id of the request, a mall goods of that data_type. */
    private static JsonObject need(Req req, String dataType) {
        JsonObject g = find(req.store, req.p("goods_id"));
        if (g == null) {
            throw ApiError.fail("商品不存在");
        }
        if (!dataType.equals(str(g, "data_type"))) {
            throw ApiError.fail("2".equals(dataType) ? "该商品不支持喜豆兑换" : "该商品不支持喜气兑换");
        }
        return g;
    }

    /** Units left: of one spec id (code-i-j), or of the whole goods when specId is "". */
    static int stock(JsonObject g, String specId) {
        if (!g.has("skus")) {
            return (int) num(str(g, "stock_total"));
        }
        int n = 0;
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("skus").entrySet()) {
            n += specId.isEmpty() || specId.equals(e.getKey()) ? (int) num(e.getValue().getAsString()) : 0;
        }
        return n;
    }

    /** The spec id an order takes ("" for goods without specs), checked against the stock for n units. */
    private static String sku(JsonObject g, String specId, int n) {
        String sku = "1".equals(str(g, "is_specs")) ? specId : "";
        if ("1".equals(str(g, "is_specs")) && (sku.isEmpty() || !g.getAsJsonObject("skus").has(sku))) {
            throw ApiError.fail("请选择商品规格");
        }
        if (stock(g, sku) < n) {
            throw ApiError.fail("库存不足");
        }
        return sku;
    }

    /** Takes n units of the spec (or gives them back when n < 0) and counts them as sold. */
    static void take(JsonObject g, String sku, int n) {
        if (sku.isEmpty()) {
            g.addProperty("stock_total", String.valueOf(stock(g, "") - n));
        } else {
            g.getAsJsonObject("skus").addProperty(sku, String.valueOf(stock(g, sku) - n));
        }
        g.addProperty("sales_count", String.valueOf((int) num(str(g, "sales_count")) + n));
    }

    /** "颜色:白色;尺寸:加大" (names) or "白色,加大" of a spec id code-i-j. */
    static String specText(JsonObject g, String sku, boolean names) {
        String[] idx = sku.substring(str(g, "code").length()).split("-");
        List<String> parts = new ArrayList<>();
        for (int i = 1; i < idx.length; i++) {
            JsonObject group = g.getAsJsonArray("spec").get(i - 1).getAsJsonObject();
            String value = str(group.getAsJsonArray("list").get(Integer.parseInt(idx[i]) - 1).getAsJsonObject(), "name");
            parts.add(names ? str(group, "name") + ":" + value : value);
        }
        return String.join(names ? ";" : ",", parts);
    }

    /** A mall order of n units at that unit price, to that address (or none). */
    private static Map<String, Object> order(Req req, JsonObject g, String type, String sku, int n, String price, String amount,
                                             Map<String, Object> address) {
        Map<String, Object> o = PersonalRoutes.newOrder(req, type, "5".equals(type) ? "XJ" : "DH");
        o.putAll(J.obj("goods_id", str(g, "id"), "goods_name", str(g, "name"), "goods_cover", str(g, "cover"), "price", price,
                "quantity", n, "spec_id", sku, "spec_info", sku.isEmpty() ? "" : specText(g, sku, true),
                "goods_amount", amount, "postage_amount", "0.00", "yunfeika_amount", "0.00", "pay_price", "0.00",
                "address", AddressRoutes.shipTo(address)));
        return o;
    }
}
