/* Part of the replacement backend (see StubServer): small helpers to build answers. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class J {
    private J() {
    }

    /** A map from key, value pairs; every value that is a number becomes a string, as the app's beans read them. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v instanceof Number ? String.valueOf(v) : v);
        }
        return m;
    }

    /** A seed object as a mutable map of its values (strings stay strings, arrays and objects stay Json). */
    public static Map<String, Object> copy(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v);
        }
        return m;
    }

    public static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A Laravel-style page of a list: {total, per_page, current_page, last_page, data}. */
    public static Map<String, Object> page(List<?> all, Req req) {
        int limit = Math.max(1, req.i("limit", 10));
        int page = Math.max(1, req.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        List<Object> data = new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        return obj("total", all.size(), "per_page", limit, "current_page", page,
                "last_page", Math.max(1, (all.size() + limit - 1) / limit), "data", data);
    }
}
