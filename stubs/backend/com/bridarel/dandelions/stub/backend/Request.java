// Stand-in for the app's server (which can't be had): one incoming request as a handler sees it.
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A request: its headers, JSON body (an empty object when there is none) or multipart parts,
 * and the store. The user is found by the token in the body field "token", else the "token"
 * header, else the "Authorization" header ("Bearer" + token, with or without a space).
 */
public final class Request {
    private final Map<String, List<String>> headers;
    private final JsonObject body;
    private final List<Part> files;
    private final Store store;

    Request(Map<String, List<String>> headers, JsonObject body, List<Part> files, Store store) {
        this.headers = headers;
        this.body = body == null ? new JsonObject() : body;
        this.files = files == null ? Collections.emptyList() : files;
        this.store = store;
    }

    /** The JSON body (never null). */
    public JsonObject body() {
        return body;
    }

    /** A header's first value, or null. Names are matched ignoring case. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** A body field as a string: "" when absent or null; numbers and booleans as their text. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A body field as an int, or def when absent, empty or not a number. */
    public int intOf(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The token of this request ("" when none): body "token", header "token", header Authorization. */
    public String token() {
        String t = str("token");
        if (t.isEmpty()) {
            t = header("token");
        }
        if (t == null || t.isEmpty()) {
            t = header("Authorization");
            if (t != null && t.startsWith("Bearer")) {
                t = t.substring("Bearer".length());
            }
        }
        return t == null ? "" : t.trim();
    }

    /** The user of the token, or null. */
    public JsonObject user() {
        return store.userByToken(token());
    }

    /** The user of the token; an unknown or empty token answers {"vld":"-1","msg":"请先登录"}. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) {
            throw Resp.refuse("-1", "请先登录");
        }
        return u;
    }

    /** The id of the token's user, or "" when there is none. */
    public String userId() {
        JsonObject u = user();
        return u == null ? "" : Store.s(u, "id");
    }

    /** The file parts of a multipart request (empty for JSON requests). */
    public List<Part> files() {
        return files;
    }

    public Store store() {
        return store;
    }

    /** The page of all given by the body's pageNo (1-based, default 1) and pageSize (default 10). */
    public JsonArray page(JsonArray all) {
        return Store.page(all, str("pageNo"), str("pageSize"));
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        public Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
