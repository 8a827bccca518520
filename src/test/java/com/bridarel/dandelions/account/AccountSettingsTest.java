package com.bridarel.dandelions.account;

import static com.bridarel.dandelions.account.AccountLoginTest.next;
import static com.bridarel.dandelions.account.AccountLoginTest.prefs;
import static com.bridarel.dandelions.account.AccountLoginTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.wd.Wd_setActivity;
import com.bridarel.dandelions.activity.wdset.ChangePhoneNumberActivity;
import com.bridarel.dandelions.activity.wdset.ContactActivity;
import com.bridarel.dandelions.activity.wdset.RealNameActivity;
import com.bridarel.dandelions.activity.wdset.XieyiCheckActivity;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A8: the settings screen, as the my page opens it (with the phone and the stored privacy flags). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startBackend().store();
        TestSupport.loginAs("1");
        prefs().edit().putString("renOpen_orNot", "1").putString("lunTanOpen_orNot", "1").commit();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Wd_setActivity settings() {
        return start(Wd_setActivity.class, new Intent().putExtra("str_pphone", "13800000001"));
    }

    @Test
    public void a8_settingsPrivacyAgreementsRealNameAndLogout() {
        Wd_setActivity set = settings();
        assertEquals("13800000001", text(set, R.id.set_phone_tx));

        set.findViewById(R.id.set_ren_switch).performClick();
        TestSupport.settle();
        assertEquals("0", Store.s(store.user("1"), "gzrtype"));
        assertEquals("0", prefs().getString("renOpen_orNot", ""));

        set.findViewById(R.id.set_yinsi).performClick();
        XieyiCheckActivity terms = start(XieyiCheckActivity.class, next(set, XieyiCheckActivity.class));
        assertEquals("隐私协议", text(terms, R.id.title_name));
        assertEquals("蒲公英隐私协议", text(terms, R.id.contact_content_title));

        set.findViewById(R.id.set_contact).performClick();
        ContactActivity contact = start(ContactActivity.class, next(set, ContactActivity.class));
        assertEquals("客服电话：400-000-0000", text(contact, R.id.contact_content3));

        set.findViewById(R.id.set_realname).performClick();
        RealNameActivity real = start(RealNameActivity.class, next(set, RealNameActivity.class));
        ((EditText) real.findViewById(R.id.realname)).setText("张明");
        ((EditText) real.findViewById(R.id.realname_id)).setText("11010519850312001X");
        real.findViewById(R.id.realName_sure).performClick();
        TestSupport.settle();
        assertEquals("1", Store.s(store.user("1"), "idcardType"));

        set.findViewById(R.id.set_logout).performClick();
        assertEquals("", prefs().getString("the_token", "x"));
        next(set, LoginActivity00.class);
    }

    @Test
    public void a8_aNewPhoneNeedsItsCodeAndALoginAgain() {
        Wd_setActivity set = settings();
        set.findViewById(R.id.set_change_phone).performClick();
        ChangePhoneNumberActivity change = start(ChangePhoneNumberActivity.class, next(set, ChangePhoneNumberActivity.class));
        ((EditText) change.findViewById(R.id.change_number)).setText("13900000007");
        change.findViewById(R.id.change_yanzheng).performClick();
        TestSupport.settle();
        String code = Store.s(store.find("smsCodes", "13900000007"), "code");
        ((EditText) change.findViewById(R.id.change_code)).setText(code);
        change.findViewById(R.id.change_phone_tx).performClick();
        TestSupport.settle();

        assertEquals("13900000007", Store.s(store.user("1"), "phone"));
        assertNotEquals("tok-u1", Store.s(store.user("1"), "token"));
        assertEquals("", prefs().getString("the_token", "x"));
        assertTrue(AccountLoginTest.toasted("修改成功，请您重新登录"));
        next(change, LoginActivity00.class);
    }
}
