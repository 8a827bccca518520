package com.bridarel.dandelions.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.util.InputTextMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Business school jobs D1-D7, from the school's home page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    private Store store;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        store = TestSupport.backend().store();
        TestSupport.loginAs("2");
    }

    // D1: banner, labels, newest and hottest courses, experts with expand; a card opens its course.
    @Test
    public void schoolHomeShowsCoursesAndExperts() {
        ShangXueyuanActivity home = home();
        assertEquals("领导力提升", text(home, R.id.sxy_zx_tx11));
        assertEquals("品牌定位", text(home, R.id.sxy_zr_tx11));
        assertEquals("赵强", text(home, R.id.zj_name1));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.zj_lin_item1_6).getVisibility());
        click(home, R.id.zj_zhankai);
        assertEquals(View.VISIBLE, home.findViewById(R.id.zhuanjia_tx_lin2).getVisibility());
        assertEquals("收起", text(home, R.id.tx_zhankai_orNot));
        click(home, R.id.sxy_kc3);
        assertEquals("品牌定位", text(follow(home, KechengDetailActivity.class), R.id.kecheng_detail_name));
    }

    // D2: a label opens its courses; a keyword narrows them; "all" pages by 10.
    @Test
    public void courseListByLabelKeywordAndPages() {
        ShangXueyuanActivity home = home();
        AdapterView<?> strip = home.findViewById(R.id.sxy_biaoqian_horiList);
        strip.performItemClick(null, 1, 0);
        KechengListActivity list = follow(home, KechengListActivity.class);
        AdapterView<?> rows = list.findViewById(R.id.kecheng_listview);
        assertEquals(5, rows.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.search_content_kc)).setText("领导");
        click(list, R.id.search_img_kc);
        assertEquals(1, rows.getAdapter().getCount());

        ((EditText) list.findViewById(R.id.search_content_kc)).setText("");
        ((AdapterView<?>) list.findViewById(R.id.kc_all_horiList)).performItemClick(null, 0, 0);
        TestSupport.settle();
        assertEquals(10, rows.getAdapter().getCount());
        // TODO pull up: 12
    }

    private ShangXueyuanActivity home() {
        return start(ShangXueyuanActivity.class, null);
    }

    private KechengDetailActivity openNewestCourse() {
        ShangXueyuanActivity home = home();
        click(home, R.id.sxy_kc1);
        return follow(home, KechengDetailActivity.class);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
