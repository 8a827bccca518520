// Stand-in for the app's server (which can't be had): its in-memory data.
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * In-memory JSON collections (name -> array of objects), loaded from every stubs/backend/seed/*.json
 * (each file an object whose top-level keys are collection names mapping to arrays; files are read
 * in name order and arrays of the same name are concatenated). Ids are strings.
 *
 * The server runs one request at a time while holding this store's lock, so a handler may work on
 * the live arrays freely; code outside a handler (tests) uses the synchronized methods or
 * {@code synchronized (store) { ... }}.
 *
 * Shared bookkeeping used by several areas lives here: points ("integral" entries), the
 * like/collect/follow marks of /pgy/f/lt/ltDsg ("marks"), uploaded files, paging.
 */
public final class Store {
    /** Collection of the points entries: {id, userId, integralName, level (points, "5" or "-100"), levelType, createDate}. */
    public static final String INTEGRAL = "integral";
    /** Collection of the ltDsg marks: {id, userId, targetId, status, ltType, createDate}. */
    public static final String MARKS = "marks";

    private final Map<String, JsonArray> data = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    /** An empty store. */
    public Store() {
    }

    /** A store loaded from the seed folder (see {@link #seedDir()}). */
    public static Store load() {
        Store s = new Store();
        Path dir = seedDir();
        if (dir != null) {
            s.loadDir(dir);
        }
        return s;
    }

    /** Loads (appends) every *.json file of dir, in name order. */
    public synchronized void loadDir(Path dir) {
        List<Path> seeds;
        try (Stream<Path> st = Files.list(dir)) {
            seeds = st.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        } catch (IOException e) {
            throw new IllegalStateException("cannot list " + dir, e);
        }
        for (Path p : seeds) {
            try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                for (String name : root.keySet()) {
                    JsonElement v = root.get(name);
                    if (v.isJsonArray()) {
                        list(name).addAll(v.getAsJsonArray());
                    } else {
                        list(name).add(v);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad seed file " + p + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * The seed folder: the system property dandelions.seed, else ./stubs/backend/seed, else
     * ../stubs/backend/seed (tests run in app/). Null when none exists.
     */
    public static Path seedDir() {
        return locate("dandelions.seed", "seed");
    }

    /** Folder of fixed files served by GET (images the seed names): stubs/backend/static. */
    public static Path staticDir() {
        return locate("dandelions.static", "static");
    }

    private static Path locate(String property, String name) {
        String prop = System.getProperty(property);
        if (prop != null && Files.isDirectory(Paths.get(prop))) {
            return Paths.get(prop);
        }
        for (String base : new String[] {"stubs/backend/", "../stubs/backend/"}) {
            Path p = Paths.get(base + name);
            if (Files.isDirectory(p)) {
                return p.toAbsolutePath().normalize();
            }
        }
        return null;
    }

    // ---- collections ----

    /** The live array of a collection, created empty if absent. */
    public synchronized JsonArray list(String name) {
        return data.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The objects of a collection, as a list (a snapshot of the live objects). */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The objects of a collection that match. */
    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        return all(name).stream().filter(test).collect(Collectors.toList());
    }

    /** The object of a collection whose "id" is id, or null. */
    public synchronized JsonObject find(String name, String id) {
        return findBy(name, "id", id);
    }

    /** The first object of a collection whose field (as a string) equals value, or null. */
    public synchronized JsonObject findBy(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(name)) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    /** Adds obj to a collection, giving it a new "id" if it has none; returns obj. */
    public synchronized JsonObject insert(String name, JsonObject obj) {
        if (s(obj, "id").isEmpty()) {
            obj.addProperty("id", newId());
        }
        list(name).add(obj);
        return obj;
    }

    /** Removes the object whose "id" is id; true when one was removed. */
    public synchronized boolean remove(String name, String id) {
        JsonObject o = find(name, id);
        return o != null && list(name).remove(o);
    }

    /** Removes every object that matches; returns how many. */
    public synchronized int removeWhere(String name, Predicate<JsonObject> test) {
        List<JsonObject> gone = where(name, test);
        for (JsonObject o : gone) {
            list(name).remove(o);
        }
        return gone.size();
    }

    /** A fresh id ("100001", "100002", ...), unique in this store. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---- users ----

    /** The user (collection "users") with this id, or null. */
    public synchronized JsonObject user(String id) {
        return find("users", id);
    }

    /** The user whose "token" is token, or null for an unknown or empty token. */
    public synchronized JsonObject userByToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        return findBy("users", "token", token.trim());
    }

    // ---- points ----

    /** The user's points balance (field "points", kept as a decimal string). */
    public synchronized int points(JsonObject user) {
        try {
            return Integer.parseInt(s(user, "points"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Adds n points (negative to spend) to the user and records an "integral" entry
     * {userId, integralName: reason, level: n, levelType, createDate}. Returns the new balance.
     */
    public synchronized int addPoints(JsonObject user, int n, String reason) {
        return addPoints(user, n, reason, "");
    }

    public synchronized int addPoints(JsonObject user, int n, String reason, String levelType) {
        int balance = points(user) + n;
        user.addProperty("points", String.valueOf(balance));
        JsonObject e = new JsonObject();
        e.addProperty("userId", s(user, "id"));
        e.addProperty("integralName", reason);
        e.addProperty("level", String.valueOf(n));
        e.addProperty("levelType", levelType == null ? "" : levelType);
        e.addProperty("createDate", now());
        insert(INTEGRAL, e);
        return balance;
    }

    /**
     * Points of an action of /pgy/f/jf/level/addintegral by its levelType, as the app sends them:
     * 1 sign-in, 2 publish a post, 3 comment, 4 follow, 5 like, 6 liked by someone (to the author),
     * 8 make-up sign-in. 0 for an unknown type.
     */
    public static int pointsFor(String levelType) {
        switch (levelType == null ? "" : levelType) {
            case "1": return 5;
            case "2": return 10;
            case "3": return 3;
            case "4": return 2;
            case "5": return 1;
            case "6": return 1;
            case "8": return 3;
            default: return 0;
        }
    }

    /** The name shown in the points detail for a levelType ("" for an unknown one). */
    public static String levelName(String levelType) {
        switch (levelType == null ? "" : levelType) {
            case "1": return "每日签到";
            case "2": return "发布帖子";
            case "3": return "发表评论";
            case "4": return "关注";
            case "5": return "点赞";
            case "6": return "被点赞";
            case "8": return "补签";
            default: return "";
        }
    }

    // ---- like / collect / follow marks (ltDsg) ----

    /** True when the user has a mark on target (status 0 like, 1 collect, 2 follow; ltType 1..8). */
    public synchronized boolean hasMark(String userId, String targetId, String status, String ltType) {
        return findMark(userId, targetId, status, ltType) != null;
    }

    /** How many users have this mark on target. */
    public synchronized int countMarks(String targetId, String status, String ltType) {
        return where(MARKS, m -> s(m, "targetId").equals(targetId) && s(m, "status").equals(status)
                && s(m, "ltType").equals(ltType)).size();
    }

    /** Sets (on) or clears the mark; true when this changed anything (a second "do" changes nothing). */
    public synchronized boolean setMark(String userId, String targetId, String status, String ltType, boolean on) {
        JsonObject m = findMark(userId, targetId, status, ltType);
        if (on) {
            if (m != null) {
                return false;
            }
            JsonObject n = new JsonObject();
            n.addProperty("userId", userId);
            n.addProperty("targetId", targetId);
            n.addProperty("status", status);
            n.addProperty("ltType", ltType);
            n.addProperty("createDate", now());
            insert(MARKS, n);
            return true;
        }
        return m != null && list(MARKS).remove(m);
    }

    /** Ids of the targets the user marked so (newest first), e.g. the forums a user follows. */
    public synchronized List<String> markedTargets(String userId, String status, String ltType) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : all(MARKS)) {
            if (s(m, "userId").equals(userId) && s(m, "status").equals(status) && s(m, "ltType").equals(ltType)) {
                out.add(0, s(m, "targetId"));
            }
        }
        return out;
    }

    /** Ids of the users who marked target so (newest first), e.g. the followers of a person. */
    public synchronized List<String> markers(String targetId, String status, String ltType) {
        List<String> out = new ArrayList<>();
        for (JsonObject m : all(MARKS)) {
            if (s(m, "targetId").equals(targetId) && s(m, "status").equals(status) && s(m, "ltType").equals(ltType)) {
                out.add(0, s(m, "userId"));
            }
        }
        return out;
    }

    private JsonObject findMark(String userId, String targetId, String status, String ltType) {
        for (JsonObject m : all(MARKS)) {
            if (s(m, "userId").equals(userId) && s(m, "targetId").equals(targetId)
                    && s(m, "status").equals(status) && s(m, "ltType").equals(ltType)) {
                return m;
            }
        }
        return null;
    }

    // ---- uploaded files ----

    /** Stores an uploaded file and returns its path "upload/<id>.<ext>" (GET at that path serves it). */
    public synchronized String putFile(String filename, byte[] bytes) {
        String ext = "png";
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            String e = dot >= 0 ? filename.substring(dot + 1).toLowerCase() : "";
            if (e.matches("[a-z0-9]{1,5}")) {
                ext = e;
            }
        }
        String path = "upload/" + newId() + "." + ext;
        files.put(path, bytes);
        return path;
    }

    /** The bytes of an uploaded file by its path (with or without a leading "/"), or null. */
    public synchronized byte[] file(String path) {
        if (path == null) {
            return null;
        }
        return files.get(path.startsWith("/") ? path.substring(1) : path);
    }

    // ---- small helpers ----

    /** A field of o as a string: "" when o or the field is absent or null. */
    public static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The page pageNo (1-based; default 1) of size pageSize (default 10) of all, as a new array. */
    public static JsonArray page(JsonArray all, String pageNo, String pageSize) {
        int no = parse(pageNo, 1);
        int size = parse(pageSize, 10);
        if (no < 1) {
            no = 1;
        }
        if (size < 1) {
            size = 10;
        }
        JsonArray out = new JsonArray();
        long from = (long) (no - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get((int) i));
        }
        return out;
    }

    /** The elements of a list as a JsonArray (same objects). */
    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Decrypts a psign body (the orders list): AES/ECB/PKCS5 with the key of the app's
     * util.AESUtil, Base64. Returns the plain text.
     */
    public static String decryptPsign(String psign) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("dandelions2020ky".getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] raw = Base64.getMimeDecoder().decode(psign.trim());
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }
}
