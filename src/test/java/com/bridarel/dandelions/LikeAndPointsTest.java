package com.bridarel.dandelions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The shared like/collect/follow toggle (ltDsg) and points for an action, through the presenters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // presenters only; no screen, so not the app's MyApplication
public class LikeAndPointsTest {
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.startBackend();
        TestSupport.loginAs("2");
    }

    @Test
    public void aSecondLikeDoesNotCountTwiceAndUndoRemovesIt() {
        PingLunPresenter presenter = new PingLunPresenter();
        presenter.onStart(new PingLunView() {
            @Override
            public void onSuccess(PingLunBean data) {
                answers.add(data.vld);
            }
        });
        Store store = TestSupport.backend().store();

        presenter.doDianzan("9001", "2", "tok-u2", "0", "1", "1");
        TestSupport.settle();
        presenter.doDianzan("9001", "2", "tok-u2", "0", "1", "1");
        TestSupport.settle();
        assertTrue(store.hasMark("2", "9001", "0", "1"));
        assertEquals(1, store.countMarks("9001", "0", "1"));

        presenter.doDianzan("9001", "2", "tok-u2", "0", "1", "0");
        TestSupport.settle();
        assertFalse(store.hasMark("2", "9001", "0", "1"));
        assertEquals(0, store.countMarks("9001", "0", "1"));
        assertEquals(List.of("0", "0", "0"), answers);
    }

    @Test
    public void pointsGoToTheUserAndAnUnknownTokenIsRefused() {
        ShouyePresenter presenter = new ShouyePresenter();
        presenter.onStart(new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean data) {
                answers.add(data.vld);
            }
        });
        Store store = TestSupport.backend().store();

        presenter.add_jifen("tok-u2", "5", "1", "");
        TestSupport.settle();
        presenter.add_jifen("nobody", "5", "1", "");
        TestSupport.settle();

        assertEquals(List.of("0", "-1"), answers);
        assertEquals(51, store.points(store.user("2")));
        assertEquals(1, store.where(Store.INTEGRAL, e -> Store.s(e, "userId").equals("2")).size());
    }
}
