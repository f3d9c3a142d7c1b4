/* Part of the replacement backend (see StubServer): the user's delivery addresses and the region tree. */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressRoutes {
    private AddressRoutes() {
    }

    static void register(StubServer s) {
        // 默认地址排在最前
        s.route("/User/address", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : req.need().addresses) {
                list.add("1".equals(a.get("type")) ? 0 : list.size(), bean(a));
            }
            return list;
        });
        s.route("/User/addAddress", req -> save(req, null));
        s.route("/User/editAddress", req -> {
            Map<String, Object> a = find(req.need(), req.p("id"));
            if (a == null) {
                throw ApiError.fail("地址不存在");
            }
            return save(req, a);
        });
        s.route("/User/delAddress", req -> {
            User u = req.need();
            Map<String, Object> a = find(u, req.p("id"));
            if (a == null) {
                throw ApiError.fail("地址不存在");
            }
            u.addresses.remove(a);
            oneDefault(u);
            req.msg = "删除成功";
            return null;
        });
        s.route("/User/city_list", req -> J.obj("data", req.store.seed("regions")));
    }

    private static Object save(Req req, Map<String, Object> a) {
        User u = req.need();
        String[][] need = {{"name", "请输入收货人姓名"}, {"phone", "请输入手机号码"}, {"province", "请选择所在地区"},
                {"address", "请输入详细地址"}};
        for (String[] n : need) {
            if (req.p(n[0]).isEmpty()) {
                throw ApiError.fail(n[1]);
            }
        }
        if (a == null) {
            a = J.obj("id", req.store.nextId());
            u.addresses.add(a);
            req.msg = "添加成功";
        } else {
            req.msg = "修改成功";
        }
        for (String k : new String[]{"name", "phone", "province", "city", "area", "address"}) {
            a.put(k, req.p(k));
        }
        a.put("type", "1".equals(req.p("type")) ? "1" : "0");
        if ("1".equals(a.get("type"))) {
            for (Map<String, Object> other : u.addresses) {
                if (other != a) {
                    other.put("type", "0");
                }
            }
        }
        oneDefault(u);
        return J.obj("address_info", bean(a));
    }

    /** A user with addresses always has one default: when none is, the first one becomes it. */
    private static void oneDefault(User u) {
        if (!u.addresses.isEmpty() && CouponRoutes.owned(u.addresses, "type", "1") == null) {
            u.addresses.get(0).put("type", "1");
        }
    }

    static Map<String, Object> find(User u, String id) {
        return id.isEmpty() ? null : CouponRoutes.owned(u.addresses, "id", id);
    }

    /** The given address, else the default one; null when there is none. */
    static Map<String, Object> pick(User u, String id) {
        Map<String, Object> a = find(u, id);
        return a != null || !id.isEmpty() ? a : CouponRoutes.owned(u.addresses, "type", "1");
    }

    /** An address as AddressBean reads it. */
    static Map<String, Object> bean(Map<String, Object> a) {
        return new LinkedHashMap<>(a);
    }

    /** The address an order keeps: {name, phone, content}. */
    static Map<String, Object> shipTo(Map<String, Object> a) {
        return a == null ? null : J.obj("name", a.get("name"), "phone", a.get("phone"),
                "content", a.get("province") + " " + a.get("city") + " " + a.get("area") + " " + a.get("address"));
    }
}
