/*
 * Robolectric tests that launch the main screen with a logged-in session and check the tabs, the
 * path back to the login screen when a session is refused, and the entries on the my-page tab.
 * Each test reads both the views and the session preferences that TestSupport exposes.
 */
package com.bridarel.dandelions.account;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.sessionPreferences;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.startController;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.fayan.FayanActivity;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.wd.Wd_setActivity;
import com.bridarel.dandelions.fragment.Fragment1_sy;
import com.bridarel.dandelions.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs A1 (with a session) and A6: the tabs, and the my page with its entries. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Before
    public void setUp() {
        // Starts the backend and then logs in as user "1", so every screen that a test starts
        // already has a session.
        TestSupport.startBackend();
        TestSupport.loginAs("1");
    }

    @Test
    public void a1_withASessionTheTabsShowUntilTheSessionIsRefused() {
        // A controller is kept rather than a plain activity, because the test later hands an
        // intent back to this same instance through newIntent.
        ActivityController<MainActivity> controller = startController(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        MainActivity main = controller.get();
        // At launch, the tab container holds the home fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_tab_container) instanceof Fragment1_sy);

        main.onNeedRelogin(); // as a screen does when the server refuses the token
        // The relogin call restarts MainActivity itself and marks the intent with the not_login
        // flag.
        Intent back = nextStarted(main, MainActivity.class);
        assertTrue(back.getBooleanExtra("not_login", false));
        // Delivering that intent to the running instance leads to the login screen, the finish of
        // main, and the clearing of the stored token.
        controller.newIntent(back);
        nextStarted(main, LoginActivity00.class);
        assertTrue(main.isFinishing());
        // The default "x" means the check passes only when the_token is present and set to an
        // empty string.
        assertEquals("", sessionPreferences().getString("the_token", "x"));
    }

    @Test
    public void a1_seeAllDiscussionsAlsoReachesADiscoverTabShownBefore() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Showing the discover tab and then going back to home means the discover fragment already
        // exists when the link is tapped, which is the case that the test name covers.
        click(main, R.id.main_tab_fx);
        click(main, R.id.main_tab_sy);

        main.findViewById(R.id.check_all_frg2).performClick(); // the home page's "查看所有留言"
        // Lets the work started by the tap complete before the list is read.
        TestSupport.settle();
        ListView square = main.findViewById(R.id.hot_listview_third);
        assertTrue(square.isShown());
        // A count above zero shows that discussions were loaded, not just that an empty list was
        // made visible.
        assertTrue(square.getAdapter().getCount() > 0);

        click(main, R.id.main_tab_fy); // 发言 opens the write screen over the tab shown
        nextStarted(main, FayanActivity.class);
        // The square list is still shown after the write screen opens, so tapping this tab did not
        // switch tabs.
        assertTrue(square.isShown());
    }

    @Test
    public void a6_myPageShowsTheProfileAndOpensSettingsAndChat() {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        click(main, R.id.main_tab_wd);
        assertEquals("张明", text(main, R.id.wd_name));
        assertEquals("黄金会员", text(main, R.id.wd_huiyuan));
        // The test expects ltbztype "1" in the session preferences once the page has been shown.
        assertEquals("1", sessionPreferences().getString("ltbztype", ""));

        // Tapping the avatar opens settings and passes the phone number as str_pphone.
        main.findViewById(R.id.wd_imgicon).performClick();
        Intent set = nextStarted(main, Wd_setActivity.class);
        assertEquals("13800000001", set.getStringExtra("str_pphone"));

        click(main, R.id.frg_my_wdzx4);
        // The chat screen is checked by its class name string, taken from the application's
        // started activities rather than from main.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.udesk.activity.UdeskChatActivity", chat.getComponent().getClassName());
    }
}
