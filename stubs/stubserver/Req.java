/* Part of the replacement backend (see StubServer): one request's form fields and its logged-in user. */
package stubserver;

import java.util.Map;

public final class Req {
    public final StubServer server;
    public final Store store;
    public final String path;
    public final Map<String, String> params;
    /** The user of the request's oauthToken, or null. */
    public final User user;
    /** The envelope's msg on success; a handler may change it. */
    public String msg = "操作成功";

    Req(StubServer server, String path, Map<String, String> params, User user) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.params = params;
        this.user = user;
    }

    /** A form field, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The logged-in user, or code 401. */
    public User need() {
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }
}
