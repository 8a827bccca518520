package com.bridarel.dandelions.account;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.findText;
import static com.bridarel.dandelions.support.TestSupport.latestPopup;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.sessionPreferences;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.MyApplication;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.login.LoginActivity001;
import com.bridarel.dandelions.activity.login.LoginActivity002;
import com.bridarel.dandelions.activity.login.LoginActivity003;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.bridarel.dandelions.util.PrivateStatement_SecFragment;
import com.bridarel.dandelions.util.WebCommonActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs A1-A5: start, privacy consent, phone login, WeChat login, registration. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startBackend().store();
    }

    /**
     * True when a custom toast has shown this text in its toast_text view; the app's toasts use
     * that layout, so a plain toast check would not see them.
     */
    static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, R.id.toast_text);
    }

    /** Taps the row showing text in the drop-down list that is open. */
    static void choose(String text) {
        // Uses the most recently shown popup, so it must be called right after the tap that opens
        // the list; a missing row fails with the text in the message.
        PopupWindow popup = latestPopup();
        View row = findText(popup.getContentView(), text);
        assertNotNull("no row " + text, row);
        row.performClick();
    }

    /** Phone login screen: asks for a code for phone and enters code (null: the one the SMS carried). */
    static LoginActivity001 phoneLogin(Store store, String phone, String code) {
        // The "1" flag picks phone login; a4 starts the same screen with "0" to take the WeChat
        // path.
        LoginActivity001 a = start(LoginActivity001.class,
                new Intent().putExtra("the_login_flag", "1"));
        ((EditText) a.findViewById(R.id.login_phone)).setText(phone);
        click(a, R.id.login_get_code);
        String sms = Store.s(store.find("smsCodes", phone), "code");
        ((EditText) a.findViewById(R.id.login_code)).setText(code == null ? sms : code);
        click(a, R.id.login_submit);
        return a;
    }

    @Test
    public void a1_startWithoutSessionOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // No session was saved in setUp, so launching the main activity must hand over to the
        // first login screen and finish itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        nextStarted(main, LoginActivity00.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void a2_firstStartAsksForConsentAndOpensTheTerms() {
        LoginActivity00 a = start(LoginActivity00.class, new Intent());
        // The consent dialog is a platform fragment added under the tag "OptionDialog", so it is
        // looked up through getFragmentManager().
        PrivateStatement_SecFragment dialog = (PrivateStatement_SecFragment) a.getFragmentManager().findFragmentByTag("OptionDialog");
        assertNotNull(dialog);
        View content = dialog.getView();
        String text = text(content, R.id.content_agrement);
        assertTrue(text, text.contains("《隐私政策》"));
        // Agreeing stores both first-start flags in the session preferences, and the checks below
        // assert that value.
        content.findViewById(R.id.agree_tq).performClick();
        assertEquals("ofcourse", sessionPreferences().getString("isFirstLogin", ""));
        assertEquals("ofcourse", sessionPreferences().getString("isFirst_qidong", ""));

        a.findViewById(R.id.fuwu_tiaokuan_tx).performClick();
        // The terms link's intent is started here by hand, so the title check sees the extra that
        // the login screen passed.
        WebCommonActivity web = start(WebCommonActivity.class, nextStarted(a, WebCommonActivity.class));
        assertEquals("服务协议", text(web, R.id.title_name));
    }

    @Test
    public void a3_phoneLoginSavesTheSessionAndOpensTheTabs() {
        // A seed user's phone; a null code makes the helper enter the code from the SMS.
        LoginActivity001 a = phoneLogin(store, "13800000001", null);
        assertEquals("tok-u1", sessionPreferences().getString("the_token", ""));
        assertEquals("1", sessionPreferences().getString("the_userId", ""));
        assertEquals("张明", sessionPreferences().getString("the_nickName", ""));
        assertEquals("13800000001", sessionPreferences().getString("the_mobile", ""));
        assertEquals("0", Store.s(store.user("1"), "sbtype")); // the push id was sent
        nextStarted(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void a3_aWrongCodeIsRefused() {
        phoneLogin(store, "13800000001", "12345");
        assertTrue(toasted("验证码填写有误"));
        assertEquals("", sessionPreferences().getString("the_token", ""));
    }

    @Test
    public void a4_weChatLoginTellsThatWeChatIsMissing() {
        // The test environment has no WeChat client, so the screen must toast and finish right
        // away instead of starting a WeChat login.
        LoginActivity001 a = start(LoginActivity001.class, new Intent().putExtra("the_login_flag", "0"));
        assertTrue(toasted("您还未安装微信客户端，请使用手机号登录"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void a5_anUnknownPhoneRegisters() {
        // A phone with no user in the store: the login leads to the nickname step, and the phone
        // travels along as the "zhuce_phone" extra.
        LoginActivity001 login = phoneLogin(store, "13900000009", null);
        Intent toNick = nextStarted(login, LoginActivity002.class);
        assertEquals("13900000009", toNick.getStringExtra("zhuce_phone"));

        LoginActivity002 nick = start(LoginActivity002.class, toNick);
        ((EditText) nick.findViewById(R.id.regis_nicheng)).setText("新星");
        click(nick, R.id.login_third);

        LoginActivity003 form = start(LoginActivity003.class, nextStarted(nick, LoginActivity003.class));
        // Industry and occupation are chosen from drop-down popups, so each tap is followed by
        // choose() on the list that opened.
        form.findViewById(R.id.zw_hangye).performClick();
        choose("教育培训");
        form.findViewById(R.id.regis_zhiwei).performClick();
        choose("职员");
        ((TextView) form.findViewById(R.id.regis_gongsi)).setText("新星教育");
        click(form, R.id.login_forth);

        // Registration creates the user in the store with every field from the three screens, and
        // the saved session token must be that new user's token.
        JsonObject user = store.findBy("users", "phone", "13900000009");
        assertNotNull(user);
        assertEquals("新星", Store.s(user, "nickname"));
        assertEquals("新星教育", Store.s(user, "company"));
        assertEquals("教育培训", Store.s(user, "hyname"));
        assertEquals("职员", Store.s(user, "occupationname"));
        assertEquals(Store.s(user, "token"), sessionPreferences().getString("the_token", ""));
        assertEquals("0", Store.s(user, "sbtype")); // the push id went with the new token
        nextStarted(form, MainActivity.class);
    }

    @Test
    public void a5_anEmptyNicknameIsRefused() {
        // Started directly with only the phone extra; with no nickname typed, the tap must toast
        // and start nothing.
        LoginActivity002 nick = start(LoginActivity002.class, new Intent().putExtra("zhuce_phone", "13900000009"));
        click(nick, R.id.login_third);
        assertTrue(toasted("请填写昵称"));
        assertNull(shadowOf(nick).getNextStartedActivity());
    }

    @Test
    public void a5_registrationWithoutACompanyIsRefused() {
        // Everything but the company is filled in, so the refusal comes from the missing company
        // alone and no user is created.
        LoginActivity003 form = start(LoginActivity003.class,
                new Intent().putExtra("nicheng", "新星").putExtra("zhuce_phone", "13900000009"));
        form.findViewById(R.id.zw_hangye).performClick();
        choose("教育培训");
        form.findViewById(R.id.regis_zhiwei).performClick();
        choose("职员");
        click(form, R.id.login_forth);
        assertTrue(toasted("请填写公司"));
        assertNull(store.findBy("users", "phone", "13900000009"));
    }
}
