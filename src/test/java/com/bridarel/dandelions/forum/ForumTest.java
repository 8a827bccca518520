/*
 * Robolectric tests that drive the forum screens (forum page, post detail, comments, writing,
 * company intro, appeals, the user's own posts and collections) and check both what the screens
 * show and what the backend's Store holds afterwards. setUp starts the backend and keeps its
 * Store. Tests fill the Store directly with posts, comments, drafts and marks before opening a
 * screen, then read it again to confirm that a tap reached the server. Private helpers open
 * activities with string extras, answer the photo picker, find the comment sheet among the shown
 * dialogs, and lay out RecyclerViews by hand so their rows can be read.
 */
package com.bridarel.dandelions.forum;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.confirmPicker;
import static com.bridarel.dandelions.support.TestSupport.follow;
import static com.bridarel.dandelions.support.TestSupport.followController;
import static com.bridarel.dandelions.support.TestSupport.latestToast;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.sendComment;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.activity.TieDetailActivity;
import com.bridarel.dandelions.activity.TousuActivity;
import com.bridarel.dandelions.activity.fayan.CompanyMsgActivity;
import com.bridarel.dandelions.activity.fayan.FayanActivity;
import com.bridarel.dandelions.activity.fayan.ShenListActivity;
import com.bridarel.dandelions.activity.luntan.LuntanActivity;
import com.bridarel.dandelions.activity.wd.Wd_FabuActivity;
import com.bridarel.dandelions.activity.wd.Wd_ShouCangActivity;
import com.bridarel.dandelions.activity.wd.Wd_persona_msglActivity;
import com.bridarel.dandelions.fragment.wdfabu.Wd_FabuFragmentThird;
import com.bridarel.dandelions.fragment.wdshoucang.FragmentWd_sc_chanpin;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivitySec;

/** Forums and posts (jobs C1-C8), driven through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {
    /**
     * The Store of the backend started for the current test, shared by the helpers post and
     * commentsOn.
     */
    private Store store;

    @Before
    public void setUp() {
        // setUp does not log in, so each test calls loginAs itself for the user it needs.
        store = TestSupport.startBackend().store();
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // Extras are read as key/value pairs; with an odd count the last key is dropped, e.g.
        // ("a","1","b") puts only a=1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(type, intent);
    }

    /** A picture file as the gallery would hand it over: a copy of a stored image, under a name of its own. */
    private static String pictureFile(String name) throws Exception {
        // A temp file leaves the stored image untouched and gives each call a path of its own.
        File f = File.createTempFile("pick", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the target, and
        // Files.copy fails on an existing target without it.
        Files.copy(Store.staticDir().resolve("img/" + name), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f.getAbsolutePath();
    }

    /** Taps the grid's first cell ("+") and answers the photo picker it opens with the file. */
    private static void pickPhoto(Activity a, int gridId, String path) {
        // The storage and camera permissions are granted first, so the tap on the add cell is not
        // held up by a permission request.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        RecyclerView grid = a.findViewById(gridId);
        // The grid has no real window in the test, so it is measured and laid out by hand to get
        // item views for findViewByPosition.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1080);
        // The last adapter position is tapped; before any photo is picked, it is the only cell.
        grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1).performClick();
        // The picker is started for a result, so its intent comes from the for-result queue and
        // must name BGAPhotoPickerActivity.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        // The result comes back as the picker returns it: RESULT_OK and a one-path list under
        // EXTRA_SELECTED_PHOTOS.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, chosen));
    }

    /** My page (the fifth tab of the main screen) of the logged-in user. */
    private static Activity myPage() {
        // Started with a null intent; the click on the decor view then switches to the wd tab.
        Activity main = start(com.bridarel.dandelions.MainActivity.class, null);
        click(main.getWindow().getDecorView(), R.id.main_tab_wd);
        return main;
    }

    /** A new post by authorId in the first forum, as the stand-in stores one. */
    private JsonObject post(String authorId, String title) {
        JsonObject p = new JsonObject();
        // Every post made by this helper goes into the first forum in the Store.
        p.addProperty("forumId", Store.s(store.all("forums").get(0), "id"));
        p.addProperty("authorId", authorId);
        p.addProperty("tzTitle", title);
        p.addProperty("content", title + " 的正文");
        p.addProperty("postType", "2");
        p.addProperty("createDate", Store.now());
        // insert returns the stored object, and the tests read its generated id from it.
        return store.insert("posts", p);
    }

    private List<JsonObject> commentsOn(String postId) {
        // Keeps every comment whose postsId field equals the given id.
        return store.where("comments", c -> Store.s(c, "postsId").equals(postId));
    }

    private static RecyclerView sheetList() {
        return findSheet().findViewById(R.id.dialog_bottomsheet_rv_lists);
    }

    private static Dialog findSheet() {
        // The sheet is found by content: the first shown dialog that holds the sheet list. If none
        // holds it, the test fails with an AssertionError.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_bottomsheet_rv_lists) != null) {
                return d;
            }
        }
        throw new AssertionError("no comment sheet");
    }

    /** The texts of the rows of the sheet's list (content of each comment and reply row). */
    private static String row(RecyclerView rv, int i) {
        // The list is measured and laid out 5000 pixels tall on every call, so rows added since
        // the last read get views before they are read.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        View v = rv.getLayoutManager().findViewByPosition(i);
        TextView content = v.findViewById(R.id.tv_content);
        // A row without a tv_content view reads as an empty string.
        return content == null ? "" : content.getText().toString();
    }

    // ---- C1 forum page ----

    @Test
    public void c1ForumPageShowsItsPostsAndFollows() {
        TestSupport.loginAs("2");
        JsonObject forum = store.all("forums").get(0);
        String forumId = Store.s(forum, "id");
        // The post is stored before the screen opens, so the first load already includes it.
        JsonObject mine = post("2", "论坛页的新帖");
        LuntanActivity a = open(LuntanActivity.class, "luntan_detail_id", forumId);

        assertEquals(Store.s(forum, "title"), text(a.getWindow().getDecorView(), R.id.luntan_detail_title));
        ListView list = a.findViewById(R.id.hot_listview_luntan_one);
        boolean found = false;
        // Each row is built through the adapter; found becomes true once any row's hot_tx3
        // contains the post content.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            found |= text(row, R.id.hot_tx3).contains(Store.s(mine, "content"));
        }
        assertTrue(found);

        // The intro button shows the forum content as the message of an alert dialog.
        click(a.getWindow().getDecorView(), R.id.luntan_jianjie);
        assertEquals(Store.s(forum, "content"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Following writes a mark for user "2" on the forum and changes the button label.
        click(a.getWindow().getDecorView(), R.id.title_guanzhu_x);
        assertTrue(store.hasMark("2", forumId, "2", "2"));
        assertEquals("已关注", text(a.getWindow().getDecorView(), R.id.title_guanzhu_x));

        // The "newest" tab lists the new post first.
        click(a.getWindow().getDecorView(), R.id.luntan_zuixn);
        // On the newest tab, the new post is expected as row 0.
        ListView newest = a.findViewById(R.id.hot_listview_luntan_sec);
        assertTrue(text(newest.getAdapter().getView(0, null, newest), R.id.hot_tx3).contains(Store.s(mine, "content")));
    }

    // ---- C2 post detail ----

    @Test
    public void c2PostDetailFromAPostIdLikesCollectsFollowsFeaturesPreviewsSharesReports() {
        TestSupport.loginAs("1"); // a moderator
        JsonObject p = post("3", "详情页的帖子");
        // piclist is added to the object that the Store returned, so the screen sees the picture
        // when it loads.
        JsonArray pics = new JsonArray();
        pics.add("img/home_pic1.png");
        p.add("piclist", pics);
        String id = Store.s(p, "id");
        // This screen is opened with the postId extra; the other tests open it with tiezi_id.
        TieDetailActivity a = open(TieDetailActivity.class, "postId", id);

        assertEquals("详情页的帖子", text(a.getWindow().getDecorView(), R.id.tiezi_title_tx1));
        // The like and the collect taps each store a mark for user "1" on the post and raise the
        // shown count to "1".
        click(a.getWindow().getDecorView(), R.id.tiezi_detail_img_zan);
        assertTrue(store.hasMark("1", id, "0", "1"));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tiezi_dz_tx3));
        click(a.getWindow().getDecorView(), R.id.tiezi_detail_img_sc);
        assertTrue(store.hasMark("1", id, "1", "1"));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tiezi_sc_tx1));

        click(a.getWindow().getDecorView(), R.id.tiezi_detail_guanzhu);
        // Following from the detail screen marks the author, user "3", not the post.
        assertTrue(store.hasMark("1", "3", "2", "3"));

        // The moderator features the post.
        click(a.getWindow().getDecorView(), R.id.tiezi_detail_jiajing);
        // Featuring stores boutique "1" on the post, relabels the button and shows
        // tiezi_title_tx4.
        assertEquals("1", Store.s(store.find("posts", id), "boutique"));
        assertEquals("已加精", text(a.getWindow().getDecorView(), R.id.tiezi_detail_jiajing));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tiezi_title_tx4).getVisibility());

        // A tapped photo opens the full-size viewer.
        RecyclerView grid = a.findViewById(R.id.snpl_tiezi_photos_yinhuanshangbao);
        // The photo grid is laid out by hand so its first cell has a view to tap.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1080);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerPreviewActivitySec.class.getName(), preview.getComponent().getClassName());
        // The viewer receives the picture as a full address: AppModel.URL followed by the stored
        // relative path.
        assertEquals(AppModel.URL + "img/home_pic1.png",
                BGAPhotoPickerPreviewActivitySec.getSelectedPhotos(preview).get(0));
        // Building the viewer from that intent and seeing that it did not finish shows that the
        // intent is accepted.
        assertFalse(Robolectric.buildActivity(BGAPhotoPickerPreviewActivitySec.class, preview).setup().get().isFinishing());

        // Share: the sheet opens; without the WeChat app the user is told so.
        click(a.getWindow().getDecorView(), R.id.title_img_share);
        // The share sheet is a framework DialogFragment under the tag CommentDialogFragment, so it
        // is looked up through getFragmentManager rather than the support manager.
        DialogFragment share = (DialogFragment) a.getFragmentManager().findFragmentByTag("CommentDialogFragment");
        share.getDialog().findViewById(R.id.share_wx_friend).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Report: the picker offers the first category's first reason; confirming sends it.
        click(a.getWindow().getDecorView(), R.id.title_img_jubao);
        // Accepts the picker's preselected choice.
        confirmPicker();
        TestSupport.settle();
        // The stored report carries reason ts11 and the post author's id as tzuserid.
        JsonObject report = store.findBy("reports", "postid", id);
        assertEquals("ts11", Store.s(report, "tsid"));
        assertEquals("3", Store.s(report, "tzuserid"));
    }

    @Test
    public void aUserDeletesOnlyAnOwnPost() {
        TestSupport.loginAs("2");
        JsonObject other = post("1", "别人的帖子");
        // On another user's post, user "2" sees neither delete nor feature, but can report.
        TieDetailActivity a = open(TieDetailActivity.class, "tiezi_id", Store.s(other, "id"));
        assertEquals(View.GONE, a.findViewById(R.id.title_img_delete).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tiezi_detail_jiajing).getVisibility()); // not a moderator
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_img_jubao).getVisibility());

        JsonObject own = post("2", "自己的帖子");
        TieDetailActivity b = open(TieDetailActivity.class, "tiezi_id", Store.s(own, "id"));
        assertEquals(View.VISIBLE, b.findViewById(R.id.title_img_delete).getVisibility());
        // Delete first asks for confirmation, and the positive button of the latest dialog
        // confirms.
        click(b.getWindow().getDecorView(), R.id.title_img_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_positive).performClick();
        TestSupport.settle();

        // Only the user's own post is removed, and the detail screen closes afterwards.
        assertNull(store.find("posts", Store.s(own, "id")));
        assertNotNull(store.find("posts", Store.s(other, "id")));
        assertTrue(b.isFinishing());
    }

    // ---- C3 comments ----

    @Test
    public void c3ACommentIsSavedShownAndLeavesTheAuthorALetter() {
        TestSupport.loginAs("2");
        JsonObject p = post("1", "求评论");
        String id = Store.s(p, "id");
        TieDetailActivity a = open(TieDetailActivity.class, "tiezi_id", id);

        // Opens the comment sheet.
        click(a.getWindow().getDecorView(), R.id.ln_pinglun);
        // No comments yet: one "no comments" row, still one after the post reloads (a like).
        assertEquals(1, ((BaseQuickAdapter<?, ?>) sheetList().getAdapter()).getData().size());
        // A like on the post reloads it; the sheet must still hold a single placeholder row rather
        // than a second one.
        click(a.getWindow().getDecorView(), R.id.tiezi_ln_dz);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) sheetList().getAdapter()).getData().size());

        // rl_comment opens the input, and sendComment types the text and sends it.
        findSheet().findViewById(R.id.rl_comment).performClick();
        sendComment("写得好");

        // After sending, there is one stored comment, it is shown as row 0, and the comment count
        // reads 1.
        assertEquals(1, commentsOn(id).size());
        assertEquals("写得好", row(sheetList(), 0));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tiezi_pl_tx2));
        // The post author, user "1", receives a letter of letype "5" whose plid is the post id.
        assertEquals(1, store.where("letters", l -> Store.s(l, "userid").equals("1")
                && Store.s(l, "letype").equals("5") && Store.s(l, "plid").equals(id)).size());
    }

    @Test
    public void aReplyAppearsUnderItsCommentOnce() {
        TestSupport.loginAs("2");
        JsonObject p = post("1", "求回复");
        String id = Store.s(p, "id");
        // A top-level comment (parentid "-1") by the post author is stored before the screen
        // opens.
        JsonObject first = new JsonObject();
        first.addProperty("postsId", id);
        first.addProperty("userid", "1");
        first.addProperty("commet", "第一条评论");
        first.addProperty("parentid", "-1");
        first.addProperty("createDate", Store.now());
        store.insert("comments", first);
        TieDetailActivity a = open(TieDetailActivity.class, "tiezi_id", id);

        click(a.getWindow().getDecorView(), R.id.ln_pinglun);
        RecyclerView rv = sheetList();
        // Lays out the list so that position 0 has a view to tap.
        row(rv, 0);
        // Tapping the comment's rl_group makes the next message a reply to that comment.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_group).performClick();
        sendComment("我来回复");

        JsonObject reply = store.findBy("comments", "commet", "我来回复");
        // The reply's firstid holds the id of the comment it answers.
        assertEquals(Store.s(first, "id"), Store.s(reply, "firstid"));
        assertEquals("第一条评论", row(rv, 0));
        // The reply row is matched only by its ending.
        assertTrue(row(rv, 1).endsWith("我来回复"));

        // A later reload (a like on the post) shows the reply once, not twice.
        click(a.getWindow().getDecorView(), R.id.tiezi_ln_dz);
        // Counts the rows ending with the reply text over every adapter position; exactly one is
        // expected.
        int shown = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            shown += row(rv, i).endsWith("我来回复") ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    // A reload after a second page (a like on the post) keeps both pages, each comment once.
    @Test
    public void aReloadAfterASecondPageKeepsEveryCommentOnce() {
        TestSupport.loginAs("2");
        String id = Store.s(post("1", "评论很多"), "id");
        // 25 top-level comments, more than the 20 rows held after the second load.
        for (int i = 0; i < 25; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("postsId", id);
            c.addProperty("userid", "1");
            c.addProperty("commet", "评论 " + i);
            c.addProperty("parentid", "-1");
            // Minutes 00 to 24 give each comment a distinct createDate, e.g. i = 7 gives
            // "2026-03-01 10:07:00".
            c.addProperty("createDate", String.format("2026-03-01 10:%02d:00", i));
            store.insert("comments", c);
        }
        TieDetailActivity a = open(TieDetailActivity.class, "tiezi_id", id);
        click(a.getWindow().getDecorView(), R.id.ln_pinglun);
        RecyclerView rv = sheetList();
        // The comment above explains the call; the settle that follows lets that second page
        // arrive before the count.
        row(rv, 0); // the list's end is shown: the second page loads
        TestSupport.settle();
        assertEquals(20, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        click(a.getWindow().getDecorView(), R.id.tiezi_ln_dz);
        // After the reload caused by the like, the list still holds 20 items.
        assertEquals(20, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        // The set of 20 row texts has 20 entries only if no comment appears twice, since each text
        // is "评论 " followed by its own index.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < 20; i++) {
            shown.add(row(rv, i));
        }
        assertEquals(20, shown.size());
    }

    @Test
    public void c3RepliesExpandAndACommentIsLiked() {
        TestSupport.loginAs("3");
        // Post p1 and its comment c1 are not created here; they come from data the Store already
        // holds.
        TieDetailActivity a = open(TieDetailActivity.class, "tiezi_id", "p1");
        click(a.getWindow().getDecorView(), R.id.ln_pinglun);
        RecyclerView rv = sheetList();
        assertEquals("很有用", row(rv, 0));
        View first = rv.getLayoutManager().findViewByPosition(0);
        // The first comment shows an expander label for its one reply.
        assertEquals("查看1条回复", text(first, R.id.ll_group_mine));

        // Tapping the expander inserts the reply as row 1.
        click(first, R.id.ll_group_mine);
        assertTrue(row(rv, 1).endsWith("谢谢支持"));

        // The like on comment c1 is stored as a mark by user "3"; settle lets the request finish
        // first.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_like).performClick();
        TestSupport.settle();
        assertTrue(store.hasMark("3", "c1", "0", "4"));
        // The list is laid out again so that position 0 shows the new like count.
        row(rv, 0);
        assertEquals("1", text(rv.getLayoutManager().findViewByPosition(0), R.id.tv_like_count));
    }

    // ---- C4 writing ----

    @Test
    public void c4APostWithAPhotoIsPublishedIntoTheDefaultForum() throws Exception {
        TestSupport.loginAs("2");
        LuntanActivity forum = open(LuntanActivity.class, "luntan_detail_id", Store.s(store.all("forums").get(0), "id"));
        // new_fayan opens the write screen, and follow returns the activity that was started.
        forum.findViewById(R.id.new_fayan).performClick();
        FayanActivity a = follow(forum, FayanActivity.class);
        TestSupport.assertReadable(a.findViewById(R.id.bankuan_faxian));
        TestSupport.assertReadable(a.findViewById(R.id.bankuan_chaohua));
        // The photo is picked through the add cell, as a fresh copy of avatar1.png.
        pickPhoto(a, R.id.snpl_moment_add_photos_yinhuanshangbao, pictureFile("avatar1.png"));
        ((EditText) a.findViewById(R.id.fayan_title)).setText("我的新帖");
        ((EditText) a.findViewById(R.id.fayan_content)).setText("新帖的正文");
        click(a.getWindow().getDecorView(), R.id.sendMessage);

        // The post belongs to user "2" and to the forum the screen was opened from, and its single
        // piclist entry names a file that the Store holds.
        JsonObject p = store.findBy("posts", "tzTitle", "我的新帖");
        assertNotNull(p);
        assertEquals("2", Store.s(p, "authorId"));
        assertEquals(Store.s(store.all("forums").get(0), "id"), Store.s(p, "forumId"));
        assertEquals(1, p.getAsJsonArray("piclist").size());
        assertNotNull(store.file(p.getAsJsonArray("piclist").get(0).getAsString()));
        // The write screen closes after publishing.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDraftKeepsItsTopicWhenPublished() {
        TestSupport.loginAs("2");
        JsonObject topic = store.all("topics").get(0);
        // A stored draft for user "2" carries the id of the first topic as talkId.
        JsonObject draft = new JsonObject();
        draft.addProperty("authorId", "2");
        draft.addProperty("tzTitle", "草稿标题");
        draft.addProperty("content", "草稿正文");
        draft.addProperty("forumId", Store.s(store.all("forums").get(0), "id"));
        draft.addProperty("talkId", Store.s(topic, "id"));
        store.insert("drafts", draft);
        // Opened without extras, the write screen fills its fields from the user's draft.
        FayanActivity d = open(FayanActivity.class);
        assertEquals("草稿标题", ((EditText) d.findViewById(R.id.fayan_title)).getText().toString());
        // Edited and kept as a draft again.
        ((EditText) d.findViewById(R.id.fayan_title)).setText("改过的草稿");
        // sendMessageCaogao saves the fields as the draft again and closes the screen.
        click(d.getWindow().getDecorView(), R.id.sendMessageCaogao);
        assertTrue(d.isFinishing());
        assertEquals("改过的草稿", Store.s(store.findBy("drafts", "authorId", "2"), "tzTitle"));

        // A second write screen loads the edited draft; publishing creates a post that keeps the
        // talkId and removes the draft.
        FayanActivity a = open(FayanActivity.class);
        assertEquals("改过的草稿", ((EditText) a.findViewById(R.id.fayan_title)).getText().toString());
        click(a.getWindow().getDecorView(), R.id.sendMessage);

        JsonObject p = store.findBy("posts", "tzTitle", "改过的草稿");
        assertEquals(Store.s(topic, "id"), Store.s(p, "talkId"));
        assertNull(store.findBy("drafts", "authorId", "2"));
    }

    @Test
    public void aPostWithoutATitleIsRefused() {
        TestSupport.loginAs("2");
        // The post count is kept to show later that nothing was stored.
        int before = store.all("posts").size();
        FayanActivity a = open(FayanActivity.class);
        ((EditText) a.findViewById(R.id.fayan_content)).setText("只有正文");
        click(a.getWindow().getDecorView(), R.id.sendMessage);

        // Without a title, the screen shows a toast, stores nothing and stays open.
        assertEquals("请填写标题", latestToast());
        assertEquals(before, store.all("posts").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aMutedUserIsLedToTheAppeals() {
        // User "3" is muted in the Store's data.
        TestSupport.loginAs("3");
        FayanActivity a = open(FayanActivity.class);
        ((EditText) a.findViewById(R.id.fayan_title)).setText("被禁言的人");
        ((EditText) a.findViewById(R.id.fayan_content)).setText("发不出去");
        click(a.getWindow().getDecorView(), R.id.sendMessage);

        // The refusal dialog's positive button leads to the appeal list, and no post is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        nextStarted(a, ShenListActivity.class);
        assertNull(store.findBy("posts", "tzTitle", "被禁言的人"));
    }

    // ---- C5 company intro ----

    @Test
    public void c5CompanyIntroIsShownAndTheOwnOneSaved() {
        TestSupport.loginAs("2");
        // From a post, the author's page, then the author's company.
        TieDetailActivity post = open(TieDetailActivity.class, "tiezi_id", Store.s(post("4", "赵老师的帖子"), "id"));
        click(post.getWindow().getDecorView(), R.id.tiezi_detail_img);
        MineActivity author = follow(post, MineActivity.class);
        click(author.getWindow().getDecorView(), R.id.my_company_msg);
        CompanyMsgActivity view = follow(author, CompanyMsgActivity.class);
        // Another user's intro is read-only: the text view shows the stored gscontent and the edit
        // box is hidden.
        assertEquals(Store.s(store.findBy("companyintros", "authorId", "4"), "gscontent"),
                text(view.getWindow().getDecorView(), R.id.fayan_content_tx));
        assertTrue(view.findViewById(R.id.fayan_content_tx).isShown());
        assertFalse(view.findViewById(R.id.fayan_content).isShown());

        // My page, my profile, my company.
        Activity me = myPage();
        // From my page, the edit entry opens the profile, whose re_jianjie opens the user's own
        // intro for editing.
        click(me.getWindow().getDecorView(), R.id.wd_bianji);
        Activity profile = follow(me, Wd_persona_msglActivity.class);
        click(profile.getWindow().getDecorView(), R.id.re_jianjie);
        CompanyMsgActivity edit = follow(profile, CompanyMsgActivity.class);
        ((EditText) edit.findViewById(R.id.fayan_content)).setText("我们做制造");
        click(edit.getWindow().getDecorView(), R.id.sendMessage);
        // Saving stores the typed text as gscontent for user "2".
        assertEquals("我们做制造", Store.s(store.findBy("companyintros", "authorId", "2"), "gscontent"));
    }

    @Test
    public void aSecondCompanySaveSendsOnlyItsOwnPhoto() throws Exception {
        TestSupport.loginAs("3"); // muted: the first save is refused
        CompanyMsgActivity a = open(CompanyMsgActivity.class);
        ((EditText) a.findViewById(R.id.fayan_content)).setText("王芳的小店");
        pickPhoto(a, R.id.snpl_moment_add_photos_cmsg, pictureFile("avatar1.png"));
        click(a.getWindow().getDecorView(), R.id.sendMessage);
        // The refused save stores no intro for user "3".
        assertNull(store.findBy("companyintros", "authorId", "3"));
        // The id is taken right after the refusal, so every id issued later is larger; it marks
        // the boundary between the two uploads.
        String mark = store.newId();
        // The refusal dialog is closed with its negative button, and the screen stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();

        store.find("mutes", "mute-c1").addProperty("ssStatus", "2"); // the appeal is granted
        RecyclerView grid = a.findViewById(R.id.snpl_moment_add_photos_cmsg);
        // The grid is laid out again before its first cell is tapped.
        grid.layout(0, 0, 1080, 1080);
        ((android.view.ViewGroup) grid.getLayoutManager().findViewByPosition(0)).getChildAt(1).performClick();
        pickPhoto(a, R.id.snpl_moment_add_photos_cmsg, pictureFile("avatar2.png"));
        click(a.getWindow().getDecorView(), R.id.sendMessage);

        // Uploads are numbered in order: the saved photo is one uploaded after the refusal.
        String pic = Store.s(store.findBy("companyintros", "authorId", "3"), "pic");
        // The digits of the saved path must exceed the mark, e.g. a path whose digits are 42
        // passes against mark 40; a photo uploaded before the refusal would have a number below
        // the mark. The path itself is the failure message.
        assertTrue(pic, Long.parseLong(pic.replaceAll("\\D", "")) > Long.parseLong(mark));
    }

    // ---- C6 appeals ----

    @Test
    public void c6MyAppealsListTheMuteAndOpenTheAppeal() {
        TestSupport.loginAs("3");
        Activity me = myPage();
        // frg_my_shensu7 on my page opens the appeal list.
        me.findViewById(R.id.frg_my_shensu7).performClick();
        ShenListActivity a = follow(me, ShenListActivity.class);
        ListView list = a.findViewById(R.id.huodongzhongxin_list);
        // The list has a single row, the mute stored for user "3".
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.shensu_reason).contains("发布广告信息"));

        // The row's appeal button opens TousuActivity with the_tttitle "shensu" and the mute id
        // mute-c1.
        row.findViewById(R.id.mine_shensu).performClick();
        Intent next = nextStarted(a, TousuActivity.class);
        assertEquals("shensu", next.getStringExtra("the_tttitle"));
        assertEquals("mute-c1", next.getStringExtra("the_iiiid"));
    }

    // ---- C7 my posts ----

    @Test
    public void c7MyPostsListOwnPosts() {
        TestSupport.loginAs("2");
        // The post is stored before my page opens, so the list includes it.
        post("2", "我发的帖子");
        Activity me = myPage();
        me.findViewById(R.id.frg_my_wdfabu3).performClick();
        Wd_FabuActivity a = follow(me, Wd_FabuActivity.class);
        ListView list = a.findViewById(R.id.wd_fabu_listview);
        int mine = store.where("posts", p -> Store.s(p, "authorId").equals("2")).size();
        // The list shows at most 10 rows, so the expected count is min(mine, 10); e.g. 12 own
        // posts give 10.
        assertEquals(Math.min(mine, 10), list.getAdapter().getCount());
        // The post just added is expected as row 0.
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.hot_tx3).contains("我发的帖子"));

        // The third tab lists only the featured ones.
        post("2", "我的精华帖").addProperty("boutique", "1");
        // nose is the third tab's label, read from the activity.
        assertEquals("精华", text(a, R.id.nose));
        // Tapping the tab shows the third fragment, which lists the user's featured posts.
        click(a.getWindow().getDecorView(), R.id.nose);
        ListView featured = null;
        // The list is found by fragment type, because the fragments of the other tabs use the same
        // list id.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Wd_FabuFragmentThird) {
                featured = f.getView().findViewById(R.id.wd_fabu_listview);
            }
        }
        // The expected count includes every post by user "2" with boutique "1", including the one
        // just added.
        int mineFeatured = store.where("posts", p -> Store.s(p, "authorId").equals("2")
                && Store.s(p, "boutique").equals("1")).size();
        assertEquals(mineFeatured, featured.getAdapter().getCount());
        assertTrue(text(featured.getAdapter().getView(0, null, featured), R.id.hot_tx3).contains("我的精华帖"));
    }

    // ---- C8 my collections ----

    @Test
    public void c8MyCollectionsListCollectedPostsAfterAnEmptyStart() {
        TestSupport.loginAs("2");
        Activity me = myPage();
        me.findViewById(R.id.frg_my_wdsc5).performClick();
        // A controller is kept so that the screen can be paused and resumed later.
        ActivityController<Wd_ShouCangActivity> c = followController(me, Wd_ShouCangActivity.class);
        Wd_ShouCangActivity a = c.get();
        // With nothing collected yet, the notice sc_tz_tx is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sc_tz_tx).getVisibility());

        // The user collects a post elsewhere and comes back: the list reloads.
        JsonObject p = post("1", "值得收藏");
        // The mark is set directly in the Store for user "2", as if the post had been collected on
        // another screen.
        store.setMark("2", Store.s(p, "id"), "1", "1", true);
        // Pausing and resuming stands for leaving the screen and coming back; the list reloads on
        // resume, and settle lets that load finish.
        c.pause().resume();
        TestSupport.settle();

        ListView list = a.findViewById(R.id.hot_listview_one);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.hot_tx3).contains("值得收藏"));
        // Once there is a row, the notice is hidden and the list container is visible.
        assertEquals(View.GONE, a.findViewById(R.id.sc_tz_tx).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_one_pulltoRefresh).getVisibility());

        // The products tab lists a collected product.
        store.setMark("2", "sp1", "1", "8", true);
        // The eyes tab shows the products fragment.
        click(a.getWindow().getDecorView(), R.id.eyes);
        ListView products = null;
        // The products list is found by fragment type, because it shares its list id with the
        // posts tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWd_sc_chanpin) {
                products = f.getView().findViewById(R.id.hot_listview_one);
            }
        }
        // The expected count is every target marked for user "2" with the same codes, so marks
        // already in the Store's data count too.
        assertEquals(store.markedTargets("2", "1", "8").size(), products.getAdapter().getCount());
        assertEquals("企业战略诊断", text(products.getAdapter().getView(0, null, products), R.id.cp_name));
    }
}
