/*
 * Replacement for the app's backend server, which can't be had here. A small working server on the JDK's
 * com.sun.net.httpserver and Gson: in-memory state (Store), a plain seed catalogue (seed.json beside this file),
 * every path the app calls routed exactly as written (case matters), each answer computed from the state and the
 * request, in the envelope {"code":200,"msg":"...","data":...}. Run: java stubserver.StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubServer {

    /** One path's work: returns the envelope's data (a Map, List, String or null), or throws ApiError. */
    public interface Handler {
        Object handle(Req req);
    }

    public static final String API = "/api_v1";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        Routes.register(this);
    }

    /** Adds a path as the app writes it, without the /api_v1 prefix, e.g. "/login/index". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.start();
        return server;
    }

    /** The value for HttpUrl.host (the system property calrelia.host). */
    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith(API + "/h5/")) {
                out = Pages.page(path.substring((API + "/h5/").length())).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = GSON.toJson(answer(ex, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = GSON.toJson(envelope(500, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> answer(HttpExchange ex, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Handler handler = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
        if (handler == null) {
            return envelope(404, "接口不存在: " + path, null);
        }
        String token = params.get("oauthToken");
        if (token == null || token.isEmpty()) {
            token = ex.getRequestHeaders().getFirst("oauthToken");
        }
        Req req = new Req(this, path.substring(API.length()), params, store.userByToken(token));
        try {
            synchronized (store) {
                Object data = handler.handle(req);
                return envelope(200, req.msg, data);
            }
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), e.data);
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data == null ? "" : data);
        return m;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + s.host());
    }
}
