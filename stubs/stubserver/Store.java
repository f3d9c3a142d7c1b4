/* Part of the replacement backend (see StubServer): the in-memory state and the seed catalogue. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public final class Store {
    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    /** SMS codes by mobile. */
    public final Map<String, String> codes = new HashMap<>();
    /** When each mobile's code was sent (epoch ms); a code is good for 5 minutes. */
    public final Map<String, Long> codeSent = new HashMap<>();
    /** The seed catalogue (seed.json). */
    public final JsonObject seed;
    public Random random = new Random();
    private long ids = 1000;

    Store() {
        try (InputStreamReader r = new InputStreamReader(
                Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not on the class path", e);
        }
    }

    public synchronized String nextId() {
        return String.valueOf(++ids);
    }

    public JsonArray seed(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    public User userByToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public User newUser() {
        User u = new User();
        u.id = nextId();
        users.put(u.id, u);
        return u;
    }

    /** Gives the user a fresh token pair and returns the LoginBean answer. */
    public Map<String, Object> login(User u) {
        if (u.token != null) {
            byToken.remove(u.token);
        }
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        u.secret = Long.toHexString(random.nextLong());
        byToken.put(u.token, u);
        return J.obj("oauthToken", u.token, "oauthTokenSecret", u.secret, "user_id", u.id,
                "is_bind_phone", u.mobile.isEmpty() ? "0" : "1", "open_box", OrderRoutes.h5Unopened(u) == null ? "0" : "1");
    }

    public void logout(User u) {
        byToken.remove(u.token);
        u.token = null;
    }
}
