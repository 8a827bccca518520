package com.bridarel.dandelions.account;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.confirmPicker;
import static com.bridarel.dandelions.support.TestSupport.findText;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.MineActivity;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs A9 and A10: an author's page (profile, tabs, follow, share) and muting by a moderator. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startBackend().store();
        TestSupport.loginAs("1");
    }

    private MineActivity authorPage(String userId) {
        return start(MineActivity.class, new Intent().putExtra("the_mineNeedId", userId));
    }

    @Test
    public void a9_authorPageTabsFollowAndShare() {
        // Seeded marks for author 2, so that the third and second tabs have an entry to show.
        store.setMark("2", "3", "2", "3", true); // the author follows 王芳
        String forum = Store.s(store.all("forums").get(0), "id");
        store.setMark("2", forum, "2", "2", true); // and a forum
        MineActivity page = authorPage("2");
        assertEquals("李华", text(page, R.id.mine_nicheng1));
        ListView posts = page.findViewById(R.id.hot_listview);
        // The first tab must list exactly the store's posts by author 2.
        assertEquals(store.where("posts", p -> Store.s(p, "authorId").equals("2")).size(), posts.getAdapter().getCount());

        click(page, R.id.mine_bottom_2);
        assertNotNull(findText(page.getWindow().getDecorView(), Store.s(store.find("forums", forum), "title")));
        click(page, R.id.mine_bottom_3);
        assertNotNull(findText(page.getWindow().getDecorView(), "王芳"));

        TextView follow = page.findViewById(R.id.mine_guanzhu_orNot);
        assertEquals("+ 关注", follow.getText().toString());
        // Points are read before following, since following must raise them.
        int points = store.points(store.user("1"));
        follow.performClick();
        TestSupport.settle();
        // Following stores a mark of the same kind as the one seeded above, from user 1 to author
        // 2, and the button text changes.
        assertTrue(store.hasMark("1", "2", "2", "3"));
        assertEquals("已关注", follow.getText().toString());
        assertTrue(store.points(store.user("1")) > points);

        click(page, R.id.mine_fenxiang);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wx_friend).performClick();
        // No WeChat client exists in the test environment, so sharing to a friend ends in the
        // not-installed toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    // The profile of an account that is gone doesn't load; a tap on follow then sends nothing.
    @Test
    public void followingAnAuthorWhoseProfileDidNotLoadSendsNothing() {
        // No user 999 exists in the store, so the profile never loads before the tap.
        MineActivity page = authorPage("999");
        page.findViewById(R.id.mine_guanzhu_orNot).performClick();
        TestSupport.settle();
        assertFalse(store.hasMark("1", "999", "2", "3"));
    }

    @Test
    public void a10_aModeratorMutesTheAuthorInAForum() {
        MineActivity page = authorPage("2");
        View mute = page.findViewById(R.id.mine_jinyan);
        // The mute control must be visible to user 1 on this page; the test then picks the
        // defaults in two pickers.
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        TestSupport.settle();
        confirmPicker(); // the first forum
        confirmPicker(); // the first rule
        TestSupport.settle();
        String forum = Store.s(store.all("forums").get(0), "id");
        // Exactly one mute record for author 2 in the first forum; a second record would show the
        // request was sent twice.
        assertEquals(1, store.where("mutes", m -> Store.s(m, "userid").equals("2") && Store.s(m, "forumId").equals(forum)).size());
        assertTrue(AccountLoginTest.toasted("禁言成功"));
    }
}
