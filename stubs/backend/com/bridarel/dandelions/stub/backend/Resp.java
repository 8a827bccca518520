// Stand-in for the app's server (which can't be had): builder of its JSON answers.
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * A JSON answer under construction. Every answer carries "vld" ("0" = success) and "msg".
 * Numbers passed to add() go out as decimal strings, as the screens read counts as strings.
 */
public final class Resp {
    private final JsonObject json = new JsonObject();

    private Resp(String vld, String msg) {
        json.addProperty("vld", vld);
        json.addProperty("msg", msg);
    }

    /** {"vld":"0","msg":"成功"} */
    public static Resp ok() {
        return new Resp("0", "成功");
    }

    /** {"vld":"0","msg":msg} */
    public static Resp ok(String msg) {
        return new Resp("0", msg);
    }

    /** {"vld":"1","msg":msg} */
    public static Resp fail(String msg) {
        return new Resp("1", msg);
    }

    /** {"vld":code,"msg":msg} */
    public static Resp vld(String code, String msg) {
        return new Resp(code, msg);
    }

    /** An exception that makes the core answer {"vld":code,"msg":msg}: {@code throw Resp.refuse("1", "...")}. */
    public static Refused refuse(String code, String msg) {
        return new Refused(vld(code, msg));
    }

    public Resp add(String key, String value) {
        json.addProperty(key, value);
        return this;
    }

    /** Numbers are sent as decimal strings ("3"). */
    public Resp add(String key, Number value) {
        json.addProperty(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public Resp add(String key, boolean value) {
        json.addProperty(key, value);
        return this;
    }

    public Resp add(String key, JsonElement value) {
        json.add(key, value == null ? JsonNull.INSTANCE : value);
        return this;
    }

    public Resp add(String key, Resp value) {
        json.add(key, value.json());
        return this;
    }

    public JsonObject json() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /** Thrown by a handler to answer with the given vld/msg (see Request.requireUser()). */
    public static final class Refused extends RuntimeException {
        private final Resp answer;

        public Refused(Resp answer) {
            super(answer.json().get("msg").getAsString());
            this.answer = answer;
        }

        public Resp answer() {
            return answer;
        }
    }
}
