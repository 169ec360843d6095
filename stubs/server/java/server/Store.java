// Part of the stand-in for the app's backend server: the in-memory store seeded from stubs/server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * The data: one list of JSON objects per table, every value a String (or a JSON array for the few list
 * fields such as a post's pictures). Tables and their keys are those of data.json; relation tables
 * (likes, collects, follows, ...) are created on first use. Test code reaches the data through
 * {@link #get()} and the plain methods below, for example
 * {@code Store.get().setUserField("1", "xiezhen_vip", "1")}; {@link #reset()} goes back to the seed.
 * Every handler runs under this object's lock (see StubServer), so tests that change data while the
 * server runs should synchronize on {@code Store.get()} or use the methods here, which do.
 */
public final class Store {
    public static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static Store instance;

    /** Table name to rows. */
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The "config" object of data.json (zhibo_start, version_id, ali keys, texts of the pay gates...). */
    public JsonObject config = new JsonObject();
    private final File dir;
    private final File uploadDir;

    private Store(File dir) {
        this.dir = dir;
        File up;
        try {
            up = Files.createTempDirectory("stub-upload").toFile();
            up.deleteOnExit();
        } catch (IOException e) {
            up = new File(System.getProperty("java.io.tmpdir"), "stub-upload");
            up.mkdirs();
        }
        this.uploadDir = up;
        load();
    }

    /** The one store, loaded from the seed on first use. */
    public static synchronized Store get() {
        if (instance == null) instance = new Store(findDir());
        return instance;
    }

    /** Drops every change and reloads the seed (uploaded files stay on disk but are forgotten). */
    public static void reset() {
        Store s = get();
        synchronized (s) {
            s.load();
        }
    }

    /** stubs/server, from system property stub.dir, else looked for from the working directory upward. */
    static File findDir() {
        String p = System.getProperty("stub.dir");
        if (p != null && new File(p, "data.json").isFile()) return new File(p);
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; d != null; d = d.getParentFile()) {
            File c = new File(d, "stubs/server");
            if (new File(c, "data.json").isFile()) return c;
        }
        throw new IllegalStateException("stubs/server/data.json not found (set -Dstub.dir)");
    }

    private void load() {
        tables.clear();
        JsonObject seed;
        try {
            seed = GSON.fromJson(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                    StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("config")) {
                config = e.getValue().getAsJsonObject();
            } else if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
        }
    }

    public File mediaDir() { return new File(dir, "media"); }

    public File uploadDir() { return uploadDir; }

    // ---- tables -------------------------------------------------------------------------------

    /** The rows of a table, created empty when absent. */
    public synchronized List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row whose key equals value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject o : t(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    /** The rows matching every key/value pair given (k1, v1, k2, v2, ...). */
    public synchronized List<JsonObject> where(String table, String... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (matches(o, kv)) out.add(o);
        return out;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (p.test(o)) out.add(o);
        return out;
    }

    public synchronized int count(String table, String... kv) { return where(table, kv).size(); }

    public synchronized boolean exists(String table, String... kv) { return count(table, kv) > 0; }

    /** Removes the rows matching every pair; returns how many went. */
    public synchronized int remove(String table, String... kv) {
        int before = t(table).size();
        t(table).removeIf(o -> matches(o, kv));
        return before - t(table).size();
    }

    /** Appends a row built from pairs, with add_time now unless given; idKey (if not null) gets the next number. */
    public synchronized JsonObject insert(String table, String idKey, String... kv) {
        JsonObject o = obj((Object[]) kv);
        if (idKey != null && !o.has(idKey)) o.addProperty(idKey, nextId(table, idKey));
        if (!o.has("add_time")) o.addProperty("add_time", now());
        t(table).add(o);
        return o;
    }

    public synchronized String nextId(String table, String idKey) {
        long max = 0;
        for (JsonObject o : t(table)) {
            try { max = Math.max(max, Long.parseLong(s(o, idKey))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    private static boolean matches(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) if (!s(o, kv[i]).equals(kv[i + 1])) return false;
        return true;
    }

    // ---- users (also for tests) ---------------------------------------------------------------

    public synchronized JsonObject user(String userId) {
        return userId == null || userId.isEmpty() ? null : find("users", "user_id", userId);
    }

    public synchronized JsonObject userByPhone(String phone) {
        return phone == null || phone.isEmpty() ? null : find("users", "phone", phone);
    }

    /** Sets one stored field of a user, e.g. ("1", "xiezhen_vip", "1"); false for an unknown user. */
    public synchronized boolean setUserField(String userId, String key, String value) {
        JsonObject u = user(userId);
        if (u == null) return false;
        u.addProperty(key, value);
        return true;
    }

    public synchronized String userField(String userId, String key) {
        JsonObject u = user(userId);
        return u == null ? null : s(u, key);
    }

    public synchronized void setConfig(String key, String value) { config.addProperty(key, value); }

    public synchronized String config(String key) { return s(config, key); }

    // ---- small JSON helpers -------------------------------------------------------------------

    /** A member as a String, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key) {
        try { return (int) Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    public static double d(JsonObject o, String key) {
        try { return Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    /** An object from pairs; a value may be a String, Number, Boolean, JsonElement, null or anything Gson maps. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = String.valueOf(kv[i]);
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
            else if (v instanceof Number || v instanceof Boolean) o.add(k, new JsonPrimitive(String.valueOf(v)));
            else o.add(k, GSON.toJsonTree(v));
        }
        return o;
    }

    public static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The strings of an array member (empty when absent). */
    public static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    // ---- time ---------------------------------------------------------------------------------

    /** Now as Unix seconds, the form every add_time is stored in. */
    public static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    /** "yyyy-MM-dd HH:mm" (China time) for the lists whose screens show add_time as it comes. */
    public static String fmt(String secs) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return f.format(new Date(Long.parseLong(secs) * 1000));
        } catch (NumberFormatException e) {
            return secs;
        }
    }

    /** One field of the date ("d" day, "M" month) in China time. */
    public static String datePart(String secs, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return f.format(new Date(Long.parseLong(secs) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
