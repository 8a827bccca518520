// Stand-in for the app's server (which can't be had): endpoints of area G (membership, cards, sign-in, resources, income).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Membership tiers to buy (seed "memberPlans") and to exchange for points ("dhtiers"), the card wallet
 * ("hycards": type "0" not yet active / "1" active, useType "1" exchanged / "2" bought), purchase and
 * exchange records ("hyrecords", type "2" / "1"), daily and make-up sign-in ("signins", make-up
 * cards "signcards"), the points detail (Store's "integral" ledger), the resources tab (what the
 * user follows: Store marks status 2 on forums ltType 2, providers 7, people 3) and income
 * ("incomes"). Membership orders themselves are created by ShopEndpoints' createorder.
 */
public final class MemberEndpoints {
    /** Providers the resources tab lists (the shop area's provider records). */
    static final String PROVIDERS = "providers";

    private MemberEndpoints() {
    }

    private static String s(JsonObject o, String k) {
        return Store.s(o, k);
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** {list: {list: page, count}} as ZuireBean.list (ZuireBeanItem1) reads it. */
    private static Resp paged(Request req, List<JsonObject> all) {
        JsonObject list = new JsonObject();
        list.add("list", req.page(Store.array(all)));
        list.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("list", list);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed());
        return out;
    }

    private static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parseTime(String v) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(v);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date addDays(Date d, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, n);
        return c.getTime();
    }

    private static boolean signed(Store st, String userId, String date) {
        return !st.where("signins", o -> s(o, "userId").equals(userId) && s(o, "signDate").equals(date)).isEmpty();
    }

    private static JsonObject signCards(Store st, String userId) {
        JsonObject c = st.findBy("signcards", "userId", userId);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty("num", "0");
            st.insert("signcards", c);
        }
        return c;
    }

    private static void sign(Store st, JsonObject user, String date) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", s(user, "id"));
        r.addProperty("authorId", s(user, "id"));
        r.addProperty("signDate", date);
        r.addProperty("createDate", Store.now());
        st.insert("signins", r);
    }

    /** The user whose follows are listed: courseid when given (another user's page), else the token's user. */
    private static String whose(Request req, JsonObject user) {
        String other = req.str("courseid").trim();
        return other.isEmpty() ? s(user, "id") : other;
    }

    public static void register(Routes r) {
        // ---- membership ----

        r.post("/pgy/f/cp/buyhyList", req -> {
            req.requireUser();
            return Resp.ok().add("list", req.store().list("memberPlans"));
        });

        r.post("/pgy/f/cp/dhhyList", req -> {
            JsonObject user = req.requireUser();
            return Resp.ok().add("amount", req.store().points(user)).add("list", req.store().list("dhtiers"));
        });

        // {cardFlag: tier hyLevel, cardnum: how many}: spends xsnum points per card, adds the cards
        // (not yet active) to the wallet and an exchange record.
        r.post("/pgy/f/cp/dhyh", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            JsonObject tier = st.findBy("dhtiers", "hyLevel", req.str("cardFlag").trim());
            int n = num(req.str("cardnum"), 0);
            if (tier == null || n < 1) {
                return Resp.fail("兑换参数错误");
            }
            int cost = num(s(tier, "xsnum"), 0) * n;
            if (st.points(user) < cost) {
                return Resp.fail("积分不足，无法兑换");
            }
            st.addPoints(user, -cost, "兑换" + s(tier, "name"));
            String now = Store.now();
            for (int i = 0; i < n; i++) {
                JsonObject card = new JsonObject();
                card.addProperty("userId", s(user, "id"));
                card.addProperty("cardFlag", s(tier, "hyLevel"));
                card.addProperty("hyname", s(tier, "name"));
                card.addProperty("hyAmount", s(tier, "yearnum"));
                card.addProperty("timeday", s(tier, "yearnum"));
                card.addProperty("useType", "1");
                card.addProperty("type", "0");
                card.addProperty("starttime", "");
                card.addProperty("endtime", "");
                card.addProperty("createDate", now);
                st.insert("hycards", card);
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", s(user, "id"));
            rec.addProperty("type", "1");
            rec.addProperty("cardFlag", s(tier, "hyLevel"));
            rec.addProperty("hyname", s(tier, "name"));
            rec.addProperty("timeday", s(tier, "yearnum"));
            rec.addProperty("num", String.valueOf(n));
            rec.addProperty("hyAmount", String.valueOf(cost));
            rec.addProperty("yPrice", "0");
            rec.addProperty("createDate", now);
            st.insert("hyrecords", rec);
            return Resp.ok("兑换成功");
        });

        // The wallet: ysxList active cards, wsList cards not yet active; qtnum/bynum/hjnum the days
        // left on the active bronze/silver/gold cards.
        r.post("/pgy/f/cp/hycardList", req -> {
            JsonObject user = req.requireUser();
            List<JsonObject> mine = newestFirst(req.store().where("hycards", o -> s(o, "userId").equals(s(user, "id"))));
            JsonArray active = new JsonArray();
            JsonArray waiting = new JsonArray();
            long[] left = new long[4];
            Date now = new Date();
            for (JsonObject c : mine) {
                if (s(c, "type").equals("1")) {
                    active.add(c);
                    Date start = parseTime(s(c, "starttime"));
                    Date end = parseTime(s(c, "endtime"));
                    int tier = num(s(c, "cardFlag"), 0);
                    if (start != null && end != null && end.after(now) && tier >= 1 && tier <= 3) {
                        long from = Math.max(start.getTime(), now.getTime());
                        left[tier] += (end.getTime() - from + 86_399_999L) / 86_400_000L;
                    }
                } else {
                    waiting.add(c);
                }
            }
            return Resp.ok().add("ysxList", active).add("wsList", waiting)
                    .add("qtnum", left[1]).add("bynum", left[2]).add("hjnum", left[3]);
        });

        // {cardId}: activates a card; its days start now, or when the user's active card of the
        // same tier ends.
        r.post("/pgy/f/cp/usehycard", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            JsonObject card = st.find("hycards", req.str("cardId").trim());
            if (card == null || !s(card, "userId").equals(s(user, "id"))) {
                return Resp.fail("卡不存在");
            }
            if (s(card, "type").equals("1")) {
                return Resp.fail("该卡已激活");
            }
            Date start = new Date();
            for (JsonObject c : st.where("hycards", o -> s(o, "userId").equals(s(user, "id"))
                    && s(o, "type").equals("1") && s(o, "cardFlag").equals(s(card, "cardFlag")))) {
                Date end = parseTime(s(c, "endtime"));
                if (end != null && end.after(start)) {
                    start = end;
                }
            }
            card.addProperty("type", "1");
            card.addProperty("starttime", time(start));
            card.addProperty("endtime", time(addDays(start, num(s(card, "hyAmount"), 0))));
            return Resp.ok("激活成功");
        });

        // {type "2" purchases / "1" exchanges, pageNo, pageSize}: the user's records, newest first.
        r.post("/pgy/f/cp/hydhInfo", req -> {
            JsonObject user = req.requireUser();
            String type = req.str("type").trim();
            return paged(req, newestFirst(req.store().where("hyrecords",
                    o -> s(o, "userId").equals(s(user, "id")) && s(o, "type").equals(type))));
        });

        // ---- sign-in and points ----

        r.post("/pgy/f/jf/level/signin", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            String today = Store.today();
            if (signed(st, s(user, "id"), today)) {
                return Resp.fail("今天已经签到过了");
            }
            sign(st, user, today);
            int n = Store.pointsFor("1");
            st.addPoints(user, n, Store.levelName("1"), "1");
            return Resp.ok("签到成功，积分+" + n).add("integral", st.points(user));
        });

        // {signDate "yyyy-MM"}: the month's sign-ins, the balance, make-up cards, the run of days.
        r.post("/pgy/f/jf/level/signinfo", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            String uid = s(user, "id");
            String month = req.str("signDate").trim();
            if (!month.matches("\\d{4}-\\d{2}")) {
                month = Store.today().substring(0, 7);
            }
            String prefix = month + "-";
            List<JsonObject> days = st.where("signins", o -> s(o, "userId").equals(uid) && s(o, "signDate").startsWith(prefix));
            days.sort(Comparator.comparing(o -> s(o, "signDate")));
            int run = 0;
            Date d = new Date();
            if (!signed(st, uid, day(d))) {
                d = addDays(d, -1);
            }
            while (signed(st, uid, day(d))) {
                run++;
                d = addDays(d, -1);
            }
            return Resp.ok().add("integral", st.points(user))
                    .add("signCard", s(signCards(st, uid), "num"))
                    .add("signNum", run)
                    .add("qdlist", Store.array(days))
                    .add("photo", s(user, "photo"));
        });

        // {signDate "yyyy-MM-dd"}: make-up sign-in of a past day with a make-up card; vld "3" when
        // that day is already signed.
        r.post("/pgy/f/jf/level/signbu", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            String date = req.str("signDate").trim();
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return Resp.fail("日期错误");
            }
            if (date.compareTo(Store.today()) > 0) {
                return Resp.fail("不可提前补签");
            }
            if (signed(st, s(user, "id"), date)) {
                return Resp.vld("3", "该日已签到");
            }
            JsonObject cards = signCards(st, s(user, "id"));
            int left = num(s(cards, "num"), 0);
            if (left < 1) {
                return Resp.fail("补签卡不足");
            }
            cards.addProperty("num", String.valueOf(left - 1));
            sign(st, user, date);
            int n = Store.pointsFor("8");
            st.addPoints(user, n, Store.levelName("8"), "8");
            return Resp.ok("补签成功，积分+" + n);
        });

        // {dateString "yyyy-MM"}: the user's points entries of that month, newest first.
        r.post("/pgy/f/jf/level/integrallist", req -> {
            JsonObject user = req.requireUser();
            String prefix = req.str("dateString").trim() + "-";
            return Resp.ok().add("integralList", Store.array(newestFirst(req.store().where(Store.INTEGRAL,
                    o -> s(o, "userId").equals(s(user, "id")) && s(o, "createDate").startsWith(prefix)))));
        });

        // ---- resources tab: what a user follows ----

        r.post("/pgy/f/my/myforumList", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            String viewer = s(user, "id");
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.markedTargets(whose(req, user), "2", "2")) {
                JsonObject f = st.find("forums", id);
                if (f == null) {
                    continue;
                }
                List<JsonObject> posts = newestFirst(st.where("posts", p -> s(p, "forumId").equals(id)));
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("title", s(f, "title"));
                o.addProperty("photo", s(f, "photo"));
                o.addProperty("tznum", String.valueOf(posts.size()));
                o.addProperty("gznum", String.valueOf(st.countMarks(id, "2", "2")));
                o.addProperty("gztype", st.hasMark(viewer, id, "2", "2") ? "1" : "0");
                if (!posts.isEmpty()) {
                    o.add("ltPosets", Store.array(posts.subList(0, Math.min(2, posts.size()))));
                }
                out.add(o);
            }
            return paged(req, out);
        });

        r.post("/pgy/f/cp/fwslist", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.markedTargets(s(user, "id"), "2", "7")) {
                JsonObject p = st.find(PROVIDERS, id);
                if (p == null) {
                    continue;
                }
                JsonObject o = p.deepCopy();
                o.addProperty("gznum", String.valueOf(st.countMarks(id, "2", "7")));
                o.addProperty("gzType", "1");
                out.add(o);
            }
            JsonObject fws = new JsonObject();
            fws.add("list", req.page(Store.array(out)));
            fws.addProperty("count", String.valueOf(out.size()));
            return Resp.ok().add("fws", fws);
        });

        r.post("/pgy/f/my/mypeople", req -> {
            JsonObject user = req.requireUser();
            Store st = req.store();
            String viewer = s(user, "id");
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.markedTargets(whose(req, user), "2", "3")) {
                JsonObject u = st.user(id);
                if (u == null) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("authorId", id);
                o.addProperty("nickname", s(u, "nickname"));
                o.addProperty("photo", s(u, "photo"));
                o.addProperty("ftNum", String.valueOf(st.where("posts", p -> s(p, "authorId").equals(id)).size()));
                o.addProperty("gztype", st.hasMark(viewer, id, "2", "3") ? "1" : "0");
                out.add(o);
            }
            return paged(req, out);
        });

        // ---- income ----

        // {dtime "yyyy-MM", pageNo, pageSize}: the user's income entries of that month, newest first.
        r.post("/pgy/f/my/myincome", req -> {
            JsonObject user = req.requireUser();
            String prefix = req.str("dtime").trim();
            return paged(req, newestFirst(req.store().where("incomes",
                    o -> s(o, "userId").equals(s(user, "id")) && s(o, "createDate").startsWith(prefix))));
        });
    }
}
