/*
 * Robolectric tests for the product and order screens, logged in as user "2". They cover
 * categories, product detail with collecting and chat, following a provider, ordering with a pay
 * channel, paying again, cancelling, the order list, and the refusals these flows rest on. Most
 * order tests go through confirmOrder, which opens a product's detail and taps buy; the test then
 * ticks a pay channel checkbox, taps pay, answers the confirmation dialog, and checks the store's
 * orders table. When a flow leaves for payment, the test pauses and resumes the screen and
 * advances the main looper by one second, so the screen shows its return dialog.
 */
package com.bridarel.dandelions.shop;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.dialogButton;
import static com.bridarel.dandelions.support.TestSupport.findView;
import static com.bridarel.dandelions.support.TestSupport.follow;
import static com.bridarel.dandelions.support.TestSupport.followController;
import static com.bridarel.dandelions.support.TestSupport.latestToast;
import static com.bridarel.dandelions.support.TestSupport.row;
import static com.bridarel.dandelions.support.TestSupport.shownConfirmationDialog;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.startController;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin1Activity;
import com.bridarel.dandelions.activity.chanpin.Chanpin2Activity;
import com.bridarel.dandelions.activity.chanpin.Chanpin2_1Activity;
import com.bridarel.dandelions.activity.chanpin.Chanpin3Activity;
import com.bridarel.dandelions.activity.chanpin.ChanpinActivity;
import com.bridarel.dandelions.activity.chanpin.Chanpin_PayFailedActivity;
import com.bridarel.dandelions.activity.chanpin.Chanpin_PaySuccessActivity;
import com.bridarel.dandelions.activity.wd.Wd_DingDanActivity;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import cn.udesk.activity.UdeskChatActivity;

/** Products and orders, jobs F1-F6, and the refusals they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Kept from setUp for checks on marks, points and orders.
     */
    private Store store;

    @Before
    public void setUp() {
        // The store comes from the backend started here, and the login makes user 2 the owner of
        // every order these tests make.
        store = TestSupport.startBackend().store();
        TestSupport.loginAs("2");
    }

    // F1: the home page's product tile opens the categories; a category shows its intro and the
    // products on sale.
    @Test
    public void categoriesOpenTheirProducts() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.shouye_chanpin_re1);
        ChanpinActivity cats = follow(main, ChanpinActivity.class);
        AdapterView<?> list = cats.findViewById(R.id.chanpin_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("管理咨询", rowText(list, 0, R.id.chanpin_first_tx1));

        list.performItemClick(null, 0, 0);
        Chanpin1Activity products = follow(cats, Chanpin1Activity.class);
        // The product list takes the category's name as its title.
        assertEquals("管理咨询", text(products, R.id.title_name));
        assertTrue(text(products, R.id.cp_all_content).startsWith("企业战略"));
        AdapterView<?> rows = products.findViewById(R.id.chanpin1_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("企业战略诊断", rowText(rows, 0, R.id.cp_name));
    }

    // F2: a category of the home page's product strip, then a product's detail; collect it and the
    // count follows; the float ball opens the chat.
    @Test
    public void productDetailCollectsAndOpensChat() {
        MainActivity main = start(MainActivity.class, null);
        ((AdapterView<?>) main.findViewById(R.id.my_horiList)).performItemClick(null, 0, 0);
        Chanpin1Activity products = follow(main, Chanpin1Activity.class);
        ((AdapterView<?>) products.findViewById(R.id.chanpin1_list)).performItemClick(null, 0, 0);
        // The first product is sp1, the id the collect marks below use.
        Chanpin2Activity d = follow(products, Chanpin2Activity.class);
        assertEquals("企业战略诊断", text(d, R.id.cp_detail_gname1));
        assertEquals("￥2980.00", text(d, R.id.cp_detail_yPrice2));
        assertEquals("服务商-明德管理咨询有限公司", text(d, R.id.cp_detail_fwname4));
        assertEquals("0", text(d, R.id.cp_detail_scNum6));
        // The web view's last data load holds the description, wrapped with a max-width:100%
        // style.
        String page = shadowOf((WebView) d.findViewById(R.id.form_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("服务内容") && page.contains("max-width:100%"));

        // Collecting is a toggle: the first tap adds the mark and sets the count to 1, and the
        // second tap removes both.
        click(d, R.id.re_cp_sc);
        assertTrue(store.hasMark("2", "sp1", "1", "8"));
        assertEquals("1", text(d, R.id.cp_detail_scNum6));
        click(d, R.id.re_cp_sc);
        assertFalse(store.hasMark("2", "sp1", "1", "8"));
        assertEquals("0", text(d, R.id.cp_detail_scNum6));

        // The float ball is found only by its content description, searching the whole window.
        View ball = findByDescription(d.getWindow().getDecorView(), "悬浮球");
        assertNotNull(ball);
        ball.performClick();
        // The chat start is recorded on the application's shadow, not on the activity's.
        assertEquals(UdeskChatActivity.class.getName(),
                shadowOf(d.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // F3: the provider page with its products; follow (points) and unfollow after confirming.
    @Test
    public void providerPageFollowAndUnfollow() {
        Chanpin2Activity d = detail("sp1");
        click(d, R.id.chanp_fuwushang);
        Chanpin2_1Activity p = follow(d, Chanpin2_1Activity.class);
        assertEquals("明德管理咨询有限公司", text(p, R.id.fuwshang_name1));
        assertEquals("周经理", text(p, R.id.fuwshang_namesec5));
        assertEquals(2, ((AdapterView<?>) p.findViewById(R.id.fuwushang_listview)).getAdapter().getCount());
        assertEquals("+ 关注", text(p, R.id.fuwshang_guanzhu3));

        click(p, R.id.fuwshang_guanzhu3);
        // Following marks provider fws1 for user 2 and awards points, leaving a total of 52.
        assertTrue(store.hasMark("2", "fws1", "2", "7"));
        assertEquals("已关注", text(p, R.id.fuwshang_guanzhu3));
        assertEquals(52, store.points(store.user("2")));

        // Unfollowing asks first; only the positive button removes the mark.
        click(p, R.id.fuwshang_guanzhu3);
        dialogButton(R.id.dialog_positive);
        assertFalse(store.hasMark("2", "fws1", "2", "7"));
        assertEquals("+ 关注", text(p, R.id.fuwshang_guanzhu3));
    }

    // F4: order with WeChat: an unpaid order is made, the payment stand-in answers unpaid, and the
    // "payment confirmation" leads to my orders, where the order still waits for payment.
    @Test
    public void orderWithWechatStaysUnpaid() {
        ActivityController<Chanpin3Activity> c = confirmOrder("sp3");
        Chanpin3Activity buy = c.get();
        assertEquals("ISO9001 内审员培训", text(buy, R.id.chuangjian_dingdan_spName2));
        ((CheckBox) buy.findViewById(R.id.pay_checkbox1)).setChecked(true);
        click(buy, R.id.sure_pay_now);
        // Confirming the dialog makes the order, with status "0", before any payment answer
        // arrives.
        dialogButton(R.id.dialog_positive);

        JsonObject order = onlyOrder();
        assertEquals("1", Store.s(order, "qdtype"));
        assertEquals("0", Store.s(order, "orderStatus"));
        // The toast is matched on its prefix only.
        assertTrue(latestToast().startsWith("9999"));

        // Pause then resume, as when the user comes back from payment; the one-second idle lets
        // the screen show its confirmation dialog.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialogButton(R.id.dialog_positive);
        Wd_DingDanActivity orders = follow(buy, Wd_DingDanActivity.class);
        AdapterView<?> rows = orders.findViewById(R.id.wd_dingdan_listview);
        assertEquals("待支付", rowText(rows, 0, R.id.dingdan_listitem_5));
        // The list shows the order as 待支付, and the store still holds its status as "0".
        assertEquals("0", Store.s(onlyOrder(), "orderStatus"));
    }

    // F4/F5: cancelling at the confirmation leaves an unpaid WeChat order; its page shows it, pays
    // again (the same order: the payment page, then the WeChat payment confirmation), and cancels
    // it; the result page closes the product screens.
    @Test
    public void unpaidOrderPaysAgainAndCancels() {
        ActivityController<Chanpin3Activity> c = confirmOrder("sp1");
        Chanpin3Activity buy = c.get();
        ((CheckBox) buy.findViewById(R.id.pay_checkbox1)).setChecked(true);
        click(buy, R.id.sure_pay_now);
        // Declining at the confirmation leaves the order unpaid and starts the unpaid-order page.
        dialogButton(R.id.dialog_negative);
        // The page is launched through a controller so that it can be paused and resumed below.
        ActivityController<Chanpin_PayFailedActivity> u = startController(
                Chanpin_PayFailedActivity.class, shadowOf(buy).getNextStartedActivity());
        Chanpin_PayFailedActivity unpaid = u.get();
        assertEquals("企业战略诊断", text(unpaid, R.id.dingdan_detail_name2));
        assertEquals("￥2980.00", text(unpaid, R.id.dingdan_detail_price5));

        click(unpaid, R.id.tv_good_detail_buy);
        // Paying again starts an intent with the alipays scheme but makes no second order.
        assertEquals("alipays", shadowOf(unpaid).getNextStartedActivity().getData().getScheme());
        assertEquals(1, store.all("orders").size());
        u.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On return the dialog asks about the WeChat payment; declining leaves the order as it is.
        assertTrue(((TextView) shownConfirmationDialog().findViewById(R.id.dialog_message)).getText().toString().contains("微信"));
        dialogButton(R.id.dialog_negative);

        click(unpaid, R.id.quit_dingdan);
        dialogButton(R.id.dialog_positive);
        // Cancelling sets the order's status to "6" and opens the result page.
        assertEquals("6", Store.s(onlyOrder(), "orderStatus"));
        Chanpin_PaySuccessActivity result = follow(unpaid, Chanpin_PaySuccessActivity.class);
        assertEquals("订单已取消", text(result, R.id.pay_result));
        click(result, R.id.img_btn_back);
        // Back on the result page closes both the unpaid page and the confirm screen.
        assertTrue(unpaid.isFinishing());
        assertTrue(buy.isFinishing());
    }

    // F6 and a checked branch: my page's orders list the user's orders by status; a cancelled
    // order shows as cancelled, and a row opens that order.
    @Test
    public void myOrdersShowACancelledOrderAsCancelled() {
        // sp2's order is left unpaid and then cancelled before the order list is opened.
        Chanpin_PayFailedActivity unpaid = cancelAtConfirmation("sp2");
        click(unpaid, R.id.quit_dingdan);
        dialogButton(R.id.dialog_positive);

        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.main_tab_wd);
        click(main, R.id.frg_my_wddd6);
        Wd_DingDanActivity orders = follow(main, Wd_DingDanActivity.class);
        AdapterView<?> rows = orders.findViewById(R.id.wd_dingdan_listview);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("流程优化咨询", rowText(rows, 0, R.id.dingdan_listitem_1));
        assertEquals("取消订单", rowText(rows, 0, R.id.dingdan_listitem_5));
        // The list uses the ¥ sign, unlike the ￥ that the product detail shows.
        assertEquals("¥5800.00", rowText(rows, 0, R.id.dingdan_listitem_4));

        // A fresh row view from the adapter is enough here: the click listener on its
        // dingdan_item_lin opens that order.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.dingdan_item_lin).performClick();
        Chanpin_PayFailedActivity again = follow(orders, Chanpin_PayFailedActivity.class);
        assertEquals("流程优化咨询", text(again, R.id.dingdan_detail_name2));
    }

    // Checked branch: without a pay channel the order is refused and nothing is made.
    @Test
    public void noPayChannelIsRefused() {
        Chanpin3Activity buy = confirmOrder("sp1").get();
        click(buy, R.id.sure_pay_now);
        assertEquals("请选择一种支付方式", latestToast());
        // When no channel is chosen, no confirmation dialog is shown.
        assertEquals(null, shownConfirmationDialog());
        assertTrue(store.all("orders").isEmpty());
    }

    // Checked branch: with no session (an empty token) the server refuses my orders with its
    // message, and nothing is listed.
    @Test
    public void myOrdersWithoutASessionAreRefused() {
        // Clearing my_msi with commit removes the saved session synchronously, before the orders
        // screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_msi", Context.MODE_PRIVATE).edit().clear().commit();
        Wd_DingDanActivity orders = start(Wd_DingDanActivity.class, null);
        assertEquals("请先登录", latestToast());
        // After the refusal, the list holds no rows.
        assertEquals(0, ((AdapterView<?>) orders.findViewById(R.id.wd_dingdan_listview)).getCount());
    }

    // ---- helpers ----

    private Chanpin_PayFailedActivity cancelAtConfirmation(String productId) {
        // Ticks pay_checkbox2 and declines at the confirmation, leaving an unpaid order.
        Chanpin3Activity buy = confirmOrder(productId).get();
        ((CheckBox) buy.findViewById(R.id.pay_checkbox2)).setChecked(true);
        click(buy, R.id.sure_pay_now);
        dialogButton(R.id.dialog_negative);
        Chanpin_PayFailedActivity unpaid = follow(buy, Chanpin_PayFailedActivity.class);
        // Besides the unpaid page, the confirm screen starts an intent with the alipays scheme.
        assertEquals("alipays", shadowOf(buy).getNextStartedActivity().getData().getScheme());
        return unpaid;
    }

    /** The product's detail, then "buy": the confirm-order screen. */
    private ActivityController<Chanpin3Activity> confirmOrder(String productId) {
        Chanpin2Activity d = detail(productId);
        click(d, R.id.cp_detail_buy);
        // followController returns the controller, so callers can pause and resume the confirm
        // screen.
        return followController(d, Chanpin3Activity.class);
    }

    private Chanpin2Activity detail(String productId) {
        // Opens the detail straight from the product id extra, without the category screens.
        return start(Chanpin2Activity.class, new Intent().putExtra("cp_detail_id", productId));
    }

    private JsonObject onlyOrder() {
        List<JsonObject> orders = store.all("orders");
        // Fails unless the store holds exactly one order, so a test that uses it makes at most
        // one.
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    private static String rowText(AdapterView<?> list, int position, int id) {
        return text(row(list, position), id);
    }

    private static View findByDescription(View v, String description) {
        // A view with no description is compared as an empty string, so it never matches a
        // non-empty description.
        return findView(v, x -> description.contentEquals(x.getContentDescription() == null ? "" : x.getContentDescription()));
    }
}
