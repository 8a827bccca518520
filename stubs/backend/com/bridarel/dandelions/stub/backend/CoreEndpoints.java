// Stand-in for the app's server (which can't be had): the endpoints every area shares.
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Uploads (/pgy/f/xcx/uploads, /pgy/f/xcx/picture), the like/collect/follow toggle
 * (/pgy/f/lt/ltDsg) and points for an action (/pgy/f/jf/level/addintegral).
 * They are registered before the areas' endpoints, so an area that must do more on ltDsg can wrap
 * it: {@code Handler core = r.handler("/pgy/f/lt/ltDsg"); r.post("/pgy/f/lt/ltDsg", req -> {
 * Object out = core.handle(req); ...; return out; });}
 */
public final class CoreEndpoints {
    private CoreEndpoints() {
    }

    public static void register(Routes r) {
        // Several files, "Authorization: Bearer<token>": {"vld":"0","msg":"上传成功","list":[paths]}.
        r.post("/pgy/f/xcx/uploads", req -> {
            req.requireUser();
            if (req.files().isEmpty()) {
                return Resp.fail("上传失败：没有文件");
            }
            JsonArray list = new JsonArray();
            for (Request.Part p : req.files()) {
                list.add(req.store().putFile(p.filename, p.data));
            }
            return Resp.ok("上传成功").add("list", list);
        });

        // One picture (the avatar): {"vld":"0","msg":"上传成功","path":path}.
        r.post("/pgy/f/xcx/picture", req -> {
            if (req.files().isEmpty()) {
                return Resp.fail("上传失败：没有文件");
            }
            Request.Part p = req.files().get(0);
            return Resp.ok("上传成功").add("path", req.store().putFile(p.filename, p.data));
        });

        // {courseid: target, userid, token, status 0 like/1 collect/2 follow,
        //  ltType 1 post/2 forum/3 person/4 post comment/5 course/6 course comment/7 provider/8 product,
        //  type 1 do/0 undo}. The actor is the token's user. Doing twice or undoing what is not
        // done changes nothing.
        r.post("/pgy/f/lt/ltDsg", req -> {
            JsonObject user = req.requireUser();
            String target = req.str("courseid").trim();
            String status = req.str("status").trim();
            String ltType = req.str("ltType").trim();
            String type = req.str("type").trim();
            if (target.isEmpty() || !status.matches("[012]") || !ltType.matches("[1-8]") || !type.matches("[01]")) {
                return Resp.fail("参数错误");
            }
            boolean on = type.equals("1");
            req.store().setMark(Store.s(user, "id"), target, status, ltType, on);
            String what = status.equals("0") ? "点赞" : status.equals("1") ? "收藏" : "关注";
            return Resp.ok(on ? what + "成功" : "已取消" + what)
                    .add("count", req.store().countMarks(target, status, ltType))
                    .add("type", type);
        });

        // {token, levelType, ltType, userid}: points of the action (Store.pointsFor) to userid when
        // given (levelType 6: the author of what was liked), else to the token's user.
        r.post("/pgy/f/jf/level/addintegral", req -> {
            JsonObject user = req.requireUser();
            String levelType = req.str("levelType").trim();
            int n = Store.pointsFor(levelType);
            if (n == 0) {
                return Resp.fail("积分类型错误");
            }
            String to = req.str("userid").trim();
            JsonObject who = to.isEmpty() ? user : req.store().user(to);
            if (who == null) {
                return Resp.fail("用户不存在");
            }
            int balance = req.store().addPoints(who, n, Store.levelName(levelType), levelType);
            return Resp.ok("积分+" + n).add("integral", balance);
        });
    }
}
