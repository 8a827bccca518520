// Stand-in for the app's server (which can't be had): endpoints of area B (home and discover).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Home page (firstPage), discover feeds (rmForum hot / new, qzForum help posts), forum square
 * (forumList), search words (ltsearch), a topic's posts (findbqlist), complaint (mycomplain) and
 * appeal (jyss).
 *
 * Collections (seed/home.json; the forum endpoints read the same ones):
 * <ul>
 * <li>"forums": {id, title, content, photo, authorId, createDate}</li>
 * <li>"topics": {id, title, llnum (views, a decimal string)}</li>
 * <li>"posts": {id, forumId, authorId, talkId, tzTitle, content, piclist [paths], postType,
 *     boutique "0"/"1", qztype "0"/"1" (help post), createDate "yyyy-MM-dd HH:mm:ss"}</li>
 * <li>"banners" {id, urlname, h5url}; "hotwords" {id, content}; "searches" {userId, word, createDate}
 *     (what users searched); "complaints" {userId, title, content, pic, createDate}</li>
 * </ul>
 * Counts are never stored: likes / collections of a post are the ltDsg marks (status 0 / 1,
 * ltType 1), followers of a forum the marks status 2 ltType 2, a post's comments the "comments"
 * whose postsId is the post's id, a forum's posts the "posts" whose forumId is its id.
 * Read as well: "news" (headline, seed/news.json), "courses" (seed/school.json; the two most
 * liked (marks 0/5), then most learnt (xxnum), on the home page),
 * "categories" {id, name, pic} (product strip), "letters" {userid, lestatus "1" unread} (unread
 * dot), "mutes" {id, userid, ssStatus} (a muted user's record, seed/forum.json; appealed by jyss).
 */
public final class HomeEndpoints {
    private HomeEndpoints() {
    }

    public static void register(Routes r) {
        r.post("/pgy/f/lt/firstPage", HomeEndpoints::firstPage);
        // {pageNo, pageSize, title, token, type}: type "1" hottest posts, "2" newest.
        r.post("/pgy/f/lt/rmForum", req -> feed(req, !req.str("type").trim().equals("2"), false));
        // {pageNo, pageSize, title, token}: help posts (qztype "1"), newest first.
        r.post("/pgy/f/lt/qzForum", req -> feed(req, false, true));
        r.post("/pgy/f/lt/forumList", HomeEndpoints::forumList);
        r.post("/pgy/f/lt/ltsearch", HomeEndpoints::ltsearch);
        r.post("/pgy/f/lt/findbqlist", HomeEndpoints::findbqlist);
        r.post("/pgy/f/my/mycomplain", HomeEndpoints::mycomplain);
        r.post("/pgy/f/lt/jyss", HomeEndpoints::jyss);
    }

    // ---- views shared with the forum endpoints ----

    /** Likes of a post: ltDsg marks status 0, ltType 1. */
    public static int likes(Store s, String postId) {
        return s.countMarks(postId, "0", "1");
    }

    /** Comments of a post: the "comments" whose postsId is its id. */
    public static int comments(Store s, String postId) {
        return s.where("comments", c -> Store.s(c, "postsId").equals(postId)).size();
    }

    /** Posts of a forum. */
    public static List<JsonObject> postsOf(Store s, String forumId) {
        return s.where("posts", p -> Store.s(p, "forumId").equals(forumId));
    }

    /**
     * A post as the feeds show it (fields of ZuireBeanItem3 and LunTanDetail_ItemBean): author
     * name and photo, forum title ("title"), topic title, counts, and the viewer's like / collect
     * state (dztype / sctype "1" when marked, else "0").
     */
    public static JsonObject postView(Store s, JsonObject post, String viewerId) {
        JsonObject v = post.deepCopy();
        String id = Store.s(post, "id");
        JsonObject author = s.user(Store.s(post, "authorId"));
        JsonObject forum = s.find("forums", Store.s(post, "forumId"));
        JsonObject topic = s.find("topics", Store.s(post, "talkId"));
        v.addProperty("authorName", Store.s(author, "nickname"));
        v.addProperty("photo", Store.s(author, "photo"));
        v.addProperty("title", Store.s(forum, "title"));
        if (topic != null) {
            v.addProperty("talktitle", Store.s(topic, "title"));
        } else {
            v.remove("talkId");
        }
        if (!v.has("piclist")) {
            v.add("piclist", new JsonArray());
        }
        for (String f : new String[] {"boutique", "qztype", "tzTitle", "content", "updateDate"}) {
            if (!v.has(f)) {
                v.addProperty(f, f.equals("updateDate") ? Store.s(post, "createDate") : f.equals("boutique") || f.equals("qztype") ? "0" : "");
            }
        }
        v.addProperty("dznum", String.valueOf(likes(s, id)));
        v.addProperty("scnum", String.valueOf(s.countMarks(id, "1", "1")));
        v.addProperty("plnum", String.valueOf(comments(s, id)));
        v.addProperty("dztype", s.hasMark(viewerId, id, "0", "1") ? "1" : "0");
        v.addProperty("sctype", s.hasMark(viewerId, id, "1", "1") ? "1" : "0");
        return v;
    }

    /**
     * A forum with its counts (gznum followers, tznum posts, plnum comments on its posts), the
     * viewer's follow state (gztype) and its two newest posts (ltPosets, absent when it has none).
     */
    public static JsonObject forumView(Store s, JsonObject forum, String viewerId) {
        JsonObject v = forum.deepCopy();
        String id = Store.s(forum, "id");
        List<JsonObject> posts = postsOf(s, id);
        posts.sort(NEWEST);
        int pl = 0;
        for (JsonObject p : posts) {
            pl += comments(s, Store.s(p, "id"));
        }
        v.addProperty("gznum", String.valueOf(s.countMarks(id, "2", "2")));
        v.addProperty("tznum", String.valueOf(posts.size()));
        v.addProperty("plnum", String.valueOf(pl));
        v.addProperty("gztype", s.hasMark(viewerId, id, "2", "2") ? "1" : "0");
        if (!posts.isEmpty()) {
            JsonArray two = new JsonArray();
            for (JsonObject p : posts.subList(0, Math.min(2, posts.size()))) {
                two.add(postView(s, p, viewerId));
            }
            v.add("ltPosets", two);
        }
        return v;
    }

    /** Newest first by createDate. */
    public static final Comparator<JsonObject> NEWEST =
            Comparator.comparing((JsonObject p) -> Store.s(p, "createDate")).reversed();

    /** Most liked and commented first, then newest. */
    public static final Comparator<JsonObject> HOTTEST = Comparator
            .comparingInt((JsonObject v) -> num(v, "dznum") + num(v, "plnum")).reversed().thenComparing(NEWEST);

    // ---- handlers ----

    private static Object firstPage(Request req) {
        Store s = req.store();
        String me = req.userId();

        JsonObject lbt = new JsonObject();
        lbt.add("listp", Store.array(s.all("banners")));

        List<JsonObject> news = s.all("news");
        news.sort(NEWEST);
        JsonArray headlines = new JsonArray();
        for (JsonObject n : news) {
            JsonObject h = new JsonObject();
            h.addProperty("id", Store.s(n, "id"));
            h.addProperty("title", Store.s(n, "title"));
            headlines.add(h);
        }
        JsonObject pubinfolist = new JsonObject();
        pubinfolist.add("list", headlines);

        List<JsonObject> forums = new ArrayList<>();
        for (JsonObject f : s.all("forums")) {
            forums.add(forumView(s, f, me));
        }
        forums.sort(Comparator.comparingInt((JsonObject f) -> num(f, "gznum") + num(f, "tznum") + num(f, "plnum")).reversed());
        JsonArray ltList = new JsonArray();
        for (JsonObject f : forums.subList(0, Math.min(3, forums.size()))) {
            JsonObject o = new JsonObject();
            for (String k : new String[] {"id", "title", "content", "gztype", "plnum", "gznum", "tznum"}) {
                o.addProperty(k, Store.s(f, k));
            }
            ltList.add(o);
        }

        List<JsonObject> courses = s.all("courses");
        courses.sort(Comparator.comparingInt((JsonObject c) -> s.countMarks(Store.s(c, "id"), "0", "5"))
                .thenComparingInt(c -> num(c, "xxnum")).reversed());
        JsonArray kcList = new JsonArray();
        for (JsonObject c : courses.subList(0, Math.min(2, courses.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(c, "id"));
            o.addProperty("title", Store.s(c, "title"));
            o.addProperty("kcTitle", Store.s(c, "title"));
            o.addProperty("content", Store.s(c, "content"));
            o.addProperty("files", Store.s(c, "files"));
            kcList.add(o);
        }

        JsonArray shoplist = new JsonArray();
        for (JsonObject c : s.all("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(c, "id"));
            o.addProperty("name", Store.s(c, "name"));
            o.addProperty("pic", Store.s(c, "pic"));
            shoplist.add(o);
        }

        int unread = me.isEmpty() ? 0 : s.where("letters",
                l -> Store.s(l, "userid").equals(me) && Store.s(l, "lestatus").equals("1")).size();

        return Resp.ok().add("sxyLbt", lbt).add("pubinfolist", pubinfolist).add("ltList", ltList)
                .add("kcList", kcList).add("shoplist", shoplist).add("megnum", String.valueOf(unread));
    }

    /**
     * A feed of posts, each wrapped as the discover rows read it: {id: forum id, title: forum
     * title, ltPosets: [post]}. A title filters on the post's text, title, forum and topic; one
     * that finds something is remembered as a search word. Paged by pageNo / pageSize; list.count is the total. With
     * nothing found the answer has no list.list (the screens then show their empty state).
     */
    private static Object feed(Request req, boolean hot, boolean helpOnly) {
        Store s = req.store();
        String me = req.userId();
        String title = req.str("title").trim();
        List<JsonObject> posts = s.where("posts", p -> !helpOnly || Store.s(p, "qztype").equals("1"));
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject p : posts) {
            JsonObject v = postView(s, p, me);
            if (matches(title, v, "content", "tzTitle", "title", "talktitle")) {
                views.add(v);
            }
        }
        views.sort(hot ? HOTTEST : NEWEST);
        remember(req, title, views.size());
        JsonArray rows = new JsonArray();
        for (JsonObject v : views) {
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.s(v, "forumId"));
            row.addProperty("title", Store.s(v, "title"));
            JsonArray one = new JsonArray();
            one.add(v);
            row.add("ltPosets", one);
            rows.add(row);
        }
        return Resp.ok().add("list", paged(req, rows));
    }

    /** Forum square: every forum (a title filters on its title and intro), most followed first. */
    private static Object forumList(Request req) {
        Store s = req.store();
        String me = req.userId();
        String title = req.str("title").trim();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject f : s.all("forums")) {
            if (matches(title, f, "title", "content")) {
                views.add(forumView(s, f, me));
            }
        }
        views.sort(Comparator.comparingInt((JsonObject f) -> num(f, "gznum") + num(f, "tznum")).reversed());
        remember(req, title, views.size());
        return Resp.ok().add("list", paged(req, Store.array(views)));
    }

    /**
     * Hot search words (list [{content}]): what users searched most, then the seed's hot words,
     * ten at most; hot topics (zrtalks [{id, title}]): by posts, then views.
     */
    private static Object ltsearch(Request req) {
        Store s = req.store();
        Map<String, Integer> freq = new LinkedHashMap<>();
        for (JsonObject q : s.all("searches")) {
            freq.merge(Store.s(q, "word"), 1, Integer::sum);
        }
        List<String> words = freq.entrySet().stream()
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(Map.Entry::getKey).collect(Collectors.toList());
        for (JsonObject h : s.all("hotwords")) {
            String w = Store.s(h, "content");
            if (!w.isEmpty() && !words.contains(w)) {
                words.add(w);
            }
        }
        JsonArray list = new JsonArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("content", w);
            list.add(o);
        }
        List<JsonObject> topics = s.all("topics");
        topics.sort(Comparator.comparingInt((JsonObject t) -> s.where("posts",
                p -> Store.s(p, "talkId").equals(Store.s(t, "id"))).size())
                .thenComparingInt(t -> num(t, "llnum")).reversed());
        JsonArray zrtalks = new JsonArray();
        for (JsonObject t : topics.subList(0, Math.min(10, topics.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(t, "id"));
            o.addProperty("title", Store.s(t, "title"));
            zrtalks.add(o);
        }
        return Resp.ok().add("list", list).add("zrtalks", zrtalks);
    }

    /** A topic's posts, newest first, paged; each call counts a view (llnum). */
    private static Object findbqlist(Request req) {
        Store s = req.store();
        JsonObject topic = s.find("topics", req.str("talkId").trim());
        if (topic == null) {
            return Resp.fail("话题不存在");
        }
        String talkId = Store.s(topic, "id");
        int views = num(topic, "llnum") + 1;
        topic.addProperty("llnum", String.valueOf(views));
        String me = req.userId();
        List<JsonObject> posts = s.where("posts", p -> Store.s(p, "talkId").equals(talkId));
        posts.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject p : posts) {
            rows.add(postView(s, p, me));
        }
        return Resp.ok().add("llnum", String.valueOf(views)).add("list", paged(req, rows));
    }

    /** Complaint or suggestion {title, content, pic}: stored for the token's user; empty text refused. */
    private static Object mycomplain(Request req) {
        JsonObject user = req.requireUser();
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            return Resp.fail("请输入投诉内容");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", Store.s(user, "id"));
        c.addProperty("title", req.str("title").trim());
        c.addProperty("content", content);
        c.addProperty("pic", req.str("pic").trim());
        c.addProperty("createDate", Store.now());
        req.store().insert("complaints", c);
        return Resp.ok("提交成功");
    }

    /**
     * Appeal {id, content} against the token's user's mute record id ("mutes"): the record turns
     * to ssStatus "1" (under review) with the appeal text. Empty text, a record of someone else,
     * or one already under review or granted is refused.
     */
    private static Object jyss(Request req) {
        JsonObject user = req.requireUser();
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            return Resp.fail("请输入申诉内容");
        }
        JsonObject mute = req.store().find("mutes", req.str("id").trim());
        if (mute == null || !Store.s(mute, "userid").equals(Store.s(user, "id"))) {
            return Resp.fail("申诉记录不存在");
        }
        String st = Store.s(mute, "ssStatus");
        if (st.equals("1") || st.equals("2")) {
            return Resp.fail(st.equals("1") ? "申诉中" : "您的申诉已通过");
        }
        mute.addProperty("ssStatus", "1");
        mute.addProperty("ssContent", content);
        mute.addProperty("ssDate", Store.now());
        return Resp.ok("申诉已提交");
    }

    // ---- helpers ----

    /** {list: page, count: total}; without "list" when there is nothing at all. */
    private static JsonObject paged(Request req, JsonArray all) {
        JsonObject o = new JsonObject();
        if (all.size() > 0) {
            o.add("list", req.page(all));
        }
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    private static void remember(Request req, String word, int found) {
        if (word.isEmpty() || found == 0) {
            return;
        }
        JsonObject q = new JsonObject();
        q.addProperty("userId", req.userId());
        q.addProperty("word", word);
        q.addProperty("createDate", Store.now());
        req.store().insert("searches", q);
    }

    private static boolean matches(String word, JsonObject o, String... fields) {
        if (word.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (Store.s(o, f).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(Store.s(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
