// Stand-in for the app's server (which can't be had): endpoints of area F (products and orders).
package com.bridarel.dandelions.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/**
 * Product categories (cpfirst), a category's products (cpfllist), a product (shoppingDetail), a
 * provider and its products (fwsinfo), orders (createorder, orderDetail, delorder, orderList).
 * Collections and follows of products / providers are the core's ltDsg marks (status 1 ltType 8,
 * status 2 ltType 7); ltDsg is wrapped so that an unknown product or provider is refused.
 *
 * Collections read: "categories" {id, name, pic} (seed/home.json; the home page's product strip).
 * Collections of this area (seed/shop.json):
 * <ul>
 * <li>"categoryIntros" {id (the category's id), content}: the intro cpfllist shows.</li>
 * <li>"providers" {id, fwsname, lxName (contact), phone, address, content, yztype "1" verified /
 *     "0", pic}</li>
 * <li>"products" {id, typeid (category), fwsid (provider), goodsname, goodsjj (summary),
 *     goodsinfo (HTML), photo, yPrice (the price paid), sPrice, famount, sjzt "1" on sale,
 *     createDate}</li>
 * <li>"orders" (made at run time) {id, userId, kind "product" / "member", ordercode, goodsid,
 *     spid, fwsId, goodsname, fwname, shopfile (picture), yfamount, zfAmount (to pay), famount,
 *     num, remarks, qdtype "1" WeChat / "2" Alipay, qxtype, orderStatus, zfStatus "0", createDate}.
 *     orderStatus "0" unpaid, "6" cancelled (the app's labels). No payment is ever confirmed:
 *     nothing here sets an order paid.</li>
 * </ul>
 * A membership order (Fragment_huiyuan1) sends the id of a membership plan as goodsid: the plan
 * is looked up in {@link #MEMBER_PLANS} {id, hyname or goodsname, fwname, yPrice, famount, photo}
 * (the membership area's seed).
 */
public final class ShopEndpoints {
    /** Collection of the membership plans a membership order may name (membership area). */
    public static final String MEMBER_PLANS = "memberPlans";
    public static final String UNPAID = "0";
    public static final String CANCELLED = "6";

    private ShopEndpoints() {
    }

    public static void register(Routes r) {
        r.post("/pgy/f/cp/cpfirst", ShopEndpoints::cpfirst);
        r.post("/pgy/f/cp/cpfllist", ShopEndpoints::cpfllist);
        r.post("/pgy/f/cp/shoppingDetail", ShopEndpoints::shoppingDetail);
        r.post("/pgy/f/cp/fwsinfo", ShopEndpoints::fwsinfo);
        r.post("/pgy/f/cp/createorder", ShopEndpoints::createorder);
        r.post("/pgy/f/cp/orderDetail", ShopEndpoints::orderDetail);
        r.post("/pgy/f/cp/delorder", ShopEndpoints::delorder);
        r.post("/pgy/f/cp/orderList", ShopEndpoints::orderList);

        Handler core = r.handler("/pgy/f/lt/ltDsg");
        r.post("/pgy/f/lt/ltDsg", req -> {
            String ltType = req.str("ltType").trim();
            String target = req.str("courseid").trim();
            if (ltType.equals("8") && req.store().find("products", target) == null) {
                return Resp.fail("商品不存在");
            }
            if (ltType.equals("7") && req.store().find("providers", target) == null) {
                return Resp.fail("服务商不存在");
            }
            return core.handle(req);
        });
    }

    // ---- catalogue ----

    /** {token, pageNo, pageSize}: shoplist {list [{id, name, pic, content}], count}. */
    private static Object cpfirst(Request req) {
        Store s = req.store();
        JsonArray all = new JsonArray();
        for (JsonObject c : s.all("categories")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.s(c, "id"));
            o.addProperty("name", Store.s(c, "name"));
            o.addProperty("pic", Store.s(c, "pic"));
            o.addProperty("content", intro(s, Store.s(c, "id")));
            all.add(o);
        }
        JsonObject shoplist = new JsonObject();
        shoplist.add("list", req.page(all));
        shoplist.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("shoplist", shoplist);
    }

    /** {token, pageNo, pageSize, typeid}: shoplist {name, content, shoppingGoods [products on sale], count}. */
    private static Object cpfllist(Request req) {
        Store s = req.store();
        JsonObject cat = s.find("categories", req.str("typeid").trim());
        if (cat == null) {
            return Resp.fail("分类不存在");
        }
        String typeid = Store.s(cat, "id");
        JsonArray all = new JsonArray();
        for (JsonObject g : s.where("products", g -> Store.s(g, "typeid").equals(typeid) && onSale(g))) {
            all.add(productRow(s, g));
        }
        JsonObject shoplist = new JsonObject();
        shoplist.addProperty("name", Store.s(cat, "name"));
        shoplist.addProperty("content", intro(s, typeid));
        shoplist.add("shoppingGoods", req.page(all));
        shoplist.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("shoplist", shoplist);
    }

    /** Header token (may be absent), body {id}: list = the product with scnum and this user's sctype. */
    private static Object shoppingDetail(Request req) {
        Store s = req.store();
        JsonObject g = s.find("products", req.str("id").trim());
        if (g == null) {
            return Resp.fail("商品不存在");
        }
        String id = Store.s(g, "id");
        JsonObject v = productRow(s, g);
        v.addProperty("goodsinfo", Store.s(g, "goodsinfo"));
        v.addProperty("spid", id);
        v.addProperty("yfamount", Store.s(g, "yPrice"));
        v.addProperty("famount", Store.s(g, "famount"));
        v.addProperty("createDate", Store.s(g, "createDate"));
        v.addProperty("scnum", String.valueOf(s.countMarks(id, "1", "8")));
        String me = req.userId();
        v.addProperty("sctype", !me.isEmpty() && s.hasMark(me, id, "1", "8") ? "1" : "0");
        return Resp.ok().add("list", v);
    }

    /**
     * {token, userid (the provider's id), pageNo, pageSize}: fws {the provider, gzType of this
     * user, gznum, count (its products)} and cplist {list [its products], count}.
     */
    private static Object fwsinfo(Request req) {
        Store s = req.store();
        JsonObject p = s.find("providers", req.str("userid").trim());
        if (p == null) {
            return Resp.fail("服务商不存在");
        }
        String id = Store.s(p, "id");
        JsonArray all = new JsonArray();
        for (JsonObject g : s.where("products", g -> Store.s(g, "fwsid").equals(id) && onSale(g))) {
            all.add(productRow(s, g));
        }
        JsonObject fws = new JsonObject();
        for (String k : new String[] {"id", "fwsname", "lxName", "phone", "address", "content", "yztype", "pic"}) {
            fws.addProperty(k, Store.s(p, k));
        }
        String me = req.userId();
        fws.addProperty("gzType", !me.isEmpty() && s.hasMark(me, id, "2", "7") ? "1" : "0");
        fws.addProperty("gznum", String.valueOf(s.countMarks(id, "2", "7")));
        fws.addProperty("count", String.valueOf(all.size()));
        JsonObject cplist = new JsonObject();
        cplist.add("list", req.page(all));
        cplist.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("fws", fws).add("cplist", cplist);
    }

    // ---- orders ----

    /**
     * {token, amount, fwsId, goodsid, remarks, status, num, zfStatus, qdtype, spid, ordercode,
     * qxtype, famount}. A pay channel (qdtype "1" WeChat, "2" Alipay) is required. With the
     * ordercode of the user's unpaid order (pay again) that order is paid for again; otherwise a new
     * unpaid order is made for the product (goodsid in "products") or the membership plan (goodsid
     * in MEMBER_PLANS), its price taken from the store. Answers orderId and ordercode, and the
     * payment data: apppay for WeChat (qdtype "1"), and the payment page url for either channel
     * (the unpaid-order screen's pay again reads only url). The order stays unpaid.
     */
    private static Object createorder(Request req) {
        JsonObject user = req.requireUser();
        Store s = req.store();
        String me = Store.s(user, "id");
        String qdtype = req.str("qdtype").trim();
        if (!qdtype.equals("1") && !qdtype.equals("2")) {
            return Resp.fail("请选择支付方式");
        }
        JsonObject order = null;
        String code = req.str("ordercode").trim();
        if (!code.isEmpty()) {
            order = s.findBy("orders", "ordercode", code);
            if (order == null || !Store.s(order, "userId").equals(me)) {
                return Resp.fail("订单不存在");
            }
            if (!Store.s(order, "orderStatus").equals(UNPAID)) {
                return Resp.fail("订单已取消，不能支付");
            }
        } else {
            String goodsid = req.str("goodsid").trim();
            JsonObject g = s.find("products", goodsid);
            JsonObject plan = g == null ? s.find(MEMBER_PLANS, goodsid) : null;
            if (g == null && plan == null) {
                return Resp.fail("商品不存在");
            }
            order = new JsonObject();
            order.addProperty("userId", me);
            order.addProperty("ordercode", "DD" + System.currentTimeMillis() + s.newId());
            order.addProperty("goodsid", goodsid);
            order.addProperty("spid", goodsid);
            if (g != null) {
                JsonObject p = s.find("providers", Store.s(g, "fwsid"));
                order.addProperty("kind", "product");
                order.addProperty("fwsId", Store.s(g, "fwsid"));
                order.addProperty("goodsname", Store.s(g, "goodsname"));
                order.addProperty("fwname", Store.s(p, "fwsname"));
                order.addProperty("shopfile", Store.s(g, "photo"));
                order.addProperty("yfamount", Store.s(g, "yPrice"));
                order.addProperty("zfAmount", Store.s(g, "yPrice"));
                order.addProperty("famount", Store.s(g, "famount"));
            } else {
                String name = Store.s(plan, "hyname");
                order.addProperty("kind", "member");
                order.addProperty("fwsId", "");
                order.addProperty("goodsname", name.isEmpty() ? Store.s(plan, "goodsname") : name);
                order.addProperty("fwname", Store.s(plan, "fwname"));
                order.addProperty("shopfile", Store.s(plan, "photo"));
                order.addProperty("yfamount", Store.s(plan, "yPrice"));
                order.addProperty("zfAmount", Store.s(plan, "yPrice"));
                order.addProperty("famount", Store.s(plan, "famount"));
            }
            order.addProperty("num", req.str("num").trim().isEmpty() ? "1" : req.str("num").trim());
            order.addProperty("remarks", req.str("remarks"));
            order.addProperty("orderStatus", UNPAID);
            order.addProperty("zfStatus", "0");
            order.addProperty("createDate", Store.now());
            s.insert("orders", order);
        }
        order.addProperty("qdtype", qdtype);
        order.addProperty("qxtype", req.str("qxtype").trim());
        String orderId = Store.s(order, "id");
        String ordercode = Store.s(order, "ordercode");
        Resp out = Resp.ok("订单已创建，待支付").add("orderId", orderId).add("ordercode", ordercode);
        if (qdtype.equals("1")) {
            JsonObject pay = new JsonObject();
            pay.addProperty("ret_code", "0000");
            pay.addProperty("ret_msg", "下单成功");
            pay.addProperty("mer_id", "standin-mer");
            pay.addProperty("mer_date", Store.today().replace("-", ""));
            pay.addProperty("order_id", ordercode);
            pay.addProperty("trade_no", ordercode);
            pay.addProperty("time_stamp", String.valueOf(System.currentTimeMillis()));
            pay.addProperty("app_id", "standin-miniapp");
            pay.addProperty("user", "standin-gh");
            pay.addProperty("path", "pages/pay/index?order=" + ordercode);
            pay.addProperty("pay_sign", "");
            out.add("apppay", pay);
        }
        // The payment page of the order, for either channel: Chanpin3Activity and Fragment_huiyuan1
        // open it for Alipay; Chanpin_PayFailedActivity's pay again opens it for both channels.
        out.add("url", "https://pay.invalid/cashier?qdtype=" + qdtype + "&order=" + ordercode);
        return out;
    }

    /** {token, id}: list = the user's order {id, ordercode, qdtype, remarks, fwname, goodsname, yfamount, zfAmount, ...}. */
    private static Object orderDetail(Request req) {
        JsonObject user = req.requireUser();
        JsonObject o = ownOrder(req.store(), Store.s(user, "id"), req.str("id").trim());
        if (o == null) {
            return Resp.fail("订单不存在");
        }
        return Resp.ok().add("list", orderRow(o));
    }

    /** {token, orderId}: cancels the user's unpaid order (orderStatus "6"). */
    private static Object delorder(Request req) {
        JsonObject user = req.requireUser();
        JsonObject o = ownOrder(req.store(), Store.s(user, "id"), req.str("orderId").trim());
        if (o == null) {
            return Resp.fail("订单不存在");
        }
        if (!Store.s(o, "orderStatus").equals(UNPAID)) {
            return Resp.fail("只能取消待支付的订单");
        }
        o.addProperty("orderStatus", CANCELLED);
        return Resp.ok("订单已取消");
    }

    /** Header token, body {psign: AES of {"pageNo","pageSize"}}: list {list [the user's orders, newest first], count}. */
    private static Object orderList(Request req) throws Exception {
        JsonObject user = req.requireUser();
        String psign = req.str("psign").trim();
        if (psign.isEmpty()) {
            return Resp.fail("参数错误");
        }
        JsonObject paging = JsonParser.parseString(Store.decryptPsign(psign)).getAsJsonObject();
        String me = Store.s(user, "id");
        List<JsonObject> mine = req.store().where("orders", o -> Store.s(o, "userId").equals(me));
        JsonArray all = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            all.add(orderRow(mine.get(i)));
        }
        JsonObject list = new JsonObject();
        list.add("list", Store.page(all, Store.s(paging, "pageNo"), Store.s(paging, "pageSize")));
        list.addProperty("count", String.valueOf(all.size()));
        return Resp.ok().add("list", list);
    }

    // ---- helpers ----

    private static JsonObject ownOrder(Store s, String userId, String id) {
        JsonObject o = s.find("orders", id);
        return o != null && Store.s(o, "userId").equals(userId) ? o : null;
    }

    private static JsonObject orderRow(JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[] {"id", "ordercode", "goodsid", "spid", "fwsId", "goodsname", "fwname",
                "shopfile", "yfamount", "zfAmount", "famount", "num", "remarks", "qdtype", "orderStatus",
                "zfStatus", "createDate"}) {
            v.addProperty(k, Store.s(o, k));
        }
        v.addProperty("photo", Store.s(o, "shopfile"));
        return v;
    }

    private static boolean onSale(JsonObject g) {
        return !Store.s(g, "sjzt").equals("0");
    }

    private static String intro(Store s, String categoryId) {
        return Store.s(s.find("categoryIntros", categoryId), "content");
    }

    /** A product as the lists and the detail show it (ChanPinFirstFenlei_ItemBean / ZuireBeanItem1 names). */
    private static JsonObject productRow(Store s, JsonObject g) {
        JsonObject v = new JsonObject();
        for (String k : new String[] {"id", "goodsname", "goodsjj", "photo", "yPrice", "sPrice", "fwsid", "typeid", "sjzt"}) {
            v.addProperty(k, Store.s(g, k));
        }
        v.addProperty("fwsId", Store.s(g, "fwsid"));
        v.addProperty("fwname", Store.s(s.find("providers", Store.s(g, "fwsid")), "fwsname"));
        v.addProperty("typename", Store.s(s.find("categories", Store.s(g, "typeid")), "name"));
        return v;
    }
}
