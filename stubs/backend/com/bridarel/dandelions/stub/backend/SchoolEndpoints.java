// Stand-in for the app's server (which can't be had): endpoints of area D (business school).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bridarel.dandelions.stub.backend.Store.s;

/**
 * Business school: school home (sxyfirst), courses by label and title, a course with its chapters
 * and lessons, course comments, study records (history and progress), favourite courses, experts,
 * their courses and the messages between users and experts.
 *
 * Seed collections (seed/school.json): courses {id, name, title, content, files, labe, authorId,
 * xxnum, createDate, chapters[{id, name, listle[{id, name, title, files, duration}]}]},
 * course_labels {id, name}, school_banners {id, urlname, h5url}, experts {id, authorId, zjname,
 * zjbqname, photo, content, zjcontent}, course_comments {id, courseid, userid, commet, parentid,
 * firstid, createDate}, expert_messages {id, zjid, userid, commet, parentid, firstid, rootid,
 * ydtype, createDate}. Run-time: study_records {userid, courseid, lessonid, labelid, currentPos,
 * allPos, updateDate}. Course likes and favourites, and comment likes, are ltDsg marks (ltType 5
 * and 6).
 */
public final class SchoolEndpoints {
    static final String COURSES = "courses";
    static final String LABELS = "course_labels";
    static final String BANNERS = "school_banners";
    static final String EXPERTS = "experts";
    static final String COMMENTS = "course_comments";
    static final String RECORDS = "study_records";
    static final String MESSAGES = "expert_messages";

    private SchoolEndpoints() {
    }

    public static void register(Routes r) {
        // School home: banner, labels, the two newest and the two most studied courses.
        r.post("/pgy/f/sxy/sxyfirst", req -> {
            Store st = req.store();
            JsonObject lbt = new JsonObject();
            lbt.add("listp", st.list(BANNERS));
            JsonArray fllist = new JsonArray();
            for (JsonObject l : st.all(LABELS)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(l, "id"));
                o.addProperty("name", s(l, "name"));
                fllist.add(o);
            }
            List<JsonObject> newest = st.all(COURSES);
            newest.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
            List<JsonObject> hottest = st.all(COURSES);
            hottest.sort(Comparator.comparingInt((JsonObject c) -> learners(st, c)).reversed());
            return Resp.ok().add("sxyLbt", lbt)
                    .add("fllist", fllist)
                    .add("zxlist", cards(st, newest.subList(0, Math.min(2, newest.size())), null))
                    .add("zrlist", cards(st, hottest.subList(0, Math.min(2, hottest.size())), null));
        });

        // The experts.
        r.post("/pgy/f/sxy/zjlist", req -> Resp.ok().add("list", expertList(req.store())));

        // Courses of a label ("" = all) whose name contains title, newest first, paged.
        r.post("/pgy/f/sxy/getCourseForLabel", req -> {
            Store st = req.store();
            String label = req.str("labelid").trim();
            String title = req.str("title").trim();
            List<JsonObject> found = st.where(COURSES, c -> (label.isEmpty() || label.equals(s(c, "labe")))
                    && (title.isEmpty() || s(c, "name").contains(title) || s(c, "content").contains(title)));
            found.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
            JsonArray all = cards(st, found, req.user());
            return Resp.ok().add("list", req.page(all)).add("totalCount", String.valueOf(all.size()));
        });

        // A course: flags and counts for this user, chapters and lessons with the user's saved
        // position of each lesson.
        r.post("/pgy/f/sxy/getCourseById", req -> {
            Store st = req.store();
            JsonObject c = st.find(COURSES, req.str("courseId").trim());
            if (c == null) {
                return Resp.fail("课程不存在");
            }
            JsonObject user = req.user();
            String uid = user == null ? "" : s(user, "id");
            JsonObject px = card(st, c, user);
            px.addProperty("preview", s(c, "preview"));
            px.addProperty("qxtype", "1");
            px.addProperty("dztype", st.hasMark(uid, s(c, "id"), "0", "5") ? "1" : "0");
            px.addProperty("sctype", st.hasMark(uid, s(c, "id"), "1", "5") ? "1" : "0");
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : objects(c.getAsJsonArray("chapters"))) {
                JsonObject cho = new JsonObject();
                cho.addProperty("id", s(ch, "id"));
                cho.addProperty("courseid", s(c, "id"));
                cho.addProperty("name", s(ch, "name"));
                JsonArray listle = new JsonArray();
                for (JsonObject le : objects(ch.getAsJsonArray("listle"))) {
                    JsonObject leo = le.deepCopy();
                    leo.addProperty("chapterid", s(ch, "id"));
                    leo.addProperty("courseid", s(c, "id"));
                    JsonObject rec = record(st, uid, s(le, "id"));
                    if (rec != null) {
                        leo.addProperty("currentPos", s(rec, "currentPos"));
                        leo.addProperty("allPos", s(rec, "allPos"));
                    }
                    listle.add(leo);
                }
                cho.add("listle", listle);
                chapters.add(cho);
            }
            px.add("sxyChapterList", chapters);
            return Resp.ok().add("px", px);
        });

        // The comments of a course, newest first, each with its replies (oldest first).
        r.post("/pgy/f/sxy/getCoursePl", req -> {
            Store st = req.store();
            String courseId = req.str("courseid").trim();
            String uid = req.userId();
            List<JsonObject> top = st.where(COMMENTS, k -> s(k, "courseid").equals(courseId)
                    && s(k, "parentid").equals("-1"));
            top.sort(Comparator.comparing((JsonObject k) -> s(k, "createDate")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject k : top) {
                JsonObject o = comment(st, k, uid);
                List<JsonObject> replies = st.where(COMMENTS, x -> s(x, "firstid").equals(s(k, "id")));
                JsonArray children = new JsonArray();
                for (JsonObject x : replies) {
                    JsonObject xo = comment(st, x, uid);
                    JsonObject parent = st.find(COMMENTS, s(x, "parentid"));
                    JsonObject pu = parent == null ? null : st.user(s(parent, "userid"));
                    xo.addProperty("puserid", s(pu, "id"));
                    xo.addProperty("puname", s(pu, "nickname"));
                    children.add(xo);
                }
                o.add("children", children);
                list.add(o);
            }
            return Resp.ok().add("list", list);
        });

        // A comment on a course (parentid "-1") or a reply to a comment (parentid = its id).
        r.post("/pgy/f/sxy/savePl", req -> {
            Store st = req.store();
            JsonObject user = req.requireUser();
            String courseId = req.str("courseid").trim();
            String commet = req.str("commet").trim();
            String parentId = req.str("parentid").trim();
            if (st.find(COURSES, courseId) == null) {
                return Resp.fail("课程不存在");
            }
            if (commet.isEmpty()) {
                return Resp.fail("请输入评论内容");
            }
            String firstId = "";
            if (!parentId.equals("-1")) {
                JsonObject parent = st.find(COMMENTS, parentId);
                if (parent == null || !s(parent, "courseid").equals(courseId)) {
                    return Resp.fail("评论不存在");
                }
                firstId = s(parent, "firstid").isEmpty() ? s(parent, "id") : s(parent, "firstid");
            }
            JsonObject k = new JsonObject();
            k.addProperty("courseid", courseId);
            k.addProperty("userid", s(user, "id"));
            k.addProperty("commet", commet);
            k.addProperty("parentid", parentId);
            k.addProperty("firstid", firstId);
            k.addProperty("createDate", Store.now());
            st.insert(COMMENTS, k);
            return Resp.ok("评论成功").add("data", comment(st, k, s(user, "id")));
        });

        // The user's position in a lesson (as the app sends it) and the lesson's length.
        r.post("/pgy/f/sxy/saveStuRecordStart", req -> {
            Store st = req.store();
            JsonObject user = req.requireUser();
            String lessonId = req.str("lessonid").trim();
            JsonObject course = courseOfLesson(st, lessonId);
            if (course == null) {
                return Resp.fail("课时不存在");
            }
            String uid = s(user, "id");
            JsonObject rec = record(st, uid, lessonId);
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("userid", uid);
                rec.addProperty("lessonid", lessonId);
                rec.addProperty("courseid", s(course, "id"));
                st.insert(RECORDS, rec);
            }
            rec.addProperty("labelid", req.str("labelid").trim());
            rec.addProperty("currentPos", number(req.str("currentPos")));
            rec.addProperty("allPos", number(req.str("allPos")));
            rec.addProperty("updateDate", Store.now());
            return Resp.ok("保存成功");
        });

        // The user's study history: the courses studied, last studied first, with progress.
        r.post("/pgy/f/sxy/getusersta", req -> {
            Store st = req.store();
            JsonObject user = req.requireUser();
            String uid = s(user, "id");
            Map<String, String> lastStudied = new LinkedHashMap<>();
            for (JsonObject rec : st.where(RECORDS, x -> s(x, "userid").equals(uid))) {
                String cid = s(rec, "courseid");
                String d = s(rec, "updateDate");
                if (!lastStudied.containsKey(cid) || lastStudied.get(cid).compareTo(d) < 0) {
                    lastStudied.put(cid, d);
                }
            }
            List<JsonObject> courses = new ArrayList<>();
            for (String cid : lastStudied.keySet()) {
                JsonObject c = st.find(COURSES, cid);
                if (c != null) {
                    courses.add(c);
                }
            }
            courses.sort(Comparator.comparing((JsonObject c) -> lastStudied.get(s(c, "id"))).reversed());
            JsonArray all = cards(st, courses, user);
            return Resp.ok().add("list", req.page(all)).add("totalCount", String.valueOf(all.size()));
        });

        // Deletes the user's study records of the courses in idString ("3,7,").
        r.post("/pgy/f/sxy/delsta", req -> {
            JsonObject user = req.requireUser();
            Set<String> ids = ids(req.str("idString"));
            if (ids.isEmpty()) {
                return Resp.fail("请至少选择一个视频");
            }
            req.store().removeWhere(RECORDS, x -> s(x, "userid").equals(s(user, "id"))
                    && ids.contains(s(x, "courseid")));
            return Resp.ok("删除成功");
        });

        // The courses the user favourited (ltDsg 1/5), last favourited first.
        r.post("/pgy/f/sxy/myCourseList", req -> {
            Store st = req.store();
            JsonObject user = req.requireUser();
            List<JsonObject> courses = new ArrayList<>();
            for (String cid : st.markedTargets(s(user, "id"), "1", "5")) {
                JsonObject c = st.find(COURSES, cid);
                if (c != null) {
                    courses.add(c);
                }
            }
            JsonArray all = cards(st, courses, user);
            return Resp.ok().add("list", req.page(all)).add("totalCount", String.valueOf(all.size()));
        });

        // Removes the user's favourites of the courses in idString.
        r.post("/pgy/f/sxy/delmysc", req -> {
            JsonObject user = req.requireUser();
            Set<String> ids = ids(req.str("idString"));
            if (ids.isEmpty()) {
                return Resp.fail("请至少选择一个视频");
            }
            for (String cid : ids) {
                req.store().setMark(s(user, "id"), cid, "1", "5", false);
            }
            return Resp.ok("删除成功");
        });

        // The courses of an expert (zjid = the expert's authorId), paged: {list: {list, count}}.
        r.post("/pgy/f/sxy/zjcourse", req -> {
            Store st = req.store();
            String zjid = req.str("zjid").trim();
            List<JsonObject> found = st.where(COURSES, c -> s(c, "authorId").equals(zjid));
            found.sort(Comparator.comparing((JsonObject c) -> s(c, "createDate")).reversed());
            JsonArray all = cards(st, found, req.user());
            return Resp.ok().add("list", pageOf(req, all));
        });

        // An expert's inbox: one row per conversation, its latest message from the other side.
        r.post("/pgy/f/sxy/zjlylist", req -> {
            Store st = req.store();
            String me = s(req.requireUser(), "id");
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            Set<String> unread = new HashSet<>();
            for (JsonObject m : st.where(MESSAGES, x -> s(x, "zjid").equals(me) && !s(x, "userid").equals(me))) {
                String root = s(m, "rootid");
                JsonObject seen = latest.get(root);
                if (seen == null || s(seen, "createDate").compareTo(s(m, "createDate")) <= 0) {
                    latest.put(root, m);
                }
                if (s(m, "ydtype").equals("0")) {
                    unread.add(root);
                }
            }
            List<JsonObject> rows = new ArrayList<>(latest.values());
            rows.sort(Comparator.comparing((JsonObject m) -> s(m, "createDate")).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject m : rows) {
                JsonObject o = message(st, m);
                o.addProperty("ydtype", unread.contains(s(m, "rootid")) ? "0" : "1");
                all.add(o);
            }
            return Resp.ok().add("list", pageOf(req, all));
        });

        // A conversation by any of its messages' ids (firstid), oldest first; the expert reading
        // it marks it read.
        r.post("/pgy/f/sxy/zjlyxq", req -> {
            Store st = req.store();
            String me = s(req.requireUser(), "id");
            JsonObject m = st.find(MESSAGES, req.str("firstid").trim());
            if (m == null) {
                return Resp.ok().add("list", pageOf(req, new JsonArray()));
            }
            String root = s(m, "rootid");
            JsonObject first = st.find(MESSAGES, root);
            if (!me.equals(s(first, "zjid")) && !me.equals(s(first, "userid"))) {
                return Resp.fail("无权查看该留言");
            }
            List<JsonObject> thread = thread(st, root);
            if (me.equals(s(first, "zjid"))) {
                for (JsonObject x : thread) {
                    if (!s(x, "userid").equals(me)) {
                        x.addProperty("ydtype", "1");
                    }
                }
            }
            return Resp.ok().add("list", pageOf(req, messages(st, thread)));
        });

        // The user's conversation with an expert (zjid), oldest first.
        r.post("/pgy/f/sxy/zjuserlist", req -> {
            Store st = req.store();
            String me = s(req.requireUser(), "id");
            String zjid = req.str("zjid").trim();
            List<JsonObject> all = st.where(MESSAGES, x -> {
                JsonObject first = st.find(MESSAGES, s(x, "rootid"));
                return s(first, "zjid").equals(zjid) && s(first, "userid").equals(me);
            });
            all.sort(Comparator.comparing((JsonObject x) -> s(x, "createDate")));
            return Resp.ok().add("list", pageOf(req, messages(st, all)));
        });

        // A message: a new conversation with expert zjid (parentid "-1"), or one more message in
        // the conversation of message firstid.
        r.post("/pgy/f/sxy/zjsavePl", req -> {
            Store st = req.store();
            String me = s(req.requireUser(), "id");
            String commet = req.str("commet").trim();
            if (commet.isEmpty()) {
                return Resp.fail("请输入留言内容");
            }
            String parentId = req.str("parentid").trim();
            String firstId = req.str("firstid").trim();
            JsonObject m = new JsonObject();
            m.addProperty("id", st.newId());
            if (parentId.equals("-1")) {
                String zjid = req.str("zjid").trim();
                if (st.findBy(EXPERTS, "authorId", zjid) == null) {
                    return Resp.fail("专家不存在");
                }
                m.addProperty("zjid", zjid);
                m.addProperty("rootid", s(m, "id"));
            } else {
                JsonObject prev = st.find(MESSAGES, firstId);
                if (prev == null) {
                    return Resp.fail("留言不存在");
                }
                JsonObject first = st.find(MESSAGES, s(prev, "rootid"));
                if (!me.equals(s(first, "zjid")) && !me.equals(s(first, "userid"))) {
                    return Resp.fail("无权回复该留言");
                }
                m.addProperty("zjid", s(first, "zjid"));
                m.addProperty("rootid", s(first, "id"));
            }
            m.addProperty("userid", me);
            m.addProperty("commet", commet);
            m.addProperty("parentid", parentId);
            m.addProperty("firstid", firstId);
            m.addProperty("ydtype", "0");
            m.addProperty("createDate", Store.now());
            st.insert(MESSAGES, m);
            return Resp.ok("留言成功");
        });
    }

    // ---- courses ----

    /** The card of a course as the lists read it (Hangye / Sxy*Bean / ZuireBeanItem2 fields). */
    static JsonObject card(Store st, JsonObject c, JsonObject user) {
        String id = s(c, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", s(c, "name"));
        o.addProperty("title", s(c, "title"));
        o.addProperty("content", s(c, "content"));
        o.addProperty("files", s(c, "files"));
        o.addProperty("labe", s(c, "labe"));
        o.addProperty("authorId", s(c, "authorId"));
        o.addProperty("boutique", s(c, "boutique"));
        o.addProperty("createDate", s(c, "createDate"));
        o.addProperty("xxnum", String.valueOf(learners(st, c)));
        o.addProperty("dznum", String.valueOf(st.countMarks(id, "0", "5")));
        o.addProperty("scnum", String.valueOf(st.countMarks(id, "1", "5")));
        o.addProperty("plnum", String.valueOf(st.where(COMMENTS, k -> s(k, "courseid").equals(id)).size()));
        if (user != null) {
            String progress = progress(st, s(user, "id"), id);
            if (progress != null) {
                o.addProperty("currentpos", progress);
            }
        }
        return o;
    }

    static JsonArray cards(Store st, List<JsonObject> courses, JsonObject user) {
        JsonArray a = new JsonArray();
        for (JsonObject c : courses) {
            a.add(card(st, c, user));
        }
        return a;
    }

    /** The seed's learner count plus the users with a study record of the course. */
    static int learners(Store st, JsonObject c) {
        Set<String> users = new HashSet<>();
        for (JsonObject rec : st.where(RECORDS, x -> s(x, "courseid").equals(s(c, "id")))) {
            users.add(s(rec, "userid"));
        }
        int base;
        try {
            base = Integer.parseInt(s(c, "xxnum"));
        } catch (NumberFormatException e) {
            base = 0;
        }
        return base + users.size();
    }

    /** The user's progress in a course in percent (positions over lengths of the lessons studied), or null. */
    static String progress(Store st, String uid, String courseId) {
        double pos = 0;
        double len = 0;
        boolean any = false;
        for (JsonObject rec : st.where(RECORDS, x -> s(x, "userid").equals(uid) && s(x, "courseid").equals(courseId))) {
            any = true;
            pos += Double.parseDouble(s(rec, "currentPos"));
            len += Double.parseDouble(s(rec, "allPos"));
        }
        if (!any) {
            return null;
        }
        double pct = len <= 0 ? 0 : Math.min(100, pos * 100 / len);
        return String.valueOf(pct);
    }

    static JsonObject record(Store st, String uid, String lessonId) {
        List<JsonObject> found = st.where(RECORDS, x -> s(x, "userid").equals(uid) && s(x, "lessonid").equals(lessonId));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject courseOfLesson(Store st, String lessonId) {
        if (lessonId.isEmpty()) {
            return null;
        }
        for (JsonObject c : st.all(COURSES)) {
            for (JsonObject ch : objects(c.getAsJsonArray("chapters"))) {
                for (JsonObject le : objects(ch.getAsJsonArray("listle"))) {
                    if (s(le, "id").equals(lessonId)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    static JsonObject comment(Store st, JsonObject k, String uid) {
        JsonObject u = st.user(s(k, "userid"));
        String id = s(k, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userid", s(k, "userid"));
        o.addProperty("commet", s(k, "commet"));
        o.addProperty("parentid", s(k, "parentid"));
        o.addProperty("firstid", s(k, "firstid"));
        o.addProperty("createDate", s(k, "createDate"));
        o.addProperty("userName", s(u, "nickname"));
        o.addProperty("photo", s(u, "photo"));
        o.addProperty("dzNum", String.valueOf(st.countMarks(id, "0", "6")));
        o.addProperty("dztype", st.hasMark(uid, id, "0", "6") ? "1" : "0");
        return o;
    }

    // ---- experts and messages ----

    static JsonArray expertList(Store st) {
        JsonArray a = new JsonArray();
        for (JsonObject z : st.all(EXPERTS)) {
            a.add(z.deepCopy());
        }
        return a;
    }

    static List<JsonObject> thread(Store st, String root) {
        List<JsonObject> t = st.where(MESSAGES, x -> s(x, "rootid").equals(root));
        t.sort(Comparator.comparing((JsonObject x) -> s(x, "createDate")));
        return t;
    }

    static JsonObject message(Store st, JsonObject m) {
        JsonObject u = st.user(s(m, "userid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(m, "id"));
        o.addProperty("userid", s(m, "userid"));
        o.addProperty("username", s(u, "nickname"));
        o.addProperty("photo", s(u, "photo"));
        o.addProperty("commet", s(m, "commet"));
        o.addProperty("parentid", s(m, "parentid"));
        o.addProperty("firstid", s(m, "firstid"));
        o.addProperty("ydtype", s(m, "ydtype"));
        o.addProperty("createDate", s(m, "createDate"));
        return o;
    }

    static JsonArray messages(Store st, List<JsonObject> ms) {
        JsonArray a = new JsonArray();
        for (JsonObject m : ms) {
            a.add(message(st, m));
        }
        return a;
    }

    // ---- small helpers ----

    /** {list: page of all, count: all's size} as ZuireBean.list reads it. */
    static JsonObject pageOf(Request req, JsonArray all) {
        JsonObject o = new JsonObject();
        o.add("list", req.page(all));
        o.addProperty("count", String.valueOf(all.size()));
        return o;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static Set<String> ids(String idString) {
        Set<String> ids = new HashSet<>();
        for (String id : idString.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** A position or length as a decimal string ("0" when not a number). */
    static String number(String v) {
        try {
            double d = Double.parseDouble(v.trim());
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
