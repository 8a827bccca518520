// Stand-in for the app's server (which can't be had): endpoints of area C (forums and posts).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum's posts (postsList), a post (postsDetails, postsDel, postsJp), reports (findtslist,
 * addcomplain), comments (getPostPlList, getlastpl, getplListById, savePl), writing (myforumch,
 * postdraft, postsSave), company intros (gsjjlist, addgsjj), appeals (jysslist), my posts
 * (mypublishlist) and my collections (mycollectlist). Likes, collections and follows go through
 * the core's ltDsg marks.
 *
 * Collections read: "forums", "topics", "posts" (seed/home.json, see HomeEndpoints), "users",
 * "mutes" {id, userid, forumId, content, createDate, ssStatus} (a muted user; ssStatus "2" means
 * the appeal was granted), "products" (collected products).
 * Collections of this area (seed/forum.json): "comments" {id, postsId, userid, commet, parentid
 * ("-1" for a comment on the post), firstid (the comment a reply sits under), puserid (the user
 * answered), createDate}; "complainttypes" {id, tscontent, lttsList [{id, tscontent}]};
 * "reports" {userid, postid, tzuserid, tsid, createDate}; "companyintros" {id, authorId, gsname,
 * gscontent, pic, createDate}; "drafts" {id, authorId, tzTitle, content, forumId, talkId, qztype,
 * piclist}. A comment on someone else's post leaves them a letter in "letters" {id, userid,
 * letype "5", plid (the post), title, content, lestatus "1" unread, createDate}.
 */
public final class ForumEndpoints {
    private ForumEndpoints() {
    }

    public static void register(Routes r) {
        r.post("/pgy/f/lt/postsList", ForumEndpoints::postsList);
        r.post("/pgy/f/lt/postsDetails", ForumEndpoints::postsDetails);
        r.post("/pgy/f/lt/postsDel", ForumEndpoints::postsDel);
        r.post("/pgy/f/lt/postsJp", ForumEndpoints::postsJp);
        r.post("/pgy/f/lt/findtslist", ForumEndpoints::findtslist);
        r.post("/pgy/f/my/addcomplain", ForumEndpoints::addcomplain);
        r.post("/pgy/f/lt/getPostPlList", ForumEndpoints::getPostPlList);
        r.post("/pgy/f/lt/getlastpl", ForumEndpoints::getlastpl);
        r.post("/pgy/f/lt/getplListById", ForumEndpoints::getplListById);
        r.post("/pgy/f/lt/savePl", ForumEndpoints::savePl);
        r.post("/pgy/f/lt/myforumch", ForumEndpoints::myforumch);
        r.post("/pgy/f/lt/postdraft", ForumEndpoints::postdraft);
        r.post("/pgy/f/lt/postsSave", ForumEndpoints::postsSave);
        r.post("/pgy/f/lt/gsjjlist", ForumEndpoints::gsjjlist);
        r.post("/pgy/f/lt/addgsjj", ForumEndpoints::addgsjj);
        r.post("/pgy/f/lt/jysslist", ForumEndpoints::jysslist);
        r.post("/pgy/f/my/mypublishlist", ForumEndpoints::mypublishlist);
        r.post("/pgy/f/my/mycollectlist", ForumEndpoints::mycollectlist);
    }

    // ---- forum page ----

    /**
     * {forumId, token, pageNo, pageSize, type}: the forum (ltForum with the viewer's gztype and
     * counts) and a page of its posts (list.list, list.count): type "2" newest first, otherwise
     * hottest first.
     */
    private static Object postsList(Request req) {
        Store s = req.store();
        String viewer = req.userId();
        JsonObject forum = s.find("forums", req.str("forumId").trim());
        if (forum == null) {
            return Resp.fail("论坛不存在");
        }
        List<JsonObject> posts = HomeEndpoints.postsOf(s, Store.s(forum, "id"));
        posts.sort(HomeEndpoints.NEWEST);
        if (!req.str("type").trim().equals("2")) {
            posts.sort((a, b) -> Integer.compare(heat(s, b), heat(s, a)));
        }
        JsonArray all = new JsonArray();
        for (JsonObject p : posts) {
            all.add(HomeEndpoints.postView(s, p, viewer));
        }
        JsonObject list = new JsonObject();
        list.add("list", req.page(all));
        list.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("ltForum", HomeEndpoints.forumView(s, forum, viewer)).add("list", list);
    }

    private static int heat(Store s, JsonObject post) {
        String id = Store.s(post, "id");
        return HomeEndpoints.likes(s, id) + HomeEndpoints.comments(s, id);
    }

    // ---- a post ----

    /**
     * {id, token}: the post with the viewer's flags (dztype, sctype, gztype = follows the author)
     * and counts, plus the author's followers (fsnum) and posts (zzftnum).
     */
    private static Object postsDetails(Request req) {
        Store s = req.store();
        JsonObject post = s.find("posts", req.str("id").trim());
        if (post == null) {
            return Resp.fail("帖子不存在或已删除");
        }
        String viewer = req.userId();
        JsonObject v = HomeEndpoints.postView(s, post, viewer);
        String authorId = Store.s(post, "authorId");
        v.addProperty("gztype", s.hasMark(viewer, authorId, "2", "3") ? "1" : "0");
        v.addProperty("fsnum", String.valueOf(s.countMarks(authorId, "2", "3")));
        v.addProperty("zzftnum", String.valueOf(s.where("posts", p -> Store.s(p, "authorId").equals(authorId)).size()));
        return Resp.ok().add("list", v);
    }

    /** {id, token}: only the author deletes a post; its comments go with it. */
    private static Object postsDel(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        JsonObject post = s.find("posts", req.str("id").trim());
        if (post == null) {
            return Resp.fail("帖子不存在或已删除");
        }
        if (!Store.s(post, "authorId").equals(Store.s(user, "id"))) {
            return Resp.fail("只能删除自己的帖子");
        }
        String id = Store.s(post, "id");
        s.remove("posts", id);
        s.removeWhere("comments", c -> Store.s(c, "postsId").equals(id));
        return Resp.ok("删除成功");
    }

    /** {id, token, type "1" feature / "0" unfeature}: moderators (ltbztype "1") only. */
    private static Object postsJp(Request req) {
        JsonObject user = req.requireUser();
        if (!Store.s(user, "ltbztype").equals("1")) {
            return Resp.fail("只有版主可以加精");
        }
        JsonObject post = req.store().find("posts", req.str("id").trim());
        if (post == null) {
            return Resp.fail("帖子不存在或已删除");
        }
        String type = req.str("type").trim().equals("1") ? "1" : "0";
        post.addProperty("boutique", type);
        return Resp.ok(type.equals("1") ? "加精成功" : "已取消加精");
    }

    /** {token}: the report categories, each with its reasons (lttsList). */
    private static Object findtslist(Request req) {
        req.requireUser();
        return Resp.ok().add("list", Store.array(req.store().all("complainttypes")));
    }

    /** {token, postid, tzuserid, tsid}: a report of a post under a known reason. */
    private static Object addcomplain(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String tsid = req.str("tsid").trim();
        boolean known = false;
        for (JsonObject t : s.all("complainttypes")) {
            for (JsonElement e : arr(t, "lttsList")) {
                known |= Store.s(e.getAsJsonObject(), "id").equals(tsid);
            }
        }
        if (!known) {
            return Resp.fail("举报类型错误");
        }
        if (s.find("posts", req.str("postid").trim()) == null) {
            return Resp.fail("帖子不存在或已删除");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("userid", Store.s(user, "id"));
        rep.addProperty("postid", req.str("postid").trim());
        rep.addProperty("tzuserid", req.str("tzuserid").trim());
        rep.addProperty("tsid", tsid);
        rep.addProperty("createDate", Store.now());
        s.insert("reports", rep);
        return Resp.ok("举报成功，我们会尽快处理");
    }

    // ---- comments ----

    /** {postsId, pageNo, pageSize, token}: the comments on the post, newest first, with reply counts (plNum). */
    private static Object getPostPlList(Request req) {
        Store s = req.store();
        String postId = req.str("postsId").trim();
        List<JsonObject> firsts = s.where("comments",
                c -> Store.s(c, "postsId").equals(postId) && Store.s(c, "parentid").equals("-1"));
        return pagedComments(req, firsts);
    }

    /** {postsId, firstid, pageNo, pageSize, token}: the replies under one comment, newest first. */
    private static Object getlastpl(Request req) {
        return pagedComments(req, replies(req.store(), req.str("firstid").trim()));
    }

    /** {id, pagenum, firstid, token}: the pagenum replies under firstid that come after reply id. */
    private static Object getplListById(Request req) {
        List<JsonObject> all = replies(req.store(), req.str("firstid").trim());
        String after = req.str("id").trim();
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (Store.s(all.get(i), "id").equals(after)) {
                from = i + 1;
            }
        }
        int n = req.intOf("pagenum", 5);
        List<JsonObject> page = all.subList(Math.min(from, all.size()), Math.min(from + Math.max(n, 0), all.size()));
        JsonArray rows = new JsonArray();
        for (JsonObject c : page) {
            rows.add(commentView(req.store(), c, req.userId()));
        }
        JsonObject list = new JsonObject();
        list.add("list", rows);
        list.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("list", list);
    }

    private static List<JsonObject> replies(Store s, String firstId) {
        return s.where("comments", c -> !firstId.isEmpty() && Store.s(c, "firstid").equals(firstId)
                && !Store.s(c, "parentid").equals("-1"));
    }

    private static Object pagedComments(Request req, List<JsonObject> comments) {
        comments.sort(HomeEndpoints.NEWEST.thenComparing(
                (JsonObject a, JsonObject b) -> Long.compare(num(b, "id"), num(a, "id"))));
        JsonArray rows = new JsonArray();
        for (JsonObject c : comments) {
            rows.add(commentView(req.store(), c, req.userId()));
        }
        JsonObject list = new JsonObject();
        list.add("list", req.page(rows));
        list.addProperty("count", String.valueOf(rows.size()));
        return Resp.ok().add("list", list);
    }

    /** A comment as the sheet reads it (LunTanDetail_ItemBean / PingLunItemBean fields). */
    private static JsonObject commentView(Store s, JsonObject c, String viewer) {
        JsonObject v = c.deepCopy();
        String id = Store.s(c, "id");
        JsonObject author = s.user(Store.s(c, "userid"));
        JsonObject answered = s.user(Store.s(c, "puserid"));
        v.addProperty("userName", Store.s(author, "nickname"));
        v.addProperty("photo", Store.s(author, "photo"));
        v.addProperty("puname", Store.s(answered, "nickname"));
        v.addProperty("dzNum", String.valueOf(s.countMarks(id, "0", "4")));
        v.addProperty("dztype", s.hasMark(viewer, id, "0", "4") ? "1" : "0");
        v.addProperty("plNum", String.valueOf(Store.s(c, "parentid").equals("-1") ? replies(s, id).size() : 0));
        if (!v.has("firstid")) {
            v.addProperty("firstid", "");
        }
        return v;
    }

    /**
     * {userid, postsId, commet, parentid ("-1" a comment on the post, else the comment answered),
     * firstid, token}: saves the comment; data is the saved one. The post's author, when someone
     * else, gets a letter.
     */
    private static Object savePl(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String text = req.str("commet").trim();
        if (text.isEmpty()) {
            return Resp.fail("请输入评论内容");
        }
        JsonObject post = s.find("posts", req.str("postsId").trim());
        if (post == null) {
            return Resp.fail("帖子不存在或已删除");
        }
        String me = Store.s(user, "id");
        String parentId = req.str("parentid").trim();
        JsonObject c = new JsonObject();
        c.addProperty("postsId", Store.s(post, "id"));
        c.addProperty("userid", me);
        c.addProperty("commet", text);
        c.addProperty("createDate", Store.now());
        if (parentId.isEmpty() || parentId.equals("-1")) {
            c.addProperty("parentid", "-1");
            c.addProperty("firstid", "");
            c.addProperty("puserid", "");
        } else {
            JsonObject parent = s.find("comments", parentId);
            if (parent == null || !Store.s(parent, "postsId").equals(Store.s(post, "id"))) {
                return Resp.fail("评论不存在或已删除");
            }
            String firstId = Store.s(parent, "parentid").equals("-1") ? parentId : Store.s(parent, "firstid");
            c.addProperty("parentid", parentId);
            c.addProperty("firstid", firstId);
            c.addProperty("puserid", Store.s(parent, "userid"));
        }
        s.insert("comments", c);
        String authorId = Store.s(post, "authorId");
        if (!authorId.equals(me)) {
            JsonObject letter = new JsonObject();
            letter.addProperty("userid", authorId);
            letter.addProperty("letype", "5");
            letter.addProperty("plid", Store.s(post, "id"));
            letter.addProperty("title", Store.s(user, "nickname") + " 评论了你的帖子");
            letter.addProperty("content", text);
            letter.addProperty("lestatus", "1");
            letter.addProperty("createDate", Store.now());
            s.insert("letters", letter);
        }
        return Resp.ok("评论成功").add("data", commentView(s, c, me));
    }

    // ---- writing a post ----

    /**
     * {token}: where the user can post: gglt the default forum (the first forum), ltlist the
     * forums (followed ones first), chlist the topics, each with the forum of its newest post.
     */
    private static Object myforumch(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        List<JsonObject> forums = s.all("forums");
        if (forums.isEmpty()) {
            return Resp.fail("暂无论坛");
        }
        List<String> followed = s.markedTargets(Store.s(user, "id"), "2", "2");
        List<JsonObject> ordered = new ArrayList<>(forums);
        ordered.sort((a, b) -> Boolean.compare(!followed.contains(Store.s(a, "id")), !followed.contains(Store.s(b, "id"))));
        JsonArray ltlist = new JsonArray();
        for (JsonObject f : ordered) {
            JsonObject o = forumRef(f);
            o.addProperty("ggtype", f == forums.get(0) ? "1" : "0");
            ltlist.add(o);
        }
        JsonArray chlist = new JsonArray();
        for (JsonObject t : s.all("topics")) {
            List<JsonObject> posts = s.where("posts", p -> Store.s(p, "talkId").equals(Store.s(t, "id")));
            posts.sort(HomeEndpoints.NEWEST);
            JsonObject forum = posts.isEmpty() ? null : s.find("forums", Store.s(posts.get(0), "forumId"));
            JsonObject o = forumRef(forum == null ? forums.get(0) : forum);
            o.addProperty("talkid", Store.s(t, "id"));
            o.addProperty("talkname", Store.s(t, "title"));
            chlist.add(o);
        }
        return Resp.ok().add("gglt", forumRef(forums.get(0))).add("ltlist", ltlist).add("chlist", chlist);
    }

    private static JsonObject forumRef(JsonObject f) {
        JsonObject o = new JsonObject();
        o.addProperty("forumid", Store.s(f, "id"));
        o.addProperty("forumname", Store.s(f, "title"));
        return o;
    }

    /** {token}: the user's saved draft in list (tzTitle, content, forumId/title, talkId/talktitle, id), if any. */
    private static Object postdraft(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        JsonObject d = s.findBy("drafts", "authorId", Store.s(user, "id"));
        if (d == null) {
            return Resp.ok("暂无草稿");
        }
        JsonObject v = d.deepCopy();
        JsonObject forum = s.find("forums", Store.s(d, "forumId"));
        if (forum != null) {
            v.addProperty("title", Store.s(forum, "title"));
        }
        JsonObject topic = s.find("topics", Store.s(d, "talkId"));
        if (topic != null) {
            v.addProperty("talktitle", Store.s(topic, "title"));
        }
        return Resp.ok().add("list", v);
    }

    /**
     * {title, content, forumId, talkId, postType "2" publish / "1" draft, id (the draft), pics,
     * qztype, boutique, token}: title and body are required; a muted user is refused with vld "2";
     * an unknown forum with vld "4". A draft is kept per user; publishing clears it.
     */
    private static Object postsSave(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String me = Store.s(user, "id");
        String title = req.str("title").trim();
        String content = req.str("content").trim();
        if (title.isEmpty()) {
            return Resp.fail("请填写标题");
        }
        if (content.isEmpty()) {
            return Resp.fail("请填写正文内容");
        }
        String forumId = req.str("forumId").trim();
        JsonObject forum = s.find("forums", forumId);
        if (forum == null) {
            return Resp.vld("4", "请选择发布的论坛");
        }
        JsonObject mute = mutedIn(s, me, forumId);
        if (mute != null) {
            return Resp.vld("2", "您已被禁言：" + Store.s(mute, "content") + "，可前往申诉");
        }
        String talkId = req.str("talkId").trim();
        if (s.find("topics", talkId) == null) {
            talkId = "";
        }
        JsonArray pics = new JsonArray();
        for (JsonElement e : arr(req.body(), "pics")) {
            if (e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                pics.add(e.getAsString().trim());
            }
        }
        String qztype = req.str("qztype").trim().equals("1") ? "1" : "0";
        if (req.str("postType").trim().equals("1")) {
            JsonObject d = s.findBy("drafts", "authorId", me);
            if (d == null) {
                d = s.insert("drafts", new JsonObject());
                d.addProperty("authorId", me);
            }
            d.addProperty("tzTitle", title);
            d.addProperty("content", content);
            d.addProperty("forumId", forumId);
            d.addProperty("talkId", talkId);
            d.addProperty("qztype", qztype);
            d.add("piclist", pics);
            return Resp.ok("草稿已保存");
        }
        JsonObject p = new JsonObject();
        p.addProperty("forumId", forumId);
        p.addProperty("authorId", me);
        if (!talkId.isEmpty()) {
            p.addProperty("talkId", talkId);
        }
        p.addProperty("tzTitle", title);
        p.addProperty("content", content);
        p.add("piclist", pics);
        p.addProperty("postType", "2");
        p.addProperty("boutique", "0");
        p.addProperty("qztype", qztype);
        p.addProperty("createDate", Store.now());
        s.insert("posts", p);
        s.removeWhere("drafts", d -> Store.s(d, "authorId").equals(me));
        return Resp.ok("发布成功").add("id", Store.s(p, "id"));
    }

    /**
     * The user's mute that applies to the forum (forumId null: any of the user's mutes; a mute
     * without forumId applies everywhere), unless granted on appeal.
     */
    private static JsonObject mutedIn(Store s, String userId, String forumId) {
        for (JsonObject m : s.all("mutes")) {
            String f = Store.s(m, "forumId");
            if (Store.s(m, "userid").equals(userId) && !Store.s(m, "ssStatus").equals("2")
                    && (forumId == null || f.isEmpty() || f.equals(forumId))) {
                return m;
            }
        }
        return null;
    }

    // ---- company intro ----

    /** {token, userid}: the intro of userid, or the user's own when userid is empty. */
    private static Object gsjjlist(Request req) {
        String who = req.str("userid").trim();
        if (who.isEmpty()) {
            who = Store.s(req.requireUser(), "id");
        }
        JsonObject intro = req.store().findBy("companyintros", "authorId", who);
        if (intro == null) {
            return Resp.ok("暂无公司简介");
        }
        JsonObject v = intro.deepCopy();
        v.addProperty("username", Store.s(req.store().user(who), "nickname"));
        return Resp.ok().add("ltCompanyDsg", v);
    }

    /** {pic, content, token}: saves the user's own intro (vld "1" without text, "2" when muted). */
    private static Object addgsjj(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String me = Store.s(user, "id");
        String content = req.str("content").trim();
        if (content.isEmpty()) {
            return Resp.fail("请填写公司简介");
        }
        JsonObject mute = mutedIn(s, me, null);
        if (mute != null) {
            return Resp.vld("2", "您已被禁言：" + Store.s(mute, "content") + "，可前往申诉");
        }
        JsonObject intro = s.findBy("companyintros", "authorId", me);
        if (intro == null) {
            intro = s.insert("companyintros", new JsonObject());
            intro.addProperty("authorId", me);
            intro.addProperty("createDate", Store.now());
        }
        intro.addProperty("gsname", Store.s(user, "company"));
        intro.addProperty("gscontent", content);
        String pic = req.str("pic").trim();
        if (!pic.isEmpty()) {
            intro.addProperty("pic", pic);
        }
        intro.addProperty("updateDate", Store.now());
        return Resp.ok("保存成功");
    }

    // ---- appeals, my posts, my collections ----

    /** {pageNo, pageSize, token}: the user's mutes (forum title, date, reason, ssStatus), newest first. */
    private static Object jysslist(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        List<JsonObject> mine = s.where("mutes", m -> Store.s(m, "userid").equals(Store.s(user, "id")));
        mine.sort(HomeEndpoints.NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject m : mine) {
            JsonObject v = m.deepCopy();
            JsonObject forum = s.find("forums", Store.s(m, "forumId"));
            v.addProperty("title", forum == null ? "全部论坛" : Store.s(forum, "title"));
            v.addProperty("ssStatus", Store.s(m, "ssStatus").isEmpty() ? "0" : Store.s(m, "ssStatus"));
            rows.add(v);
        }
        return listAnswer(req, rows);
    }

    /**
     * {pageNo, pageSize, courseid (the author), type, token}: the author's posts, newest first;
     * type "2" only help posts, "3" only featured ones.
     */
    private static Object mypublishlist(Request req) {
        Store s = req.store();
        String author = req.str("courseid").trim();
        if (author.isEmpty()) {
            author = Store.s(req.requireUser(), "id");
        }
        String who = author;
        String type = req.str("type").trim();
        List<JsonObject> posts = s.where("posts", p -> Store.s(p, "authorId").equals(who)
                && (!type.equals("2") || Store.s(p, "qztype").equals("1"))
                && (!type.equals("3") || Store.s(p, "boutique").equals("1")));
        posts.sort(HomeEndpoints.NEWEST);
        JsonArray rows = new JsonArray();
        for (JsonObject p : posts) {
            rows.add(HomeEndpoints.postView(s, p, req.userId()));
        }
        return listAnswer(req, rows);
    }

    /** {pageNo, pageSize, type "1" posts / "2" products, token}: what the user collected, newest first. */
    private static Object mycollectlist(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String me = Store.s(user, "id");
        boolean products = req.str("type").trim().equals("2");
        JsonArray rows = new JsonArray();
        for (String id : s.markedTargets(me, "1", products ? "8" : "1")) {
            if (products) {
                JsonObject g = s.find("products", id);
                if (g != null) {
                    JsonObject v = g.deepCopy();
                    v.addProperty("goodsname", first(g, "goodsname", "name", "title"));
                    v.addProperty("goodsjj", first(g, "goodsjj", "content"));
                    v.addProperty("photo", first(g, "photo", "pic", "files"));
                    rows.add(v);
                }
            } else {
                JsonObject p = s.find("posts", id);
                if (p != null) {
                    rows.add(HomeEndpoints.postView(s, p, me));
                }
            }
        }
        return listAnswer(req, rows);
    }

    // ---- helpers ----

    private static Object listAnswer(Request req, JsonArray rows) {
        JsonObject list = new JsonObject();
        list.add("list", req.page(rows));
        list.addProperty("count", String.valueOf(rows.size()));
        return Resp.ok().add("list", list);
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(Store.s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!Store.s(o, k).isEmpty()) {
                return Store.s(o, k);
            }
        }
        return "";
    }
}
