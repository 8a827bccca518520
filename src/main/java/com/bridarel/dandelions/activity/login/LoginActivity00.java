/*
 * Runs the entry login screen, where the user picks one of two login routes, opens the service or
 * privacy terms, and on a first launch sees a privacy dialog filled from the server. The privacy
 * flow runs in a fixed order: doPrivacy sends the request, its callback copies the response text
 * into the three str_ fields, and doMorePrivocy passes them to the dialog as arguments. Both login
 * routes open the same next screen and differ only in a flag extra. A receiver registered for the
 * life of the activity closes it when a broadcast with its action arrives.
 */
package com.bridarel.dandelions.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.util.PrivateStatement_SecFragment;
import com.bridarel.dandelions.util.WebCommonActivity;
import com.bridarel.dandelions.view.ZuireView;

public class LoginActivity00 extends BaseActivity implements View.OnClickListener {

    /**
     * Action string that the inner receiver matches; any broadcast carrying it finishes this
     * screen.
     */
    public static final String LOGIN_AC00 = "LOGIN_AC00";
    FinishActivityRecevier mRecevier;
    TextView tx_wx, tx_phone, tx_fuwu, tx_yinsi;
    CheckBox checkBox;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    String str_tishiMsg = "";
    String str_txContent1 = "";
    String str_txContent2 = "";
    PrivateStatement_SecFragment privateStatement_secFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity00);
        // The receiver must exist before registration, and onDestroy unregisters this same
        // instance, so both steps use the one field.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();

        initView();


    }

    private void registerFinishReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_AC00);
        registerReceiver(mRecevier, filter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is set in onCreate, so the null check only matters if onCreate did not
        // reach that assignment.
        if (mRecevier != null)
            unregisterReceiver(mRecevier);
        super.onDestroy();
    }

    void initView() {
        tx_wx = findViewById(R.id.wx_login);
        tx_phone = findViewById(R.id.phone_login);
        tx_wx.setOnClickListener(this);
        tx_phone.setOnClickListener(this);
        checkBox = findViewById(R.id.login00_checkbox1);
        tx_fuwu = findViewById(R.id.fuwu_tiaokuan_tx);
        tx_yinsi = findViewById(R.id.yinsi_tiaokuan_tx);
        tx_fuwu.setOnClickListener(this);
        tx_yinsi.setOnClickListener(this);

        // The privacy request runs only when the stored isFirstLogin value is absent or empty,
        // since the default passed here is the empty string.
        if (informations.getString("isFirstLogin", "").equals("")) {
            doPrivacy();
        }


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case returns on its own, so an id matching no case simply does nothing.
        switch (v.getId()) {
            case R.id.wx_login:
                // Both login routes are blocked with a toast until the agreement checkbox is
                // ticked; the terms links below are not gated.
                if (!checkBox.isChecked()) {
                    showCustomToast("请先同意隐私条款");
                    return;
                }
                intent = new Intent(LoginActivity00.this, LoginActivity001.class);
                // The next screen gets "0" for this route and "1" for the phone route, and the
                // flag is its only way to tell them apart.
                intent.putExtra("the_login_flag", "0");
                startActivity(intent);
                return;
            case R.id.phone_login:
                if (!checkBox.isChecked()) {
                    showCustomToast("请先同意隐私条款");
                    return;
                }
                intent = new Intent(LoginActivity00.this, LoginActivity001.class);
                intent.putExtra("the_login_flag", "1");
                startActivity(intent);
                return;
            case R.id.fuwu_tiaokuan_tx:
                intent = new Intent(LoginActivity00.this, WebCommonActivity.class);
                intent.putExtra("url", "https://app.sample-host.example/docs/service.txt");
                intent.putExtra("flag_fw", "服务协议");
                startActivity(intent);
                return;
            case R.id.yinsi_tiaokuan_tx:
                intent = new Intent(LoginActivity00.this, WebCommonActivity.class);
                intent.putExtra("url", "https://app.sample-host.example/docs/privacy.txt");
                intent.putExtra("flag_ys", "隐私政策");
                startActivity(intent);
                return;
        }

    }

    /**
     * The presenter receives the view through onStart before the request is sent. The
     * non-cancellable loading dialog is closed by doMorePrivocy, by onError, or in onSuccess when
     * the response or its code is missing or not the success code.
     */
    void doPrivacy() {
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean str) {
                super.onSuccess(str);
                // Only vld equal to "0" counts as success; each null text field keeps its previous
                // value, which is the empty string on first use.
                if (str != null && str.vld != null) {
                    if (str.vld.equals("0")) {
                        if (str.content != null) {
                            str_tishiMsg = str.content;
                        }
                        if (str.text1 != null) {
                            str_txContent1 = str.text1;
                        }
                        if (str.text2 != null) {
                            str_txContent2 = str.text2;
                        }

                        doMorePrivocy();
                    } else {
                        dismissLoadingDialog();
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }
                    }
                } else {
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.getPrivacy();
        showLoadingDialogNoCancle("");

    }

    /**
     * Builds the arguments from the three str_ fields and shows the privacy dialog, reusing one
     * dialog instance across calls.
     */
    void doMorePrivocy() {

        if (privateStatement_secFragment == null) {
            privateStatement_secFragment = new PrivateStatement_SecFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("str_msg", str_tishiMsg);
        bundle.putString("str_txContent1", str_txContent1);
        bundle.putString("str_txContent2", str_txContent2);

        privateStatement_secFragment.show(getFragmentManager(), "OptionDialog");
        privateStatement_secFragment.setArguments(bundle);
        dismissLoadingDialog();
    }

    /**
     * Registered only for LOGIN_AC00, yet the action is checked again before the screen is
     * finished.
     */
    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LOGIN_AC00.equals(action)) {
                LoginActivity00.this.finish();
            }
        }
    }

}
