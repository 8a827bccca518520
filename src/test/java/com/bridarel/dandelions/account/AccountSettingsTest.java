package com.bridarel.dandelions.account;

import static com.bridarel.dandelions.support.TestSupport.click;
import static com.bridarel.dandelions.support.TestSupport.confirmPicker;
import static com.bridarel.dandelions.support.TestSupport.findByType;
import static com.bridarel.dandelions.support.TestSupport.findText;
import static com.bridarel.dandelions.support.TestSupport.nextStarted;
import static com.bridarel.dandelions.support.TestSupport.sessionPreferences;
import static com.bridarel.dandelions.support.TestSupport.start;
import static com.bridarel.dandelions.support.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.wd.Wd_persona_msglActivity;
import com.bridarel.dandelions.activity.wd.Wd_setActivity;
import com.bridarel.dandelions.activity.wdset.ChangePhoneNumberActivity;
import com.bridarel.dandelions.activity.wdset.ContactActivity;
import com.bridarel.dandelions.activity.wdset.RealNameActivity;
import com.bridarel.dandelions.activity.wdset.XieyiCheckActivity;
import com.bridarel.dandelions.stub.backend.Store;
import com.bridarel.dandelions.support.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Jobs A7 and A8 from the my page: editing the profile (opened with the bare photo path), and the
 * settings screen (opened with the phone; the my page has stored the privacy flags).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startBackend().store();
        // Both settings switches start as on ("1"), so the first tap on the switch in a8 turns it
        // off.
        TestSupport.loginAs("1");
        sessionPreferences().edit().putString("renOpen_orNot", "1").putString("lunTanOpen_orNot", "1").commit();
    }

    private Wd_setActivity settings() {
        // The settings screen shows the phone it receives as the "str_pphone" extra.
        return start(Wd_setActivity.class, new Intent().putExtra("str_pphone", "13800000001"));
    }

    /** Turns the open picker's wheel to index and confirms. */
    static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker wheel = findByType(d.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        confirmPicker();
    }

    @Test
    public void a7_editTheProfileWithANewAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With these permissions already granted, the avatar tap goes straight to its chooser
        // instead of asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Wd_persona_msglActivity edit = start(Wd_persona_msglActivity.class,
                new Intent().putExtra("str_the_photo", "img/avatar1.png"));
        assertEquals("张明", text(edit, R.id.ed_nickname));
        assertEquals("男", text(edit, R.id.personal_sex));

        edit.findViewById(R.id.re_hangye).performClick();
        pick(4);
        assertEquals("教育培训", text(edit, R.id.wd_hy));

        // The avatar from the camera: the photo is written where the camera was asked to put it.
        edit.findViewById(R.id.change_touxiang).performClick();
        // The chooser dialog appears only after the main looper runs, so it is idled before the
        // dialog is searched.
        shadowOf(Looper.getMainLooper()).idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo file is placed from the last path segment of EXTRA_OUTPUT inside the cache's
        // avatar directory, and a blank 120 by 120 PNG is written there as the picture taken.
        File photo = new File(new File(app.getCacheDir(), "avatar"), out.getLastPathSegment());
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", photo);
        // The result carries no data intent, so the activity must read the photo from the file it
        // named in the camera intent.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // Up to 20 settle rounds until the upload toast shows; the assert after the loop fails if
        // it never did.
        for (int i = 0; i < 20 && !AccountLoginTest.toasted("上传成功"); i++) {
            TestSupport.settle(); // the upload goes through its own call, not a presenter
        }
        assertTrue(AccountLoginTest.toasted("上传成功"));

        ((EditText) edit.findViewById(R.id.ed_nickname)).setText("张明远");
        click(edit, R.id.sendMessage);
        JsonObject user = store.user("1");
        assertEquals("张明远", Store.s(user, "nickname"));
        assertEquals("教育培训", Store.s(user, "hyname"));
        assertTrue(Store.s(user, "photo").length() > 0);
        assertNotEquals("img/avatar1.png", Store.s(user, "photo"));
        assertNotNull(store.file(Store.s(user, "photo")));
        assertEquals("张明远", sessionPreferences().getString("the_nickName", ""));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void a8_settingsPrivacyAgreementsRealNameAndLogout() {
        Wd_setActivity set = settings();
        assertEquals("13800000001", text(set, R.id.set_phone_tx));

        click(set, R.id.set_ren_switch);
        // Turning the switch off must change both the server record and the local flag to "0".
        assertEquals("0", Store.s(store.user("1"), "gzrtype"));
        assertEquals("0", sessionPreferences().getString("renOpen_orNot", ""));

        set.findViewById(R.id.set_yinsi).performClick();
        XieyiCheckActivity terms = start(XieyiCheckActivity.class, nextStarted(set, XieyiCheckActivity.class));
        assertEquals("隐私协议", text(terms, R.id.title_name));
        assertEquals("蒲公英隐私协议", text(terms, R.id.contact_content_title));

        set.findViewById(R.id.set_contact).performClick();
        ContactActivity contact = start(ContactActivity.class, nextStarted(set, ContactActivity.class));
        assertEquals("客服电话：400-000-0000", text(contact, R.id.contact_content3));

        set.findViewById(R.id.set_realname).performClick();
        RealNameActivity real = start(RealNameActivity.class, nextStarted(set, RealNameActivity.class));
        ((EditText) real.findViewById(R.id.realname)).setText("张明");
        ((EditText) real.findViewById(R.id.realname_id)).setText("11010519850312001X");
        // A submitted name and ID number must mark the user as verified ("1"), toast success, and
        // close the screen.
        click(real, R.id.realName_sure);
        assertEquals("1", Store.s(store.user("1"), "idcardType"));
        assertTrue(AccountLoginTest.toasted("认证成功"));
        assertTrue(real.isFinishing());

        set.findViewById(R.id.set_logout).performClick();
        // The "x" default tells a token cleared to "" apart from a key that is missing, so this
        // checks that logout writes an empty token.
        assertEquals("", sessionPreferences().getString("the_token", "x"));
        nextStarted(set, LoginActivity00.class);
    }

    @Test
    public void a8_aNewPhoneNeedsItsCodeAndALoginAgain() {
        Wd_setActivity set = settings();
        set.findViewById(R.id.set_change_phone).performClick();
        ChangePhoneNumberActivity change = start(ChangePhoneNumberActivity.class, nextStarted(set, ChangePhoneNumberActivity.class));
        ((EditText) change.findViewById(R.id.change_number)).setText("13900000007");
        click(change, R.id.change_yanzheng);
        String code = Store.s(store.find("smsCodes", "13900000007"), "code");
        assertTrue(AccountLoginTest.toasted("验证码已发送"));
        assertFalse(AccountLoginTest.toasted(code));
        ((EditText) change.findViewById(R.id.change_code)).setText(code);
        click(change, R.id.change_phone_tx);

        assertEquals("13900000007", Store.s(store.user("1"), "phone"));
        // Changing the phone gives the user a new token and clears the local one, so the old
        // session no longer works and a new login is needed.
        assertNotEquals("tok-u1", Store.s(store.user("1"), "token"));
        assertEquals("", sessionPreferences().getString("the_token", "x"));
        assertTrue(AccountLoginTest.toasted("修改成功，请您重新登录"));
        nextStarted(change, LoginActivity00.class);
    }
}
