/*
 * Shows the settings screen. Most rows open another screen; two switches and log out act here.
 * Each switch change goes through doOpen, which sends the new value with the inherited token and
 * stores it only when the server answers vld "0"; otherwise putBack flips the switch back without
 * a new request. Log out clears the saved token and restarts at the login screen in a new task.
 */
package com.bridarel.dandelions.activity.wd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.activity.wdset.ChangePhoneNumberActivity;
import com.bridarel.dandelions.activity.wdset.ContactActivity;
import com.bridarel.dandelions.activity.wdset.RealNameActivity;
import com.bridarel.dandelions.activity.wdset.XieyiCheckActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.view.PingLunView;

/**
 * Settings, opened from the my page with "str_pphone": change phone, real name, the two
 * agreements, contact us, whether others may see the people and the forums I follow, log out.
 */
public class Wd_setActivity extends BaseActivity implements View.OnClickListener {

    TextView tx_title, tx_phone, tx_logout;
    ImageView img_back;
    Switch sw_ren, sw_luntan;
    PingLunPresenter pingLunPresenter;
    PingLunView pingLunView;
    /**
     * Kept as fields so putBack can detach a listener and attach the same one again.
     */
    final CompoundButton.OnCheckedChangeListener renListener = (button, checked) -> doOpen(true, checked);
    final CompoundButton.OnCheckedChangeListener lunTanListener = (button, checked) -> doOpen(false, checked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_set_activity);
        tx_title = findViewById(R.id.title_name);
        tx_title.setText("设置");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_phone = findViewById(R.id.set_phone_tx);
        String str_pphone = getIntent().getStringExtra("str_pphone");
        if (str_pphone != null) {
            tx_phone.setText(str_pphone);
        }
        findViewById(R.id.set_change_phone).setOnClickListener(this);
        findViewById(R.id.set_realname).setOnClickListener(this);
        findViewById(R.id.set_yinsi).setOnClickListener(this);
        findViewById(R.id.set_fuwu).setOnClickListener(this);
        findViewById(R.id.set_contact).setOnClickListener(this);
        tx_logout = findViewById(R.id.set_logout);
        tx_logout.setOnClickListener(this);

        // "1": others may see them (the my page stores the server's gzrtype / gzlttype).
        sw_ren = findViewById(R.id.set_ren_switch);
        sw_luntan = findViewById(R.id.set_luntan_switch);
        // Set before the listeners are attached, so showing the stored state does not send a
        // request.
        sw_ren.setChecked("1".equals(str_renOpen));
        sw_luntan.setChecked("1".equals(str_lunTanOpen));
        sw_ren.setOnCheckedChangeListener(renListener);
        sw_luntan.setOnCheckedChangeListener(lunTanListener);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.set_change_phone:
                startActivity(new Intent(this, ChangePhoneNumberActivity.class));
                break;
            case R.id.set_realname:
                startActivity(new Intent(this, RealNameActivity.class));
                break;
            case R.id.set_yinsi:
                intent = new Intent(this, XieyiCheckActivity.class);
                intent.putExtra("ysFlag", "1");
                startActivity(intent);
                break;
            case R.id.set_fuwu:
                intent = new Intent(this, XieyiCheckActivity.class);
                intent.putExtra("ysFlag", "2");
                startActivity(intent);
                break;
            case R.id.set_contact:
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.set_logout:
                quitLogin();
                break;
        }
    }

    /**
     * Sends the new setting (mygzr for people, mygzlt for forums) and stores it once the server
     * accepts it; a refused change puts the switch back.
     */
    void doOpen(boolean ren, boolean open) {
        // The value the server gets, and the one stored on success.
        String value = open ? "1" : "0";
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null && bean.vld.equals("0")) {
                    // Stored under renOpen_orNot or lunTanOpen_orNot. The inherited str_renOpen
                    // and str_lunTanOpen used in onCreate are not changed here, so this screen
                    // shows the new value when it next opens.
                    editor.putString(ren ? "renOpen_orNot" : "lunTanOpen_orNot", value);
                    editor.commit();
                    if (bean.msg != null) {
                        showCustomToast(bean.msg);
                    }
                } else {
                    if (bean != null && bean.msg != null) {
                        showCustomToast(bean.msg);
                    }
                    // A refusal or a missing bean leaves the switch at its previous state, !open.
                    putBack(ren, open);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                // A failed request also flips the switch back, since nothing was changed on the
                // server.
                putBack(ren, open);
            }
        };
        pingLunPresenter.onStart(pingLunView);
        if (ren) {
            pingLunPresenter.mygzr(str_token, value);
        } else {
            pingLunPresenter.mygzlt(str_token, value);
        }
        showLoadingDialogNoCancle("");
    }

    void putBack(boolean ren, boolean open) {
        Switch sw = ren ? sw_ren : sw_luntan;
        // Without removing the listener, setChecked would call doOpen again and send the old value
        // as a new request.
        sw.setOnCheckedChangeListener(null);
        sw.setChecked(!open);
        sw.setOnCheckedChangeListener(ren ? renListener : lunTanListener);
    }

    /** Log out as ChangePhoneNumberActivity.quitLogin does: the token is cleared, login opens. */
    void quitLogin() {
        Intent intent = new Intent(this, LoginActivity00.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // CLEAR_TASK with NEW_TASK removes every screen of the task, MainActivity included.
        // NO_HISTORY keeps the login screen out of the back stack once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // An empty token is what MainActivity.toLoginIfNeeded treats as having no session.
        editor.putString("the_token", "");
        editor.commit();
        startActivity(intent);
    }
}
