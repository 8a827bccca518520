/*
 * Robolectric tests for the business school screens, logged in as user "2". They cover the school
 * home, course lists with search and paging, the course player with likes, favourites and kept
 * positions, course comments, experts and their messages, and the learning history. Each test
 * reaches its screens from a fresh school home through home(), and the helpers below open a
 * course, an expert chat or the learning page the same way for every test. Some course screens are
 * opened through a controller so the test can pause, stop and destroy them and then check, after a
 * reopen, what was kept on leaving. Touch helpers drive the pull-to-refresh list with real down,
 * move and up events.
 */
package com.bridarel.dandelions.school;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.findByType;
import static com.bridarel.dandelions.support.TestSupport.follow;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.sendComment;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.startController;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.shangxueyuan.KechengDetailActivity;
import com.bridarel.dandelions.activity.shangxueyuan.KechengListActivity;
import com.bridarel.dandelions.activity.shangxueyuan.MessageLiuyanActivity;
import com.bridarel.dandelions.activity.shangxueyuan.MessageLiuyan_ListActivity;
import com.bridarel.dandelions.activity.shangxueyuan.ShangXueyuanActivity;
import com.bridarel.dandelions.activity.shangxueyuan.ZhunajiaDetailActivity;
import com.bridarel.dandelions.activity.shangxueyuan.ZhunajiaListActivity;
import com.bridarel.dandelions.activity.wd.Wd_LearnActivity;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.util.InputTextMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Business school jobs D1-D7, from the school's home page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    /**
     * Kept from setUp for checks on marks, comments, messages, study records and points.
     */
    private Store store;

    @Before
    public void setUp() {
        // The store comes from the backend started here, and the login makes user 2 the user of
        // every screen unless a test logs in again.
        store = TestSupport.startBackend().store();
        TestSupport.loginAs("2");
    }

    // D1: banner, labels, newest and hottest courses, experts with expand; a card opens its course.
    @Test
    public void schoolHomeShowsCoursesAndExperts() {
        ShangXueyuanActivity home = home();
        assertEquals("领导力提升", text(home, R.id.sxy_zx_tx11));
        assertEquals("品牌定位", text(home, R.id.sxy_zr_tx11));
        assertEquals("赵强", text(home, R.id.zj_name1));
        // Before expanding, the sixth expert slot is INVISIBLE, so it keeps its space; expanding
        // shows the second row of experts and changes the button's label to 收起.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.zj_lin_item1_6).getVisibility());
        click(home, R.id.zj_zhankai);
        assertEquals(View.VISIBLE, home.findViewById(R.id.zhuanjia_tx_lin2).getVisibility());
        assertEquals("收起", text(home, R.id.tx_zhankai_orNot));
        click(home, R.id.sxy_kc3);
        // The third card opens the first of the hottest courses, whose name the home shows in
        // sxy_zr_tx11.
        assertEquals("品牌定位", text(follow(home, KechengDetailActivity.class), R.id.kecheng_detail_name));
    }

    // D2: a label opens its courses; a keyword narrows them; "all" pages by 10.
    @Test
    public void courseListByLabelKeywordAndPages() {
        ShangXueyuanActivity home = home();
        // Row 1 of the label strip is the second label; rowOf needs that row to be laid out.
        rowOf(home.findViewById(R.id.sxy_biaoqian_horiList), 1).performClick();
        KechengListActivity list = follow(home, KechengListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.kecheng_listview);
        assertEquals(5, rows.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.search_content_kc)).setText("领导");
        click(list, R.id.search_img_kc);
        // The keyword narrows the five courses under the label down to one.
        assertEquals(1, rows.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.search_content_kc)).setText("");
        rowOf(list.findViewById(R.id.kc_all_horiList), 0).performClick();
        TestSupport.settle();
        // The first page of all courses holds 10 rows.
        assertEquals(10, rows.getAdapter().getCount());
        pullUp(list.findViewById(R.id.kecheng_pulltoRefresh));
        // Pulling up loads the next page, which adds the remaining 2 for 12 in all.
        assertEquals(12, rows.getAdapter().getCount());
        // A reload starts the paging over.
        pullDown(list.findViewById(R.id.kecheng_pulltoRefresh));
        // A pull-down reload goes back to the first page of 10, and the pull-up after it again
        // reaches 12, so paging restarts from the first page.
        assertEquals(10, rows.getAdapter().getCount());
        pullUp(list.findViewById(R.id.kecheng_pulltoRefresh));
        assertEquals(12, rows.getAdapter().getCount());
    }

    // D3: a course with its chapters plays its first lesson; like and favourite; the position is
    // kept on leaving and a reopened lesson starts there; share.
    @Test
    public void courseDetailPlaysLikesFavouritesAndResumes() {
        // The controller is kept as well as the activity, so the screen can later be left through
        // its lifecycle.
        ActivityController<KechengDetailActivity> first = openNewestCourseController();
        KechengDetailActivity d = first.get();
        assertEquals(2, ((ExpandableListView) d.findViewById(R.id.ex_listview)).getExpandableListAdapter().getGroupCount());
        // Opening a course starts its first lesson, whose title the player shows.
        assertEquals("第1.1节", playerTitle(d));
        // The first lesson plays up to 12 s.
        VideoView video = video(d);
        video.seekTo(12000);
        // Seeking the video and then calling the prepared listener the screen registered makes the
        // player act as if the video had loaded at that position.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        TestSupport.settle();

        click(d, R.id.kc_ln_dz);
        click(d, R.id.kc_ln_sc);
        // Each button leaves one mark for user 2 on course c12, and the two marks differ only in
        // the third argument; c12 is the newest course, opened from card 1.
        assertTrue(store.hasMark("2", "c12", "0", "5"));
        assertTrue(store.hasMark("2", "c12", "1", "5"));
        assertEquals("1", text(d, R.id.kecheng_dz_tx));
        assertEquals("1", text(d, R.id.kecheng_sc_tx));

        click(d, R.id.title_img_share);
        // Sharing shows a fragment with this tag in the framework fragment manager, not in the
        // support one.
        assertNotNull(d.getFragmentManager().findFragmentByTag("CommentDialogFragment"));

        // A tapped lesson plays up to 30 s; then the user leaves.
        ExpandableListView chapters = d.findViewById(R.id.ex_listview);
        chapters.expandGroup(0);
        TestSupport.settle();
        // With group 0 expanded, flat position 0 is the chapter header, 1 is its first lesson and
        // 2 is the second lesson, 第1.2节.
        rowOf(chapters, 2).performClick();
        assertEquals("领导力提升 第1.2节", playerTitle(d));
        VideoView second = video(d);
        second.seekTo(30000);
        shadowOf(second).getOnPreparedListener().onPrepared(null);
        TestSupport.settle();
        // Leaving runs pause, stop and destroy in that order, the same path a user's exit takes.
        first.pause().stop().destroy();
        TestSupport.settle();

        // Each lesson keeps its own position: the first resumes at 12 s, the tapped one at 30 s.
        KechengDetailActivity again = openNewestCourse();
        // The reopened course plays its first lesson from the kept 12000 ms.
        assertEquals(12000, video(again).getCurrentPosition());
        chapters = again.findViewById(R.id.ex_listview);
        chapters.expandGroup(0);
        TestSupport.settle();
        rowOf(chapters, 2).performClick();
        // The second lesson resumes at its own 30000 ms, so positions are kept per lesson.
        assertEquals(30000, video(again).getCurrentPosition());
    }

    // D4: comments with replies; comment, reply, like a comment (points).
    @Test
    public void courseCommentsReplyAndLike() {
        KechengDetailActivity d = openNewestCourse();
        RecyclerView rv = d.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // The comment list starts with two items.
        assertEquals(2, rv.getAdapter().getItemCount());

        click(d, R.id.rl_comment_Kc);
        sendComment("很有收获");
        assertEquals(3, rv.getAdapter().getItemCount());
        // The new comment is stored as a top-level one with parentid "-1", and it adds one item to
        // the list.
        assertEquals(1, store.where("course_comments", k -> Store.s(k, "commet").equals("很有收获")
                && Store.s(k, "parentid").equals("-1")).size());

        // Points are read before the like, so the +1 is measured against the user's current total.
        int points = store.points(store.user("2"));
        // Row 1 holds comment k1, so the like marks k1 for user 2.
        childOf(rv, 1, R.id.ll_like).performClick();
        TestSupport.settle();
        assertTrue(store.hasMark("2", "k1", "0", "6"));
        assertEquals(points + 1, store.points(store.user("2")));

        // Tapping the row's group area makes the next sent text a reply to k1 rather than a new
        // comment.
        childOf(rv, 1, R.id.rl_group).performClick();
        TestSupport.settle();
        sendComment("谢谢分享");
        assertEquals(1, store.where("course_comments", k -> Store.s(k, "commet").equals("谢谢分享")
                && Store.s(k, "parentid").equals("k1")).size());
        // The reply appears in the same list, taking it to four items.
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    // D5: the expert list and an expert's page with their courses; "留言" opens the conversation.
    @Test
    public void expertsListAndDetail() {
        ShangXueyuanActivity home = home();
        click(home, R.id.zj_more_tx);
        ZhunajiaListActivity list = follow(home, ZhunajiaListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.zj_listview);
        assertEquals(5, rows.getAdapter().getCount());
        // Here the click is given the laid-out row itself, not null.
        rows.performItemClick(rowOf(rows, 0), 0, 0);
        ZhunajiaDetailActivity detail = follow(list, ZhunajiaDetailActivity.class);
        assertEquals("赵强", text(detail, R.id.zj_d_name));
        assertEquals(3, ((AdapterView<?>) detail.findViewById(R.id.zhuanjia_kc_listview)).getAdapter().getCount());
        click(detail, R.id.zj_detail_liuyan);
        Intent next = nextStarted(detail, MessageLiuyan_ListActivity.class);
        // The first expert is user "4", the id the messaging test below logs in as.
        assertEquals("4", next.getStringExtra("zhuanjia_id"));
    }

    // D6: a user writes to an expert; the expert sees it unread in the inbox, reads and answers.
    @Test
    public void expertMessagesBothWays() {
        MessageLiuyan_ListActivity chat = openChatWithExpert();
        AdapterView<?> rows = chat.findViewById(R.id.liuyan_list_forall);
        // The chat between user 2 and this expert already holds one message.
        assertEquals(1, rows.getAdapter().getCount());
        click(chat, R.id.rl_comment_Kc);
        sendComment("请问如何设计绩效？");
        assertEquals(2, rows.getAdapter().getCount());

        // Logged in as the expert, the same message button opens the inbox instead of the chat.
        TestSupport.loginAs("4");
        ShangXueyuanActivity home = home();
        click(home, R.id.zj_lin_item1_1);
        ZhunajiaDetailActivity own = follow(home, ZhunajiaDetailActivity.class);
        click(own, R.id.zj_detail_liuyan);
        MessageLiuyanActivity inbox = follow(own, MessageLiuyanActivity.class);
        AdapterView<?> threads = inbox.findViewById(R.id.liuyan_list_forall);
        assertEquals(1, threads.getAdapter().getCount());
        View row = rowOf(threads, 0);
        // The unread marker shows on the thread that holds the new message.
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_yiduweidu).getVisibility());
        threads.performItemClick(row, 0, 0);
        MessageLiuyan_ListActivity thread = follow(inbox, MessageLiuyan_ListActivity.class);
        AdapterView<?> msgs = thread.findViewById(R.id.liuyan_list_forall);
        assertEquals(2, msgs.getAdapter().getCount());
        click(thread, R.id.rl_comment_Kc);
        sendComment("可以从目标拆解开始。");
        assertEquals(3, msgs.getAdapter().getCount());
        // Exactly one message has userid 4, the reply; none of the others, including the one the
        // store began with, does.
        assertEquals(1, store.where("expert_messages", m -> Store.s(m, "userid").equals("4")).size());
    }

    // D7: my learning: history (delete selected) and favourites (select all, delete).
    @Test
    public void myLearningHistoryAndFavourites() {
        ActivityController<KechengDetailActivity> c = openNewestCourseController();
        // Favouriting and then leaving the course leaves a favourite and a study record for user
        // 2, and the learning page lists both.
        click(c.get(), R.id.kc_ln_sc);
        c.pause().stop().destroy();
        TestSupport.settle();

        Wd_LearnActivity learn = openMyLearning();
        AdapterView<?> history = learn.findViewById(R.id.hot_listview_luntan_one);
        assertEquals(1, history.getAdapter().getCount());
        // jifen_detail toggles edit mode: its label reads 取消编辑 while editing and goes back to 编辑
        // after a delete.
        click(learn, R.id.jifen_detail);
        assertEquals("取消编辑", text(learn, R.id.jifen_detail));
        rowOf(history, 0).findViewById(R.id.frag4_checkbox1).performClick();
        click(learn, R.id.delete_kc_one);
        assertEquals(0, history.getAdapter().getCount());
        assertEquals("编辑", text(learn, R.id.jifen_detail));
        // The delete removes the record from the store, not only from the list.
        assertTrue(store.where("study_records", r -> Store.s(r, "userid").equals("2")).isEmpty());

        // eyes switches to the favourites, and edit mode is then turned on there as well.
        click(learn, R.id.eyes);
        click(learn, R.id.jifen_detail);
        // The favourites page is the second fragment in the support manager, so its view is read
        // at index 1.
        View sec = learn.getSupportFragmentManager().getFragments().get(1).getView();
        AdapterView<?> favList = sec.findViewById(R.id.hot_listview_luntan_one);
        assertEquals(1, favList.getAdapter().getCount());
        // Select-all checks every favourite before the delete.
        sec.findViewById(R.id.frag_checkbox_all).performClick();
        click(sec, R.id.delete_kc_sec);
        assertFalse(store.hasMark("2", "c12", "1", "5"));
        assertEquals(0, favList.getAdapter().getCount());
    }

    // Deleting with nothing selected is refused: nothing is sent, the history stays.
    @Test
    public void deletingNothingSelectedIsRefused() {
        ActivityController<KechengDetailActivity> c = openNewestCourseController();
        c.pause().stop().destroy();
        TestSupport.settle();
        Wd_LearnActivity learn = openMyLearning();
        click(learn, R.id.jifen_detail);
        // With no row checked, the delete leaves both the list and the store as they were.
        click(learn, R.id.delete_kc_one);
        assertEquals(1, ((AdapterView<?>) learn.findViewById(R.id.hot_listview_luntan_one)).getAdapter().getCount());
        assertEquals(1, store.where("study_records", r -> Store.s(r, "userid").equals("2")).size());
    }

    // An empty message is not sent.
    @Test
    public void emptyMessageIsNotSent() {
        MessageLiuyan_ListActivity chat = openChatWithExpert();
        click(chat, R.id.rl_comment_Kc);
        // The comment bar opens this dialog, and it is the latest one shown.
        InputTextMsgDialog dialog = (InputTextMsgDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_send).performClick();
        TestSupport.settle();
        // An empty send keeps the dialog open and adds nothing, so the store still holds only the
        // one message it began with.
        assertTrue(dialog.isShowing());
        assertEquals(1, store.all("expert_messages").size());
    }

    /**
     * Opens the first expert's page from the school home and taps its message button; for user 2
     * this leads to the chat list.
     */
    private MessageLiuyan_ListActivity openChatWithExpert() {
        ShangXueyuanActivity home = home();
        click(home, R.id.zj_lin_item1_1);
        ZhunajiaDetailActivity detail = follow(home, ZhunajiaDetailActivity.class);
        click(detail, R.id.zj_detail_liuyan);
        return follow(detail, MessageLiuyan_ListActivity.class);
    }

    /**
     * My learning is reached from the new-courses list through that list's jifen_detail button.
     */
    private Wd_LearnActivity openMyLearning() {
        ShangXueyuanActivity home = home();
        click(home, R.id.sxy_newclass_);
        KechengListActivity list = follow(home, KechengListActivity.class);
        click(list, R.id.jifen_detail);
        return follow(list, Wd_LearnActivity.class);
    }

    /**
     * Reads the intent the first course card started and launches it through a controller, while
     * openNewestCourse follows it directly.
     */
    private ActivityController<KechengDetailActivity> openNewestCourseController() {
        ShangXueyuanActivity home = home();
        click(home, R.id.sxy_kc1);
        Intent next = shadowOf(home).getNextStartedActivity();
        return startController(KechengDetailActivity.class, next);
    }

    private static VideoView video(Activity a) {
        // Finds the VideoView inside the player container; playerTitle reads the TextView found
        // there in the same way.
        return findByType(a.findViewById(R.id.exo_play_context_id), VideoView.class);
    }

    private static String playerTitle(Activity a) {
        return findByType(a.findViewById(R.id.exo_play_context_id), TextView.class).getText().toString();
    }

    /** The user scrolls to the end of the list, then drags it up by most of the screen and lifts. */
    private static void pullUp(PullToRefreshBase<?> v) {
        // Scrolls far past the end, then drags from y 1500 to 100, which is up by 1400 px with a
        // first step to 1400.
        drag(v, 100000, 1500, 100);
    }

    /** The user drags the top of the list down by most of the screen and lifts. */
    private static void pullDown(PullToRefreshBase<?> v) {
        // Stays at the top and drags from y 100 to 1500, with a first step to 200.
        drag(v, 0, 100, 1500);
    }

    /** Scrolls the list to scrollY, then drags a finger from fromY to toY, a first step of 100 px. */
    private static void drag(PullToRefreshBase<?> v, int scrollY, int fromY, int toY) {
        v.getRefreshableView().scrollTo(0, scrollY);
        // The first move is 100 px toward toY, so the view sees a short move before the long one;
        // for fromY 1500 and toY 100 it lands at 1400.
        int firstStep = toY > fromY ? fromY + 100 : fromY - 100;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, firstStep, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
        // settle runs after the lift, so every count check comes after it.
        TestSupport.settle();
    }

    private static View childOf(RecyclerView rv, int position, int id) {
        // Only laid-out rows have a view holder; a null holder fails here with the position named.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", h);
        return h.itemView.findViewById(id);
    }

    private static View rowOf(AdapterView<?> list, int position) {
        // Children are only the laid-out rows, so the index is shifted by the first visible
        // position: position 3 with first visible 1 is child 2, and an index out of range gives
        // null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " not laid out", row);
        return row;
    }

    private ShangXueyuanActivity home() {
        // A new school home is started on every call, so no helper reuses an earlier screen.
        return start(ShangXueyuanActivity.class, null);
    }

    private KechengDetailActivity openNewestCourse() {
        ShangXueyuanActivity home = home();
        click(home, R.id.sxy_kc1);
        return follow(home, KechengDetailActivity.class);
    }
}
