/*
 * Drives the home page, the discover tab's feeds and forum square, search, the topic page, and the
 * complaint and appeal screens under Robolectric against a stub backend. Each test logs a user in,
 * sometimes seeds or trims the backend's store first, then starts a screen and works it by taps
 * and typed text. It then checks what the views show, which screen each tap starts and with what
 * extras, and what the taps wrote to the store. The helpers at the end find the one shown copy of
 * a view whose id appears twice and fake a finger dragging a scroll view upwards.
 */
package com.bridarel.dandelions.home;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.latestToast;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.row;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.startController;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.SousuoActivity;
import com.bridarel.dandelions.activity.SuperWordActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.TousuActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.activity.shangxueyuan.KechengDetailActivity;
import com.bridarel.dandelions.activity.zixun.HuodongListActivity;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.util.WebCommonActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/** Jobs B1-B7: home page, discover feeds, forum square, search, topic page, complaint and appeal. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Store of the stub backend, kept so tests can change its data before a screen loads and read
     * back what the screen's requests wrote.
     */
    private Store store;

    @Before
    public void setUp() {
        // Runs before every test, so each test has a running backend before it logs in or starts a
        // screen.
        store = TestSupport.startBackend().store();
    }

    // ---- B1, B7: home page ----

    @Test
    public void homePageShowsTheIndexedContentAndItsTilesOpenTheirScreens() {
        MainActivity main = startMain("1");

        assertEquals("春季企业服务周开幕", text(main, R.id.shouye_zixun));
        assertEquals("品牌定位", text(main, R.id.shouye_kecheng_tx11));
        assertEquals("互联网产品增长", text(main, R.id.shouye_kecheng_tx21));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sy_img_read_or_not).getVisibility());
        // The horizontal list's adapter is counted rather than its child views.
        assertEquals(2, ((AdapterView<?>) main.findViewById(R.id.my_horiList)).getAdapter().getCount());
        ListView forums = main.findViewById(R.id.shouye_luntanlist);
        assertEquals(3, forums.getAdapter().getCount());
        View first = row(forums, 0);
        assertEquals("创业交流", text(first, R.id.shouye_tx1));

        // The item click goes through the list's own listener, so the forum id has to come from
        // the row's data.
        forums.performItemClick(first, 0, 0);
        Intent forum = nextStarted(main, LuntanActivity.class);
        assertEquals("f1", forum.getStringExtra("luntan_detail_id"));

        main.findViewById(R.id.shouye_huodong_re2).performClick();
        nextStarted(main, HuodongListActivity.class);

        main.findViewById(R.id.sy_kc1).performClick();
        Intent course = nextStarted(main, KechengDetailActivity.class);
        assertEquals("c8", course.getStringExtra("kechengId"));
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Opening the course must not post any notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // The banner holds several pictures, and only the first visible one is the page on screen,
        // so that is the one tapped.
        shownImage(main.findViewById(R.id.shouye_xbanner)).performClick();
        Intent banner = nextStarted(main, WebCommonActivity.class);
        assertEquals("https://www.example.com/spring-forum", banner.getStringExtra("url"));
    }

    // With no news and a single course the page still loads; the empty second card opens the
    // course screen without a course.
    @Test
    public void aHomePageWithoutNewsOrASecondCourseStillLoads() {
        // Every news item is removed and every course except c8, so the page loads with no news
        // and only one course.
        store.removeWhere("news", o -> true);
        store.removeWhere("courses", o -> !Store.s(o, "id").equals("c8"));
        MainActivity main = startMain("1");

        assertEquals("品牌定位", text(main, R.id.shouye_kecheng_tx11));
        main.findViewById(R.id.sy_kc2).performClick();
        // The second course card is still clickable with no course behind it, and the intent it
        // starts carries no course id.
        assertNull(nextStarted(main, KechengDetailActivity.class).getStringExtra("kechengId"));
    }

    @Test
    public void seeAllDiscussionsOpensTheForumSquareOfTheDiscoverTab() {
        MainActivity main = startMain("1");

        // The tap starts nothing new; the main screen switches to the discover tab with the forum
        // square showing.
        click(main, R.id.check_all_frg2);

        ListView square = main.findViewById(R.id.hot_listview_third);
        assertEquals(4, square.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_item3).getVisibility());
    }

    // ---- B2: discover feeds ----

    @Test
    public void hotFeedLikesAndCollectsAPostAndEarnsAPoint() {
        MainActivity main = startMain("1");
        click(main, R.id.main_tab_fx);

        ListView feed = main.findViewById(R.id.hot_listview_one);
        assertEquals(7, feed.getAdapter().getCount());
        View top = row(feed, 0);
        assertEquals("张明", text(top, R.id.hot_tx1));
        assertEquals("3", text(top, R.id.zuire_dianzan));

        click(top, R.id.tiezi_ln_dz);
        click(top, R.id.tiezi_ln_sc);

        assertTrue(store.hasMark("1", "p1", "0", "1"));
        assertTrue(store.hasMark("1", "p1", "1", "1"));
        // The total is read back through the store after both taps.
        assertEquals(201, store.points(store.user("1")));
        // The row is fetched again so the counts come from the adapter's data after the taps, not
        // from the row drawn before them.
        View again = row(feed, 0);
        assertEquals("4", text(again, R.id.zuire_dianzan));
        assertEquals("1", text(again, R.id.zuire_shoucang));

        again.findViewById(R.id.hot_tx3).performClick();
        Intent post = nextStarted(main, TieDetailActivity.class);
        assertEquals("p1", post.getStringExtra("tiezi_id"));
    }

    @Test
    public void newAndHelpTabsAndTheInlineSearchFilterTheFeeds() {
        MainActivity main = startMain("1");
        click(main, R.id.main_tab_fx);

        click(main, R.id.eyes);
        // The newest and help lists share one layout id, so only the shown copy is searched.
        View newest = row(visibleList(main, R.id.hot_listview_sec), 0);
        assertEquals("张明", text(newest, R.id.hot_tx1));
        assertEquals("营销心得", text(newest, R.id.faxian_zuixin_luntan));

        click(main, R.id.qiuzhu);
        ListView help = visibleList(main, R.id.hot_listview_sec);
        assertEquals(2, help.getAdapter().getCount());

        // The recommend tab is chosen again first, so the inline search filters the hot feed read
        // below.
        main.findViewById(R.id.tuijian).performClick();
        ((EditText) main.findViewById(R.id.search_content_faxian)).setText("融资");
        click(main, R.id.search_img_xjd);
        assertEquals(2, ((ListView) main.findViewById(R.id.hot_listview_one)).getAdapter().getCount());
    }

    // ---- B3: forum square ----

    @Test
    public void forumSquareFollowsAForumAndKeepsTheSearch() {
        MainActivity main = startMain("1");
        click(main, R.id.main_tab_fx);
        click(main, R.id.nose);

        ((EditText) main.findViewById(R.id.search_content_faxian)).setText("财税");
        click(main, R.id.search_img_xjd);
        ListView square = main.findViewById(R.id.hot_listview_third);
        // The search leaves one forum, and the follow tap below must keep that filter in place.
        assertEquals(1, square.getAdapter().getCount());
        assertEquals("+ 关注", text(row(square, 0), R.id.guangchang_tx4));
        TestSupport.assertReadable(row(square, 0).findViewById(R.id.guangchang_tx4));

        row(square, 0).findViewById(R.id.guangchang_tx4).performClick();
        // Pending work is let finish before the store and the redrawn row are read.
        TestSupport.settle();

        assertTrue(store.hasMark("1", "f4", "2", "2"));
        // After the follow the list still holds the one searched forum rather than reloading the
        // whole square.
        assertEquals(1, square.getAdapter().getCount());
        assertEquals("已关注", text(row(square, 0), R.id.guangchang_tx4));
    }

    // ---- B4: search ----

    @Test
    public void searchShowsHotWordsAndTopicsRunsInTheFeedAndKeepsTheHistory() {
        MainActivity main = startMain("1");
        click(main, R.id.main_tab_fx);
        main.findViewById(R.id.to_ss).performClick();
        // The intent is taken straight from the shadow so it can be handed on to a controller,
        // which keeps the lifecycle under the test's control.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("0", open.getStringExtra("int_flag"));

        ActivityController<SousuoActivity> c = startController(SousuoActivity.class, open);
        SousuoActivity ss = c.get();
        TagsView hot = new TagsView(ss.findViewById(R.id.flow_x2));
        assertEquals("融资", hot.text(0));
        assertEquals("数字化转型", new TagsView(ss.findViewById(R.id.flow_x3)).text(0));

        // Tapping a hot word copies it into the search box; the confirm button then runs the
        // search.
        hot.click(0);
        assertEquals("融资", ((EditText) ss.findViewById(R.id.search_content_ss)).getText().toString());
        click(ss, R.id.ss_sure);

        assertEquals(View.VISIBLE, ss.findViewById(R.id.ss_frag_item).getVisibility());
        assertEquals(2, ((ListView) ss.findViewById(R.id.hot_listview_one)).getAdapter().getCount());
        // The word just searched appears first in the history tags.
        assertEquals("融资", new TagsView(ss.findViewById(R.id.flow)).text(0));
        // The history is written only by the time the screen is destroyed, so the whole lifecycle
        // is driven before the preferences are read.
        c.pause().stop().destroy();
        // The history is stored as a JSON array string; "" is only the default for a missing key.
        assertEquals("[\"融资\"]", RuntimeEnvironment.getApplication()
                .getSharedPreferences("my_msi", 0).getString("my_ss", ""));
    }

    @Test
    public void aSearchWithNoResultShowsTheEmptyState() {
        TestSupport.loginAs("1");
        SousuoActivity ss = start(SousuoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SousuoActivity.class).putExtra("int_flag", "0"));

        ((EditText) ss.findViewById(R.id.search_content_ss)).setText("没有这个词");
        click(ss, R.id.ss_sure);

        assertEquals(0, ((ListView) ss.findViewById(R.id.hot_listview_one)).getAdapter().getCount());
        // Zero rows alone could also come from a search that never ran, so the toast is checked
        // too.
        assertEquals("暂无相关数据", latestToast());
    }

    // ---- B5: topic page ----

    @Test
    public void topicPageCountsAViewAndPagesUpwards() {
        // Twelve more posts are added to topic t1 so it holds more than one page.
        for (int i = 0; i < 12; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("forumId", "f1");
            p.addProperty("authorId", "2");
            p.addProperty("talkId", "t1");
            p.addProperty("content", "讨论 " + i);
            p.add("piclist", new JsonArray());
            // i % 9 + 1 keeps the day between 1 and 9, so the single "0" prefix always gives a
            // two-digit day: i = 0 gives day 01, i = 9 repeats day 01 and i = 11 gives day 03.
            p.addProperty("createDate", "2026-02-0" + (i % 9 + 1) + " 10:00:00");
            store.insert("posts", p);
        }
        MainActivity main = startMain("1");
        click(main, R.id.main_tab_fx);
        // The topic link in the first hot post is what opens the topic page.
        row(main.findViewById(R.id.hot_listview_one), 0).findViewById(R.id.chaohua_of_zuire).performClick();
        Intent open = nextStarted(main, SuperWordActivity.class);
        assertEquals("t1", open.getStringExtra("talkId_id"));
        SuperWordActivity page = start(SuperWordActivity.class, open);

        assertEquals("#数字化转型", text(page, R.id.superW_title));
        assertEquals("121 浏览量", text(page, R.id.superW_liulan));
        ListView list = page.findViewById(R.id.chaohua_listview);
        // Only the first page is listed before any paging.
        assertEquals(10, list.getAdapter().getCount());

        pullUp(page.findViewById(R.id.chaohua_pulltoRefresh));
        TestSupport.settle();
        // A pull up at the bottom loads the next page, which raises the count from 10 to 14.
        assertEquals(14, list.getAdapter().getCount());
    }

    // ---- B6: complaint and appeal ----

    @Test
    public void aComplaintIsStoredAndAnAppealPutsTheMuteUnderReview() {
        TestSupport.loginAs("1");
        TousuActivity complaint = Robolectric.buildActivity(TousuActivity.class).setup().get();
        assertEquals("投诉建议", text(complaint, R.id.title_name));
        ((EditText) complaint.findViewById(R.id.tousu_content)).setText("希望增加夜间模式");
        click(complaint, R.id.tousu_sure);
        // Exactly one complaint with the typed text must be stored, and the screen closes after
        // sending it.
        assertEquals(1, store.where("complaints", c -> Store.s(c, "content").equals("希望增加夜间模式")).size());
        assertTrue(complaint.isFinishing());

        TestSupport.loginAs("3");
        // These two extras switch the same screen into appeal mode for the mute record "mute-c1",
        // which the title change below confirms.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TousuActivity.class)
                .putExtra("the_tttitle", "shensu").putExtra("the_iiiid", "mute-c1");
        TousuActivity appeal = Robolectric.buildActivity(TousuActivity.class, open).setup().get();
        assertEquals("申诉", text(appeal, R.id.title_name));
        ((EditText) appeal.findViewById(R.id.tousu_content)).setText("那条是活动通知，不是广告");
        click(appeal, R.id.tousu_sure);
        // The appeal changes the mute record's ssStatus field to "1".
        assertEquals("1", Store.s(store.find("mutes", "mute-c1"), "ssStatus"));
        assertTrue(appeal.isFinishing());
    }

    @Test
    public void anEmptyComplaintIsRefused() {
        TestSupport.loginAs("1");
        TousuActivity complaint = Robolectric.buildActivity(TousuActivity.class).setup().get();
        ((EditText) complaint.findViewById(R.id.tousu_content)).setText("   ");
        // The count of requests the backend has received is taken before the tap; the same count
        // afterwards shows the blank text never reached it.
        long before = TestSupport.backend().received();

        click(complaint, R.id.tousu_sure);

        assertEquals("您还没有输入建议", latestToast());
        assertEquals(before, TestSupport.backend().received());
        // Text of only spaces counts as empty: no complaint is stored and the screen stays open.
        assertEquals(0, store.all("complaints").size());
        assertFalse(complaint.isFinishing());
    }

    // ---- helpers ----

    private MainActivity startMain(String userId) {
        // The login comes first so the main screen is created with that user already set.
        TestSupport.loginAs(userId);
        return start(MainActivity.class, null);
    }

    /** The list with this id that is shown (FragmentSec and FragmentFourth share their layout). */
    private static ListView visibleList(Activity a, int id) {
        // The search starts at the window's decor view, so every view on screen is covered.
        return (ListView) findShown(a.getWindow().getDecorView(), v -> v.getId() == id);
    }

    /** The first view, depth first from v itself, that matches and is not inside a hidden view. */
    private static View findShown(View v, Predicate<View> matches) {
        // A view that is not VISIBLE ends the search of its whole subtree, so a match inside a
        // hidden parent is never returned, even if it is VISIBLE itself.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is tested before its children, so the outermost match on a path wins.
        if (matches.test(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are searched in order and the first hit is returned; null means none
                // was found below this child.
                View found = findShown(g.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The banner page shown (the first visible picture inside v). */
    private static View shownImage(View v) {
        // Matching on ImageView skips hidden banner pages, because their hidden parents end the
        // search first.
        return findShown(v, shown -> shown instanceof ImageView);
    }

    /** A pull up at the bottom of the scroll view, as a finger drags it. */
    private static void pullUp(PullToRefreshScrollView v) {
        ScrollView sv = v.getRefreshableView();
        // A target far past any content height; ScrollView.scrollTo clamps it to the largest
        // scroll, which puts the view at its bottom. Half of MAX_VALUE keeps the value positive.
        sv.scrollTo(0, Integer.MAX_VALUE / 2);
        long t = SystemClock.uptimeMillis();
        float x = 50;
        // The finger goes down at y 700 and moves to 500, then 50, so it travels 650 px upwards,
        // which the pull-to-refresh view reads as a pull from the end.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 50, 0));
        // The events are 20 ms apart, and lifting the finger after the long drag is what releases
        // the pull.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 50, 0));
    }

    /** The tags of a TagFlowLayout (its children). */
    private static final class TagsView {
        /**
         * Each child of this group is taken to be one tag.
         */
        private final android.view.ViewGroup flow;

        TagsView(View flow) {
            this.flow = (android.view.ViewGroup) flow;
        }

        String text(int i) {
            // Each tag is cast to TextView, so a tag of any other view type throws
            // ClassCastException.
            return ((TextView) flow.getChildAt(i)).getText().toString();
        }

        void click(int i) {
            flow.getChildAt(i).performClick();
        }
    }
}
