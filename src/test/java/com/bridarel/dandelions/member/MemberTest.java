/*
 * Covers membership purchase and point exchange, the card pack, daily sign-in and making up a
 * missed day, the points detail, the resources tab and income, all through the app's screens under
 * Robolectric. Each test logs in a seeded user and sometimes inserts or edits store rows first. It
 * then reaches a screen either directly or by taps from a main tab. Taps, confirm dialogs and
 * swipes drive the screen, and the test checks the shown text, toasts, dialogs, started screens
 * and the store rows the requests created or changed. The calendar helpers turn a date into a
 * cell, paging to the neighbouring month with a swipe when needed.
 */
package com.bridarel.dandelions.member;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.dialogButton;
import static com.bridarel.dandelions.support.TestSupport.findView;
import static com.bridarel.dandelions.support.TestSupport.follow;
import static com.bridarel.dandelions.support.TestSupport.latestPopup;
import static com.bridarel.dandelions.support.TestSupport.latestToast;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin_PayFailedActivity;
import com.bridarel.dandelions.activity.huiyuan.Duihuan_ListActivity;
import com.bridarel.dandelions.activity.huiyuan.GouMai_ListActivity;
import com.bridarel.dandelions.activity.huiyuan.HuiyuanActivity;
import com.bridarel.dandelions.activity.huiyuan.KabaoActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.activity.qiandao.JiFenDetailActivity;
import com.bridarel.dandelions.activity.qiandao.QianDaoActivity;
import com.bridarel.dandelions.activity.wd.Wd_Shouyi_Activity;
import com.bridarel.dandelions.rili.CalendarDateView;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** Membership, card pack, sign-in, points, resources tab and income (jobs G1-G8) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Store of the stub backend, used both to seed data and to check what the screens wrote.
     */
    private Store store;

    @Before
    public void setUp() {
        // Runs before every test, so each test has a running backend whose store it can seed or
        // read.
        store = TestSupport.startBackend().store();
    }

    // ---- helpers ----

    private static <T extends Activity> T open(Class<T> type) {
        // The intent is built on the application context and names the class, so no extras are
        // passed.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen a tile of a main tab opens, reached from the main screen by taps. */
    private static <T extends Activity> T fromTab(int tab, int tile, Class<T> expected) {
        // The main screen comes from open, so the caller must log in first.
        MainActivity m = open(MainActivity.class);
        // Both taps search the whole window, so the tile is found inside whichever tab the first
        // tap showed.
        click(m.getWindow().getDecorView(), tab);
        click(m.getWindow().getDecorView(), tile);
        // The screen the tile started is handed to follow together with the class it is expected
        // to be.
        return follow(m, expected);
    }

    /** Row i of a list as its adapter draws it. */
    private static View row(View root, int listId, int i) {
        ListView list = root.findViewById(listId);
        // getView with a null convertView builds a fresh row from the adapter's current data, so a
        // row fetched after a change shows the new values and carries the adapter's listeners.
        return list.getAdapter().getView(i, null, list);
    }

    private static int rows(View root, int listId) {
        ListAdapter a = ((ListView) root.findViewById(listId)).getAdapter();
        return a.getCount();
    }

    private List<JsonObject> mine(String collection, String userId) {
        // Filters a collection on its string field "userId"; with an empty result the caller's
        // size checks give 0.
        return store.where(collection, o -> Store.s(o, "userId").equals(userId));
    }

    /** The calendar cell of a date ("M.d"), paging the calendar with a swipe when it is another month. */
    private static View cell(Activity a, Calendar day) {
        CalendarDateView cal = a.findViewById(R.id.calendarDateView);
        Calendar now = Calendar.getInstance();
        // The months between the two dates: year difference × 12 plus month difference. With the
        // day in January of next year and now in December, this is 12 + 0 − 11 = 1.
        int delta = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        if (delta != 0) {
            // Only one swipe is made, so only the neighbouring month is reachable: a positive
            // delta swipes left (−300) to page forward, a negative one right. The callers pass
            // yesterday or tomorrow, which are never more than a month away.
            swipe(cal, delta > 0 ? -300 : 300);
        }
        // Calendar.MONTH counts from 0, hence the + 1: the 5th of March gives the label "3.5".
        String label = (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH);
        View found = find(cal, label);
        // The label goes into the failure message, so a missing cell names the date it looked for.
        assertNotNull("no cell " + label, found);
        return found;
    }

    private static void swipe(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        // The finger moves sideways by dx in 10 ms at a fixed y of 100, so the move is a
        // horizontal swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + dx, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + dx, 100, 0));
        // Pending work is let finish so the next month is drawn before cells are searched.
        TestSupport.settle();
    }

    /** The calendar cell whose date label (R.id.text) reads label. */
    private static View find(View v, String label) {
        return findView(v, g -> {
            // Only a ViewGroup can be a cell, since the date label sits inside one.
            if (!(g instanceof ViewGroup)) {
                return false;
            }
            TextView t = g.findViewById(R.id.text);
            // findViewById also searches deeper descendants, so every ancestor of a cell would
            // match; requiring the label's direct parent to be g picks the cell itself.
            return t != null && t.getParent() == g && label.contentEquals(t.getText());
        });
    }

    private static Calendar dayFromToday(int n) {
        Calendar c = Calendar.getInstance();
        // add carries over month and year ends, so −1 on the 1st gives the last day of the
        // previous month.
        c.add(Calendar.DAY_OF_MONTH, n);
        return c;
    }

    private static String ymd(Calendar c) {
        // Formats as yyyy-MM-dd in the default time zone, the form compared with the stored
        // signDate values.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    // ---- G1-G8 ----

    @Test
    public void g1_buyingMembershipMakesAnUnpaidOrderThatThePayStandInLeavesUnpaid() {
        TestSupport.loginAs("1");
        HuiyuanActivity a = fromTab(R.id.main_tab_wd, R.id.deal_with_huiyuan, HuiyuanActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals("青铜会员", text(root, R.id.hy_buy_name1));
        // The first tier is chosen at first, with its price shown.
        assertEquals("¥30.00", text(root, R.id.chuangjian_huiyuan_price11));

        click(root, R.id.re_2_hy);
        // Choosing the second tier changes the price shown.
        assertEquals("¥80.00", text(root, R.id.chuangjian_huiyuan_price11));
        click(root, R.id.sure_pay_now);
        // Paying is refused until the agreement box is ticked.
        assertEquals("请先同意会员服务协议", latestToast());

        ((CheckBox) root.findViewById(R.id.login00_checkbox1X1)).setChecked(true);
        click(root, R.id.pay_checkbox1);
        click(root, R.id.sure_pay_now);
        // Confirming the dialog sends the order.
        dialogButton(R.id.dialog_positive);

        List<JsonObject> orders = mine("orders", "1");
        assertEquals(1, orders.size());
        // The order is for the second tier, hy2, with zfStatus "0".
        assertEquals("hy2", Store.s(orders.get(0), "goodsid"));
        assertEquals("0", Store.s(orders.get(0), "zfStatus"));
        // Only the start of the toast is checked.
        assertTrue(latestToast().startsWith("9999"));

        // The same payment is started again, this time cancelled in the dialog.
        click(root, R.id.sure_pay_now); // cancelling still makes the order and shows it unpaid
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
        // Pending work is let finish so the unpaid screen has been started before follow runs.
        TestSupport.settle();
        Activity unpaid = follow(a, Chanpin_PayFailedActivity.class);
        assertEquals("白银会员", text(unpaid.getWindow().getDecorView(), R.id.dingdan_detail_name2));
        assertEquals(2, mine("orders", "1").size());
        click(unpaid.getWindow().getDecorView(), R.id.tv_good_detail_buy); // pay again: the same order
        assertNotNull(shadowOf(unpaid).getNextStartedActivity().getData());
        // Paying from the unpaid screen starts an intent with data and creates no new order; the
        // count stays at 2.
        assertEquals(2, mine("orders", "1").size());
    }

    @Test
    public void g2_exchangingPointsForCardsFillsTheCardPack() {
        TestSupport.loginAs("4");
        HuiyuanActivity a = open(HuiyuanActivity.class);
        View root = a.getWindow().getDecorView();
        click(root, R.id.huiyuan2);
        // User 4 starts with 500 points, and the first card costs 100.
        assertEquals("500", text(root, R.id.huiyuan_jifen_all_edu));
        assertEquals("所需100", text(root, R.id.hy_duihuan_price1));

        click(root, R.id.item5);
        // item5 raises the quantity from 1 to 2, so the total becomes 2 × 100 = 200.
        assertEquals("2", text(root, R.id.item3));
        assertEquals("200", text(root, R.id.chuangjian_huiyuan_price11_duihuan));
        click(root, R.id.sure_pay_now_duihuan);
        dialogButton(R.id.dialog_positive);

        // 500 − 200 = 300 points are left after the exchange.
        assertEquals(300, store.points(store.user("4")));
        List<JsonObject> cards = mine("hycards", "4");
        assertEquals(2, cards.size());
        // Each new card is stored with type "0"; activation (g3) changes it to "1".
        assertEquals("0", Store.s(cards.get(0), "type"));
        KabaoActivity pack = follow(a, KabaoActivity.class);
        assertEquals(2, rows(pack.getWindow().getDecorView(), R.id.kabao1_listview1));
    }

    // Back on the screen the chosen tier keeps its price, the one that is charged; a recreated
    // screen holds each tab once.
    @Test
    public void theChosenTierKeepsItsPriceAndTheTabsStayOneEachOnReturn() {
        TestSupport.loginAs("4");
        // A controller is used so the lifecycle can be paused, resumed and recreated by the test.
        ActivityController<HuiyuanActivity> c = TestSupport.startController(HuiyuanActivity.class, null);
        View root = c.get().getWindow().getDecorView();
        click(root, R.id.huiyuan2);
        click(root, R.id.re_2_duihuan);
        c.pause().resume();
        TestSupport.settle();
        // After pause and resume the second exchange tier still shows its price, 300, with
        // quantity 1.
        assertEquals("300", text(root, R.id.chuangjian_huiyuan_price11_duihuan));
        assertEquals("1", text(root, R.id.item3));

        c.recreate();
        TestSupport.settle();
        // Recreating the screen must leave two fragments, not a second copy of each tab.
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void exchangeBeyondTheBalanceIsRefused() {
        TestSupport.loginAs("2"); // 50 points, a bronze card costs 100
        HuiyuanActivity a = open(HuiyuanActivity.class);
        View root = a.getWindow().getDecorView();
        click(root, R.id.huiyuan2);

        // A quantity of 2 would cost 200 of the 50 points, so the raise is refused with a toast
        // and the quantity stays 1.
        click(root, R.id.item5);
        assertEquals("超出总积分数量", latestToast());
        assertEquals("1", text(root, R.id.item3));
        click(root, R.id.sure_pay_now_duihuan);
        // Even one card (100) exceeds 50 points, so confirming is refused as well.
        dialogButton(R.id.dialog_positive);

        assertEquals("积分不足，无法兑换", latestToast());
        assertEquals(50, store.points(store.user("2")));
        assertTrue(mine("hycards", "2").isEmpty());
        // Nothing is written and no screen is started after the refusal.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void g3_activatingACardStartsItsDays() {
        TestSupport.loginAs("1");
        KabaoActivity a = fromTab(R.id.main_tab_wd, R.id.frg_my_shensu9, KabaoActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals("青铜会员0天", text(root, R.id.qingtong_time1));
        assertEquals(2, rows(root, R.id.kabao1_listview1));

        // The 待激活 tab lists the one pending card; activated, it leaves the list.
        click(root, R.id.huiyuan3);
        // Only the one pending card is listed on this tab.
        assertEquals(1, rows(root, R.id.kabao3_listview));
        View pending = row(root, R.id.kabao3_listview, 0);
        assertEquals("青铜会员", text(pending, R.id.kabao_jihuo_tx));
        pending.findViewById(R.id.kabao_jihuo_button).performClick();
        dialogButton(R.id.dialog_positive);

        // Activation changes card2's type from "0" to "1".
        assertEquals("1", Store.s(store.find("hycards", "card2"), "type"));
        // The bronze days shown go from 0 to 30.
        assertEquals("青铜会员30天", text(root, R.id.qingtong_time1));
        assertEquals("激活成功", latestToast());
        // The activated card leaves the pending list, which ends empty.
        assertEquals(0, rows(root, R.id.kabao3_listview));
    }

    @Test
    public void g4_purchaseAndExchangeRecordsOpenFromTheTitleMenu() {
        TestSupport.loginAs("1");
        HuiyuanActivity a = open(HuiyuanActivity.class);
        click(a.getWindow().getDecorView(), R.id.title_img_duihuan_hy);
        // The title icon opens a popup menu; its entries are searched inside the popup's content
        // view.
        PopupWindow menu = latestPopup();
        click(menu.getContentView(), R.id.goumai_jilu);
        View bought = follow(a, GouMai_ListActivity.class).getWindow().getDecorView();
        View r = row(bought, R.id.goumai_listview, 0);
        assertEquals(1, rows(bought, R.id.goumai_listview));
        assertEquals("黄金会员365天", text(r, R.id.goumai_days_name));
        assertEquals("¥298.00", text(r, R.id.goumai_jine));

        // The menu is opened again for the second entry.
        click(a.getWindow().getDecorView(), R.id.title_img_duihuan_hy);
        click(latestPopup().getContentView(), R.id.duihuan_jilu);
        View exchanged = follow(a, Duihuan_ListActivity.class).getWindow().getDecorView();
        assertEquals(1, rows(exchanged, R.id.duihuan_listview));
        assertEquals("消耗额度: 100", text(row(exchanged, R.id.duihuan_listview, 0), R.id.duihuan_jine));
    }

    @Test
    public void g5_signInOnOpeningThenMakeUpAPastDayWithACard() {
        TestSupport.loginAs("1");
        QianDaoActivity a = fromTab(R.id.main_tab_fx, R.id.qiandao_lin, QianDaoActivity.class);
        View root = a.getWindow().getDecorView();
        // The sign-in already happened when the screen opened, so these values include it.
        assertEquals("我的积分 205", text(root, R.id.my_integral));
        assertEquals("补签卡 2 张", text(root, R.id.qd_buqian));
        assertEquals("已经连续签到 1 天", text(root, R.id.qd_lianxuNum));
        // DAY_OF_WEEK − SUNDAY runs from 0 on Sunday to 6 on Saturday; on a Wednesday it is 4 − 1
        // = 3, which selects qd_tx_top4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int[] tops = {R.id.qd_tx_top1, R.id.qd_tx_top2, R.id.qd_tx_top3, R.id.qd_tx_top4, R.id.qd_tx_top5, R.id.qd_tx_top6, R.id.qd_tx_top7};
        assertEquals("√", text(root, tops[today]));

        click(root, R.id.turn_down);
        // The calendar is shown only after turn_down is tapped.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rili_view2).getVisibility());
        Calendar yesterday = dayFromToday(-1);
        cell(a, yesterday).performClick();
        // Pending work is let finish after the tap so the confirm dialog exists before its button
        // is pressed.
        TestSupport.settle();
        dialogButton(R.id.dialog_positive);

        // The made-up day adds a second sign-in beside today's.
        assertEquals(2, mine("signins", "1").size());
        assertTrue(store.where("signins", o -> Store.s(o, "signDate").equals(ymd(yesterday))).size() == 1);
        // Of the 2 cards shown at first, making up the day leaves "1".
        assertEquals("1", Store.s(store.findBy("signcards", "userId", "1"), "num"));
        assertEquals("已经连续签到 2 天", text(root, R.id.qd_lianxuNum));
        // The cell is looked up again because the calendar redraws after the make-up.
        assertEquals("√", text(cell(a, yesterday), R.id.chinaTextx));
    }

    @Test
    public void signingInTwiceTheSameDayIsRefused() {
        TestSupport.loginAs("2");
        // The first open signs user 2 in; the finished screen is reopened to try a second sign-in
        // on the same day.
        open(QianDaoActivity.class).finish();
        QianDaoActivity again = open(QianDaoActivity.class);

        assertEquals("今天已经签到过了", latestToast());
        assertEquals(1, mine("signins", "2").size());
        // The repeat adds no points: the total stays 55 and the screen shows it.
        assertEquals(55, store.points(store.user("2")));
        assertEquals("我的积分 55", text(again.getWindow().getDecorView(), R.id.my_integral));
    }

    @Test
    public void aFutureDayCannotBeMadeUp() {
        TestSupport.loginAs("1");
        QianDaoActivity a = open(QianDaoActivity.class);
        click(a.getWindow().getDecorView(), R.id.turn_down);
        // The dialog current before the tap is kept; if the same one is still the latest
        // afterwards, the tap opened none.
        Dialog before = ShadowDialog.getLatestDialog();
        Calendar tomorrow = dayFromToday(1);

        cell(a, tomorrow).performClick();
        TestSupport.settle();

        // A future day is refused with a toast, with no dialog and no sign-in stored.
        assertEquals("不可提前补签", latestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertTrue(store.where("signins", o -> Store.s(o, "signDate").equals(ymd(tomorrow))).isEmpty());
    }

    @Test
    public void g6_pointsDetailShowsTheMonthAndAnotherMonthFromTheMenu() {
        TestSupport.loginAs("1");
        QianDaoActivity q = open(QianDaoActivity.class);
        click(q.getWindow().getDecorView(), R.id.title_jifen);
        View root = follow(q, JiFenDetailActivity.class).getWindow().getDecorView();
        // The first row of the current month is today's sign-in from opening the screen.
        View r = row(root, R.id.jifen_listview, 0);
        assertEquals("每日签到", text(r, R.id.jifen_detail_tx1));
        assertEquals("+5", text(r, R.id.jifen_detail_tx3));

        // The menu's months are of the current year: the two seed entries move to a month of it
        // other than today's, whose sign-in would add a row.
        String year = Store.today().substring(0, 4);
        // The month used is one other than today's: 03, or 04 when today is in March.
        String month = Store.today().substring(5, 7).equals("03") ? "04" : "03";
        // The two seed entries are moved to the 8th and 9th of the chosen month, so only they fall
        // in it.
        store.find(Store.INTEGRAL, "jf1").addProperty("createDate", year + "-" + month + "-08 09:12:00");
        store.find(Store.INTEGRAL, "jf2").addProperty("createDate", year + "-" + month + "-09 08:00:00");
        click(root, R.id.jifen_month);
        View menu = latestPopup().getContentView();
        View chosen = null;
        for (View v : menu.getTouchables()) {
            // parseInt drops the leading zero, so "03" becomes the menu label "3月".
            if (v instanceof TextView && (Integer.parseInt(month) + "月").contentEquals(((TextView) v).getText())) {
                chosen = v;
            }
        }
        // The loop keeps the last match; if no label matches, chosen is still null here.
        chosen.performClick();
        TestSupport.settle();
        assertEquals(2, rows(root, R.id.jifen_listview));
        // Two rows appear: the +5 entry first, then the post entry.
        assertEquals("+5", text(row(root, R.id.jifen_listview, 0), R.id.jifen_detail_tx3));
        assertEquals("发布帖子", text(row(root, R.id.jifen_listview, 1), R.id.jifen_detail_tx1));
    }

    @Test
    public void g7_resourcesTabListsWhatTheUserFollowsAndUnfollows() {
        TestSupport.loginAs("1"); // follows forum f2 (seed)
        JsonObject p = new JsonObject();
        p.addProperty("fwsname", "明远财税");
        p.addProperty("pic", "");
        String provider = Store.s(store.insert("providers", p), "id");
        // These two marks are added beside the seed's follow of forum f2, with the provider and
        // user 3 as targets.
        store.setMark("1", provider, "2", "7", true);
        store.setMark("1", "3", "2", "3", true);

        MainActivity m = open(MainActivity.class);
        View root = m.getWindow().getDecorView();
        click(root, R.id.main_tab_zy);
        // The expected row count is taken from the store, not a fixed number, so it holds for
        // whatever the seed follows.
        int followed = store.markedTargets("1", "2", "2").size();
        assertEquals(followed, rows(root, R.id.zy_luntan_listview));
        // The position of f2 in the store's list is used as its row, so the check depends on the
        // list showing targets in that same order.
        int at = store.markedTargets("1", "2", "2").indexOf("f2"); // followed in the seed
        View forum = row(root, R.id.zy_luntan_listview, at);
        assertEquals(Store.s(store.find("forums", "f2"), "title"), text(forum, R.id.ziyuan_tx1));
        ListView forums = root.findViewById(R.id.zy_luntan_listview);
        // The item click carries the forum id "f2" into the forum screen.
        forums.performItemClick(forum, at, 0);
        Intent open = nextStarted(m, LuntanActivity.class);
        assertEquals("f2", open.getStringExtra("luntan_detail_id"));

        // Unfollowing from the row removes the mark and one row.
        click(forum, R.id.ziyuan_tx4);
        assertTrue(!store.markedTargets("1", "2", "2").contains("f2"));
        assertEquals(followed - 1, rows(root, R.id.zy_luntan_listview));

        // The eyes tab lists the inserted provider, and the nose tab user 3 with an unfollow
        // button.
        click(root, R.id.eyes);
        assertEquals("明远财税", text(row(root, R.id.zy_fuwshang_listview, 0), R.id.ziyuan2_tx1));
        click(root, R.id.nose);
        assertEquals(Store.s(store.user("3"), "nickname"), text(row(root, R.id.zy_ren_listview, 0), R.id.ziyuan_item3_tx1));
        assertEquals("取消关注", text(row(root, R.id.zy_ren_listview, 0), R.id.ziyuan_item3_tx3));
    }

    @Test
    public void g8_incomeShowsThisMonthsEntries() {
        TestSupport.loginAs("4");
        JsonObject e = new JsonObject();
        e.addProperty("userId", "4");
        e.addProperty("title", "咨询服务收入");
        e.addProperty("zfAmount", "88.00");
        e.addProperty("createDate", Store.now());
        store.insert("incomes", e);
        // Counts user 4's incomes whose createDate starts with this month's "yyyy-MM", so the
        // seed's entries for this month are included too.
        int thisMonth = store.where("incomes", o -> Store.s(o, "userId").equals("4")
                && Store.s(o, "createDate").startsWith(Store.today().substring(0, 7))).size();

        MainActivity m = open(MainActivity.class);
        click(m.getWindow().getDecorView(), R.id.main_tab_wd);
        click(m.getWindow().getDecorView(), R.id.frg_my_wdsy1);
        View root = follow(m, Wd_Shouyi_Activity.class).getWindow().getDecorView();
        assertEquals("我的收益", text(root, R.id.title_name));
        assertEquals(thisMonth, rows(root, R.id.wd_shouyi_listview));
        // The entry inserted above is expected in the first row, shown as "+¥" before its amount.
        assertEquals("+¥88.00", text(row(root, R.id.wd_shouyi_listview, 0), R.id.shouyi_item_amount));
    }
}
