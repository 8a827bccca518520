// Stand-in for the app's server (which can't be had): endpoints of area E (news, events, messages, levels).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * News (pubinfolist, pubinfo), events (activelist, activeinfo, activeappy), the user's letters
 * (letterList, informationDetails) and the level pages (djsmlist).
 *
 * Collections (seed/news.json):
 * <ul>
 * <li>"news": {id, title, content (HTML), pic, authorName, createDate}</li>
 * <li>"events": {id, title, content (HTML), pic, starttime, endtime, bmFlag ("1": open for
 *     sign-up), createDate}; "signups": {userId, activeId, createDate}</li>
 * <li>"letters": {id, userid (the addressee), letype (1 news, 2/3 event, 4 person, 5 post,
 *     6 complaint reply, 7 appeal), lestatus ("1" unread, "2" read), title, content, plid (the
 *     target's id), createDate}. Besides the seed ones, the forum endpoints write one (letype 5)
 *     to a post's author when someone comments on it.</li>
 * <li>"levels": {id, djtype ("1".."5"), name, djcontent (HTML), createDate}</li>
 * </ul>
 */
public final class NewsEndpoints {
    private NewsEndpoints() {
    }

    public static void register(Routes r) {
        // {token, pageNo, pageSize}: {pubinfolist: {list, count}}, newest first.
        r.post("/pgy/f/zx/pubinfolist", req -> Resp.ok().add("pubinfolist", paged(req, sorted(req.store().all("news")))));

        // {token, id}: {pubinfo: the news item}.
        r.post("/pgy/f/zx/pubinfo", req -> {
            JsonObject n = req.store().find("news", req.str("id").trim());
            if (n == null) {
                return Resp.fail("资讯不存在");
            }
            return Resp.ok().add("pubinfo", withAddresses(req, n, "content"));
        });

        // {token, pageNo, pageSize}: {activelist: {list, count}}, newest first.
        r.post("/pgy/f/hd/activelist", req -> Resp.ok().add("activelist", paged(req, sorted(req.store().all("events")))));

        // {token, id}: {activeinfo: the event with bmtype "1" when the user signed up}.
        r.post("/pgy/f/hd/activeinfo", req -> {
            JsonObject e = req.store().find("events", req.str("id").trim());
            if (e == null) {
                return Resp.fail("活动不存在");
            }
            JsonObject v = withAddresses(req, e, "content");
            if (!v.has("bmFlag")) {
                v.addProperty("bmFlag", "0");
            }
            v.addProperty("bmtype", signup(req.store(), req.userId(), Store.s(e, "id")) != null ? "1" : "0");
            return Resp.ok().add("activeinfo", v);
        });

        // {token, id}: signs the user up, or cancels a sign-up already made.
        r.post("/pgy/f/hd/activeappy", req -> {
            JsonObject user = req.requireUser();
            Store s = req.store();
            JsonObject e = s.find("events", req.str("id").trim());
            if (e == null) {
                return Resp.fail("活动不存在");
            }
            if (!Store.s(e, "bmFlag").equals("1")) {
                return Resp.fail("该活动不可报名");
            }
            String uid = Store.s(user, "id");
            String eid = Store.s(e, "id");
            JsonObject mine = signup(s, uid, eid);
            if (mine != null) {
                s.list("signups").remove(mine);
                return Resp.ok("已取消报名");
            }
            JsonObject n = new JsonObject();
            n.addProperty("userId", uid);
            n.addProperty("activeId", eid);
            n.addProperty("createDate", Store.now());
            s.insert("signups", n);
            return Resp.ok("报名成功");
        });

        // {token, pageNo, pageSize}: the user's letters, newest first: {list: {list, count}}.
        r.post("/pgy/f/lt/letterList", req -> {
            String uid = Store.s(req.requireUser(), "id");
            List<JsonObject> mine = req.store().where("letters", l -> Store.s(l, "userid").equals(uid));
            return Resp.ok().add("list", paged(req, sorted(mine)));
        });

        // {letterid, token}: marks the user's letter read.
        r.post("/pgy/f/lt/informationDetails", req -> {
            String uid = Store.s(req.requireUser(), "id");
            JsonObject l = req.store().find("letters", req.str("letterid").trim());
            if (l == null || !Store.s(l, "userid").equals(uid)) {
                return Resp.fail("消息不存在");
            }
            l.addProperty("lestatus", "2");
            return Resp.ok();
        });

        // {token, djtype}: {ltDjsm: the level page}.
        r.post("/pgy/f/lt/djsmlist", req -> {
            JsonObject l = req.store().findBy("levels", "djtype", req.str("djtype").trim());
            if (l == null) {
                return Resp.fail("等级说明不存在");
            }
            return Resp.ok().add("ltDjsm", withAddresses(req, l, "djcontent"));
        });
    }

    /**
     * A copy of o whose HTML field has its pictures' relative addresses (src="img/...", files of
     * this server) made absolute with the Host the request came to, as a page shown from a
     * string needs them.
     */
    private static JsonObject withAddresses(Request req, JsonObject o, String field) {
        JsonObject v = o.deepCopy();
        String host = req.header("Host");
        if (host != null && v.has(field)) {
            v.addProperty(field, Store.s(v, field).replaceAll("src=\"(?!https?:|data:|/)([^\"]+)\"",
                    "src=\"http://" + host.replace("$", "") + "/$1\""));
        }
        return v;
    }

    private static JsonObject signup(Store s, String userId, String eventId) {
        for (JsonObject o : s.all("signups")) {
            if (Store.s(o, "userId").equals(userId) && Store.s(o, "activeId").equals(eventId)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray sorted(List<JsonObject> items) {
        items.sort(HomeEndpoints.NEWEST);
        return Store.array(items);
    }

    /** {list: page, count: total}; without "list" when there is nothing at all. */
    private static JsonObject paged(Request req, JsonArray all) {
        JsonObject o = new JsonObject();
        if (all.size() > 0) {
            o.add("list", req.page(all));
        }
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }
}
