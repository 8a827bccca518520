/*
 * Robolectric tests that drive the news, event, message and level screens by taps and touches,
 * then check what the screens show and what the backend's store holds afterwards. Before each
 * test, setUp starts the backend and logs in as user "1". Each test then launches a screen with
 * start and moves to the next one with follow, or reads a started intent with nextStarted when
 * only its extras matter. The expected titles, counts and ids come from the data the store starts
 * with, so a change to that data changes these assertions.
 */
package com.bridarel.dandelions.news;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.follow;
import static com.bridarel.dandelions.support.TestSupport.latestToast;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.row;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.zixun.HuodongDetailActivity;
import com.bridarel.dandelions.activity.zixun.HuodongListActivity;
import com.bridarel.dandelions.activity.zixun.LevelDetailActivity;
import com.bridarel.dandelions.activity.zixun.XiaoxiListActivity;
import com.bridarel.dandelions.activity.zixun.ZixunDetailActivity;
import com.bridarel.dandelions.activity.zixun.ZixunListActivity;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.util.BigImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** News, events, messages and level pages: jobs E1-E4, from the home and "mine" tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Kept from setUp so the tests can query the rows the screens wrote, such as sign-ups and
     * letter status.
     */
    private Store store;

    @Before
    public void setUp() {
        // The store comes from the backend started here, and the login that follows makes user 1
        // the user of every screen in this class.
        store = TestSupport.startBackend().store();
        TestSupport.loginAs("1");
    }

    // E1: the home page shows the newest headline; its line opens the news list, a row its page,
    // and a tap on the page its picture full screen.
    @Test
    public void newsListDetailAndPicture() {
        MainActivity main = start(MainActivity.class, null);
        // The headline is the same item the list shows at position 0 and the detail opened below
        // shows, which ties the three screens together.
        assertEquals("春季企业服务周开幕", text(main, R.id.shouye_zixun));
        click(main, R.id.sy_zixun);
        ZixunListActivity list = follow(main, ZixunListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.huodongzhongxin_list);
        assertEquals(3, rows.getAdapter().getCount());
        // getView builds a fresh row for position 1 with no convert view, so its text is read
        // without the list having been laid out.
        assertEquals("小微企业减税政策解读", text(rows.getAdapter().getView(1, null, rows), R.id.zixun_title));

        // The item click passes no row view, only position 0 and id 0; the list reacts by starting
        // the detail for that item.
        rows.performItemClick(null, 0, 0);
        ZixunDetailActivity detail = follow(list, ZixunDetailActivity.class);
        assertEquals("春季企业服务周开幕", text(detail, R.id.zixun_detail_title));
        assertEquals("2026-03-10 08:00:00", text(detail, R.id.zixun_detail_time));

        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5, 5), with its down time equal to its event time, is all the
        // detail page needs to start the picture screen.
        detail.findViewById(R.id.form_web).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // nextStarted yields the intent without running its screen, so start is called with that
        // same intent to launch the picture.
        Intent big = nextStarted(detail, BigImageActivity.class);
        assertTrue(big.getStringExtra("pic_1").endsWith("/img/home_banner1.png"));
        BigImageActivity picture = start(BigImageActivity.class, big);
        // A click on the picture closes it, which isFinishing confirms.
        picture.findViewById(R.id.big_image).performClick();
        assertTrue(picture.isFinishing());
    }

    // E2: the home page's events tile opens the list; an open event signs the user up.
    @Test
    public void eventSignUp() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.shouye_huodong_re2);
        HuodongListActivity list = follow(main, HuodongListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.huodongzhongxin_list);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        HuodongDetailActivity detail = follow(list, HuodongDetailActivity.class);
        assertEquals("企业数字化沙龙", text(detail, R.id.zixun_detail_title));
        assertEquals("开始时间: 2026-04-10 14:00", text(detail, R.id.zixun_detail_time1));
        // The same button offers sign-up before the tap and cancelling after it, so its text shows
        // the state the user is in.
        assertEquals("报名", text(detail, R.id.sendMessage));

        click(detail, R.id.sendMessage);
        assertEquals("取消报名", text(detail, R.id.sendMessage));
        // Exactly one sign-up row exists for user 1 and event e1, so a tap adds one row and no
        // duplicate.
        assertEquals(1, store.where("signups", s -> Store.s(s, "userId").equals("1")
                && Store.s(s, "activeId").equals("e1")).size());
    }

    // E2 branch: a second tap cancels the sign-up; an event closed to sign-ups has no button.
    @Test
    public void signingUpTwiceCancels() {
        // Starts the detail directly with the event id extra, without going through the list.
        HuodongDetailActivity detail = start(HuodongDetailActivity.class,
                new Intent().putExtra("huodong_detail_id", "e1"));
        click(detail, R.id.sendMessage);
        click(detail, R.id.sendMessage);
        assertEquals("报名", text(detail, R.id.sendMessage));
        assertEquals("已取消报名", latestToast());
        // Cancelling removes the sign-up row, since no row for e1 is left in the store.
        assertTrue(store.where("signups", s -> Store.s(s, "activeId").equals("e1")).isEmpty());

        HuodongDetailActivity closed = start(HuodongDetailActivity.class,
                new Intent().putExtra("huodong_detail_id", "e2"));
        // Event e2 is closed to sign-ups, so its detail hides the button.
        assertEquals(View.GONE, closed.findViewById(R.id.sendMessage).getVisibility());
    }

    // E3: the home page's messages icon opens the user's letters; a tap marks one read and opens
    // its news item, a comment letter opens the post, a follower letter the person; a complaint reply
    // reads as one.
    @Test
    public void messagesOpenTheirTargetsAndGetRead() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my_message_sy);
        XiaoxiListActivity list = follow(main, XiaoxiListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.huodongzhongxin_list);
        assertEquals("资讯推荐", text(row(rows, 0), R.id.zixun_title));
        // An unread letter shows this marker; after the tap below, the same marker is GONE.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.already_read_or_not).getVisibility());

        rows.performItemClick(null, 0, 0);
        // settle runs before the started intent and the store are read.
        TestSupport.settle();
        Intent news = nextStarted(list, ZixunDetailActivity.class);
        assertEquals("n1", news.getStringExtra("zixun_detail_id"));
        // Reading letter l1 sets its lestatus to "2" in the store.
        assertEquals("2", Store.s(store.find("letters", "l1"), "lestatus"));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.already_read_or_not).getVisibility());

        rows.performItemClick(null, 1, 0);
        TestSupport.settle();
        Intent post = nextStarted(list, TieDetailActivity.class);
        assertEquals("p1", post.getStringExtra("tiezi_id"));
        // pl_id carries the letter's own id, l2, alongside the id of the post.
        assertEquals("l2", post.getStringExtra("pl_id"));

        // The complaint reply is the last row and the follower letter the row before it, in the
        // order the store's letters are listed.
        int last = rows.getAdapter().getCount() - 1;
        assertEquals("您的投诉建议已被处理，感谢您的建议！\n投诉建议回复结果: 已联系版主处理该帖子",
                text(row(rows, last), R.id.zixun_content));
        rows.performItemClick(null, last - 1, 0);
        TestSupport.settle();
        Intent author = nextStarted(list, MineActivity.class);
        assertEquals("2", author.getStringExtra("the_mineNeedId"));
    }

    // E3 branch: a letter about a post that was deleted says so and opens nothing.
    @Test
    public void letterAboutDeletedPostSaysSo() {
        XiaoxiListActivity list = start(XiaoxiListActivity.class, null);
        AdapterView<?> rows = list.findViewById(R.id.huodongzhongxin_list);
        int gone = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The loop keeps the last row whose content ends with this text; gone stays -1 if no
            // row matches.
            if (text(row(rows, i), R.id.zixun_content).endsWith("学习了")) {
                gone = i;
            }
        }
        rows.performItemClick(null, gone, 0);
        TestSupport.settle();
        assertEquals("该帖子已被删除！", latestToast());
        // After the toast nothing is started, so the shadow has no next activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // E4: the "mine" tab's user level opens its rules page.
    @Test
    public void levelPageFromMineTab() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.main_tab_wd);
        // The level row is on the mine tab, so that tab is selected first.
        click(main, R.id.yonghu_level_re);
        LevelDetailActivity level = follow(main, LevelDetailActivity.class);
        assertEquals("用户等级说明", text(level, R.id.title_name));
        // The level page uses a layout with a detail title, which it hides.
        assertEquals(View.GONE, level.findViewById(R.id.zixun_detail_title).getVisibility());
    }
}
