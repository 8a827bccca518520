// Stand-in for the app's server (which can't be had): endpoints of area A (start and account).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Privacy texts, SMS codes, phone login and registration, the push id, profiles (author),
 * profile and phone changes, real name, agreements, contact, the privacy of followed people and
 * forums, and muting by moderators. (The followed forums / people lists, myforumList and
 * mypeople, are the member area's: MemberEndpoints serves the author page's tabs too.)
 * Seed: seed/account.json (privacy, industries, positions, agreements, contact, muteRules).
 * SMS codes sent are kept in "smsCodes" (id = phone), mutes go to "mutes" (as the home seed has
 * them: userid, forumId, title, content, ssStatus, createDate).
 */
public final class AccountEndpoints {
    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    public static void register(Routes r) {
        r.post("/pgy/f/lt/getPrivacy", AccountEndpoints::getPrivacy);
        r.post("/pgy/f/sys/getcode", req -> sendCode(req, false));
        r.post("/pgy/f/sys/getnewcode", req -> sendCode(req, true));
        r.post("/pgy/f/sys/loginWx", AccountEndpoints::login);
        r.post("/pgy/f/sys/onlynick", AccountEndpoints::onlynick);
        r.post("/pgy/f/sys/getHy", req -> Resp.ok().add("list", req.store().list("industries").deepCopy()));
        r.post("/pgy/f/sys/findzy", req -> Resp.ok().add("list", req.store().list("positions").deepCopy()));
        r.post("/pgy/f/sys/regist", AccountEndpoints::regist);
        r.post("/pgy/f/sys/updatesb", AccountEndpoints::updatesb);
        r.post("/pgy/f/lt/author", AccountEndpoints::author);
        r.post("/pgy/f/my/updateuser", AccountEndpoints::updateuser);
        r.post("/pgy/f/my/mycard", AccountEndpoints::mycard);
        r.post("/pgy/f/my/agreeinfo", req -> Resp.ok().add("list", first(req.store(), "agreements")));
        r.post("/pgy/f/my/lxinfo", req -> Resp.ok().add("list", first(req.store(), "contact")));
        r.post("/pgy/f/my/mygzr", req -> setOpen(req, "gzrtype"));
        r.post("/pgy/f/my/mygzlt", req -> setOpen(req, "gzlttype"));
        r.post("/pgy/f/lt/jyroList", req -> {
            req.requireUser();
            return Resp.ok().add("list", req.store().list("muteRules").deepCopy());
        });
        r.post("/pgy/f/lt/findltid", AccountEndpoints::findltid);
        r.post("/pgy/f/lt/jy", AccountEndpoints::mute);
    }

    private static JsonObject first(Store s, String name) {
        JsonArray a = s.list(name);
        return a.size() > 0 ? a.get(0).getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** {token: ""}: the consent texts {content, text1, text2}. */
    private static Object getPrivacy(Request req) {
        JsonObject p = first(req.store(), "privacy");
        return Resp.ok().add("content", Store.s(p, "content")).add("text1", Store.s(p, "text1"))
                .add("text2", Store.s(p, "text2"));
    }

    /**
     * {mobile}: a six-digit code for the phone, kept in "smsCodes" and sent back in "code" (the
     * stand-in's SMS). getnewcode (binding a new phone) refuses a phone another account uses.
     */
    private static Object sendCode(Request req, boolean newPhone) {
        String mobile = req.str("mobile").trim();
        if (!mobile.matches("1\\d{10}")) {
            return Resp.fail("请输入正确的手机号");
        }
        Store s = req.store();
        if (newPhone && s.findBy("users", "phone", mobile) != null) {
            return Resp.fail("该手机号已被绑定");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        s.remove("smsCodes", mobile);
        JsonObject c = new JsonObject();
        c.addProperty("id", mobile);
        c.addProperty("phone", mobile);
        c.addProperty("code", code);
        c.addProperty("createDate", Store.now());
        s.insert("smsCodes", c);
        return Resp.ok("验证码已发送").add("code", code);
    }

    /** True when code is the last one sent to phone; a matching code is used up. */
    private static boolean useCode(Store s, String phone, String code) {
        JsonObject c = s.find("smsCodes", phone);
        if (c == null || code.isEmpty() || !Store.s(c, "code").equals(code)) {
            return false;
        }
        s.remove("smsCodes", phone);
        return true;
    }

    /** The session user as LoginBean reads it. */
    private static JsonObject loginUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.s(u, "id"));
        o.addProperty("name", Store.s(u, "nickname"));
        o.addProperty("loginName", Store.s(u, "phone"));
        o.addProperty("phone", Store.s(u, "phone"));
        o.addProperty("companyType", Store.s(u, "companyType"));
        o.addProperty("idcardType", Store.s(u, "idcardType"));
        o.addProperty("tokenKey", Store.s(u, "token"));
        o.addProperty("createDate", Store.s(u, "createDate"));
        return o;
    }

    /**
     * {code, appId, type, mobile}. Phone route (type "1"): the code must be the one sent to the
     * phone; a known phone gets its token and user, an unknown one {"msg":"未注册"} without a token
     * (the app goes on to registration). The WeChat route needs WeChat's own server: refused.
     */
    private static Object login(Request req) {
        String type = req.str("type").trim();
        if (!type.equals("1")) {
            return Resp.fail("微信授权无效，请使用手机号登录");
        }
        String mobile = req.str("mobile").trim();
        if (mobile.isEmpty()) {
            return Resp.fail("请填写手机号");
        }
        Store s = req.store();
        if (!useCode(s, mobile, req.str("code").trim())) {
            return Resp.fail("验证码错误");
        }
        JsonObject u = s.findBy("users", "phone", mobile);
        if (u == null) {
            return Resp.ok("未注册").add("appId", req.str("appId"));
        }
        if (Store.s(u, "token").isEmpty()) {
            u.addProperty("token", "tok-" + UUID.randomUUID());
        }
        return Resp.ok("登录成功").add("token", Store.s(u, "token")).add("user", loginUser(u));
    }

    private static boolean nicknameTaken(Store s, String nickname, String exceptId) {
        return !s.where("users", u -> !Store.s(u, "id").equals(exceptId)
                && (Store.s(u, "nickname").equals(nickname) || Store.s(u, "name").equals(nickname))).isEmpty();
    }

    /** {nickName}: free or already used. */
    private static Object onlynick(Request req) {
        String nick = req.str("nickName").trim();
        if (nick.isEmpty()) {
            return Resp.fail("请填写昵称");
        }
        if (nicknameTaken(req.store(), nick, "")) {
            return Resp.fail("该昵称已被使用");
        }
        return Resp.ok("昵称可用");
    }

    /**
     * {company, hyId, invitee, occupation, phone, userName, appId}: a new user with a new token;
     * the phone, nickname, company, industry and position are required.
     */
    private static Object regist(Request req) {
        Store s = req.store();
        String phone = req.str("phone").trim();
        String nick = req.str("userName").trim();
        String company = req.str("company").trim();
        JsonObject industry = s.find("industries", req.str("hyId").trim());
        JsonObject position = s.find("positions", req.str("occupation").trim());
        if (!phone.matches("1\\d{10}")) {
            return Resp.fail("手机号有误");
        }
        if (nick.isEmpty()) {
            return Resp.fail("请填写昵称");
        }
        if (company.isEmpty()) {
            return Resp.fail("请填写公司");
        }
        if (industry == null) {
            return Resp.fail("请选择行业");
        }
        if (position == null) {
            return Resp.fail("请选择职位");
        }
        if (s.findBy("users", "phone", phone) != null) {
            return Resp.fail("该手机号已注册");
        }
        if (nicknameTaken(s, nick, "")) {
            return Resp.fail("该昵称已被使用");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", s.newId());
        u.addProperty("token", "tok-" + UUID.randomUUID());
        u.addProperty("phone", phone);
        u.addProperty("name", nick);
        u.addProperty("nickname", nick);
        u.addProperty("companyType", "0");
        u.addProperty("idcardType", "0");
        u.addProperty("photo", "");
        u.addProperty("company", company);
        u.addProperty("hyid", Store.s(industry, "id"));
        u.addProperty("hyname", Store.s(industry, "name"));
        u.addProperty("occupation", Store.s(position, "id"));
        u.addProperty("occupationname", Store.s(position, "zyname"));
        u.addProperty("ltbztype", "0");
        u.addProperty("points", "0");
        u.addProperty("invitee", req.str("invitee").trim());
        u.addProperty("appId", req.str("appId").trim());
        u.addProperty("createDate", Store.now());
        s.insert("users", u);
        return Resp.ok("注册成功").add("token", Store.s(u, "token")).add("user", loginUser(u));
    }

    /** {sbalias, sbtype, token}: the push registration id of the user's device. */
    private static Object updatesb(Request req) {
        JsonObject u = req.requireUser();
        u.addProperty("sbalias", req.str("sbalias"));
        u.addProperty("sbtype", req.str("sbtype"));
        return Resp.ok();
    }

    /** A level label from the user's points. */
    private static String level(Store s, JsonObject u) {
        int p = s.points(u);
        return p >= 300 ? "LV3" : p >= 100 ? "LV2" : "LV1";
    }

    /**
     * {authorId, token}: a user's profile as the my page, the author page and the profile editor
     * read it (ZuoZheDetailItemBean), with the viewer's follow state (gztype) and the counts of
     * followers (fsNum) and follows (gzNum). Badges: the member tier of an active card (hycards),
     * the expert label (experts of the school area; zjtype "1"), agent / provider from the user's
     * dlname / yztype when set.
     */
    private static Object author(Request req) {
        JsonObject viewer = req.requireUser();
        Store s = req.store();
        String id = req.str("authorId").trim();
        JsonObject u = s.user(id.isEmpty() ? Store.s(viewer, "id") : id);
        if (u == null) {
            return Resp.fail("用户不存在");
        }
        String uid = Store.s(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", uid);
        o.addProperty("authorId", uid);
        o.addProperty("uuid", Store.s(u, "uuid").isEmpty() ? uid : Store.s(u, "uuid"));
        o.addProperty("nickname", Store.s(u, "nickname"));
        o.addProperty("photo", Store.s(u, "photo"));
        o.addProperty("phone", Store.s(u, "phone"));
        o.addProperty("company", Store.s(u, "company"));
        o.addProperty("hangyName", Store.s(u, "hyname"));
        o.addProperty("occupationname", Store.s(u, "occupationname"));
        o.addProperty("gender", Store.s(u, "gender"));
        o.addProperty("birthday", Store.s(u, "birthday"));
        o.addProperty("levelId", level(s, u));
        o.addProperty("hyname", memberName(s, uid));
        for (String badge : new String[] {"dlname", "yztype"}) {
            if (!Store.s(u, badge).isEmpty()) {
                o.addProperty(badge, Store.s(u, badge));
            }
        }
        List<JsonObject> expert = s.where("experts", e -> Store.s(e, "authorId").equals(uid));
        if (!expert.isEmpty()) {
            o.addProperty("zjbqname", Store.s(expert.get(0), "zjbqname"));
        }
        o.addProperty("zjtype", expert.isEmpty() ? "0" : "1");
        // Company info review (shtype): a saved company intro (area C's "companyintros") counts as passed.
        o.addProperty("shtype", s.findBy("companyintros", "authorId", uid) != null ? "1" : Store.s(u, "shtype"));
        o.addProperty("ltbztype", Store.s(u, "ltbztype").isEmpty() ? "0" : Store.s(u, "ltbztype"));
        o.addProperty("gzrtype", open(u, "gzrtype"));
        o.addProperty("gzlttype", open(u, "gzlttype"));
        o.addProperty("fsNum", String.valueOf(s.markers(uid, "2", "3").size()));
        o.addProperty("gzNum", String.valueOf(s.markedTargets(uid, "2", "3").size()));
        o.addProperty("gztype", s.hasMark(Store.s(viewer, "id"), uid, "2", "3") ? "1" : "0");
        return Resp.ok().add("list", o);
    }

    /** The tier of the user's active membership card (the member area's "hycards"), or "". */
    private static String memberName(Store s, String uid) {
        String now = Store.now();
        for (JsonObject c : s.where("hycards", c -> Store.s(c, "userId").equals(uid)
                && Store.s(c, "type").equals("1") && Store.s(c, "endtime").compareTo(now) > 0)) {
            return Store.s(c, "hyname");
        }
        return "";
    }

    /** Whether others may see whom / which forums the user follows: "1" unless set to "0". */
    private static String open(JsonObject u, String key) {
        return Store.s(u, key).equals("0") ? "0" : "1";
    }

    /**
     * {token, phone, code, birthday, gender, photo, nikename, company, occupation, hyid}.
     * With a phone: binds the new phone after checking its code (getnewcode) and gives the user a
     * new token, so the old session ends. Without: saves the profile (nickname and company
     * required; empty fields keep their value). Answers list.tokenKey.
     */
    private static Object updateuser(Request req) {
        JsonObject u = req.requireUser();
        Store s = req.store();
        String uid = Store.s(u, "id");
        String phone = req.str("phone").trim();
        if (!phone.isEmpty()) {
            if (!useCode(s, phone, req.str("code").trim())) {
                return Resp.fail("验证码错误");
            }
            JsonObject other = s.findBy("users", "phone", phone);
            if (other != null && !Store.s(other, "id").equals(uid)) {
                return Resp.fail("该手机号已被绑定");
            }
            u.addProperty("phone", phone);
            u.addProperty("token", "tok-" + UUID.randomUUID());
        } else {
            String nick = req.str("nikename").trim();
            String company = req.str("company").trim();
            if (nick.isEmpty()) {
                return Resp.fail("请输入您的昵称");
            }
            if (company.isEmpty()) {
                return Resp.fail("请输入您的公司");
            }
            if (nicknameTaken(s, nick, uid)) {
                return Resp.fail("该昵称已被使用");
            }
            u.addProperty("name", nick);
            u.addProperty("nickname", nick);
            u.addProperty("company", company);
            for (String f : new String[] {"birthday", "gender", "photo"}) {
                if (!req.str(f).trim().isEmpty()) {
                    u.addProperty(f, req.str(f).trim());
                }
            }
            JsonObject position = s.find("positions", req.str("occupation").trim());
            if (position != null) {
                u.addProperty("occupation", Store.s(position, "id"));
                u.addProperty("occupationname", Store.s(position, "zyname"));
            }
            JsonObject industry = s.find("industries", req.str("hyid").trim());
            if (industry != null) {
                u.addProperty("hyid", Store.s(industry, "id"));
                u.addProperty("hyname", Store.s(industry, "name"));
            }
        }
        JsonObject list = new JsonObject();
        list.addProperty("tokenKey", Store.s(u, "token"));
        return Resp.ok("修改成功").add("list", list);
    }

    /** {token, name, idCard}: real-name check of an 18-character id number. */
    private static Object mycard(Request req) {
        JsonObject u = req.requireUser();
        String name = req.str("name").trim();
        String idCard = req.str("idCard").trim();
        if (name.isEmpty()) {
            return Resp.fail("请输入姓名");
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return Resp.fail("身份证号格式不正确");
        }
        u.addProperty("realName", name);
        u.addProperty("idCard", idCard.toUpperCase());
        u.addProperty("idcardType", "1");
        return Resp.ok("认证成功").add("list", new JsonObject());
    }

    /** {token, gzrtype | gzlttype}: "1" others may see them, "0" not. */
    private static Object setOpen(Request req, String key) {
        JsonObject u = req.requireUser();
        String v = req.str(key).trim();
        if (!v.equals("0") && !v.equals("1")) {
            return Resp.fail("参数错误");
        }
        u.addProperty(key, v);
        return Resp.ok("设置成功");
    }

    private static boolean moderator(JsonObject u) {
        return Store.s(u, "ltbztype").equals("1");
    }

    /** {token}: the forums a moderator may mute in ({forumid, forumname}). */
    private static Object findltid(Request req) {
        JsonObject u = req.requireUser();
        if (!moderator(u)) {
            return Resp.fail("没有禁言权限");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : req.store().all("forums")) {
            JsonObject o = new JsonObject();
            o.addProperty("forumid", Store.s(f, "id"));
            o.addProperty("forumname", Store.s(f, "title"));
            list.add(o);
        }
        return Resp.ok().add("list", list);
    }

    /** {token, jyId rule, plrId user, ltId forum}: a moderator mutes a user in a forum. */
    private static Object mute(Request req) {
        JsonObject u = req.requireUser();
        Store s = req.store();
        if (!moderator(u)) {
            return Resp.fail("没有禁言权限");
        }
        JsonObject rule = s.find("muteRules", req.str("jyId").trim());
        JsonObject forum = s.find("forums", req.str("ltId").trim());
        JsonObject target = s.user(req.str("plrId").trim());
        if (rule == null || forum == null || target == null) {
            return Resp.fail("请选择禁言论坛和规则");
        }
        String tid = Store.s(target, "id");
        String fid = Store.s(forum, "id");
        if (tid.equals(Store.s(u, "id"))) {
            return Resp.fail("不能禁言自己");
        }
        if (!s.where("mutes", m -> Store.s(m, "userid").equals(tid) && Store.s(m, "forumId").equals(fid)).isEmpty()) {
            return Resp.fail("该用户已在此论坛被禁言");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("userid", tid);
        m.addProperty("forumId", fid);
        m.addProperty("title", Store.s(forum, "title"));
        m.addProperty("content", Store.s(rule, "bz"));
        m.addProperty("jyId", Store.s(rule, "id"));
        m.addProperty("byUserId", Store.s(u, "id"));
        m.addProperty("ssStatus", "0");
        m.addProperty("createDate", Store.now());
        s.insert("mutes", m);
        return Resp.ok("禁言成功");
    }
}
