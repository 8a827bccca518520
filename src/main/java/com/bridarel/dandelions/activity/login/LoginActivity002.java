/*
 * Runs a registration step that collects a nickname, checks it with the server, and then forwards
 * it to the next registration screen. The phone and app id come in as intent extras and go out
 * unchanged with the nickname, except that a missing app id becomes the empty string. A receiver
 * tied to this activity's lifetime closes the screen when a broadcast with its action arrives.
 */
package com.bridarel.dandelions.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;

public class LoginActivity002 extends BaseActivity implements View.OnClickListener {

    ImageView image_back;
    EditText ed_nicheng;
    TextView tx_login_third;
    /**
     * Action string the inner receiver matches to finish this screen.
     */
    public static final String LOGIN_AC002 = "LOGIN_AC002";
    FinishActivityRecevier mRecevier;
    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;


    String str_zhucePhone;

    String str_nicheng;
    String str_appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity002);
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();

        initView();
    }

    private void registerFinishReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_AC002);
        registerReceiver(mRecevier, filter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null)
            unregisterReceiver(mRecevier);
        super.onDestroy();
    }

    void initView() {
        image_back = findViewById(R.id.img_btn_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity002.this.finish();
            }
        });

        // The phone extra is kept even when it is null and is forwarded as is, while the app id is
        // replaced by the empty string when absent.
        str_zhucePhone = getIntent().getStringExtra("zhuce_phone");
        str_appid = getIntent().getStringExtra("zhuce_appid");

        if(str_appid ==null){
            str_appid ="";
        }

        tx_login_third = findViewById(R.id.login_third);
        tx_login_third.setOnClickListener(this);

        ed_nicheng = findViewById(R.id.regis_nicheng);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_third:
                // The text is trimmed first, so input of only spaces counts as empty and never
                // reaches the server.
                str_nicheng = ed_nicheng.getText().toString().trim();
                if(str_nicheng.equals("")){
                    showCustomToast("请填写昵称");
                    return;
                }
                doGetNicheng();
                return;

        }
    }

    /**
     * Asks the server to check str_nicheng and, on a "0" result, opens LoginActivity003. Any
     * message from the server is shown as a toast on both success and failure.
     */
    void doGetNicheng() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean str) {
                super.onSuccess(str);
                if (str != null && str.vld != null) {
                    if (str.vld.equals("0")) {
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }

                        // On success the three extras go on under the same keys LoginActivity003
                        // reads: nicheng, zhuce_phone and zhuce_appid.
                        Intent intent=new Intent(LoginActivity002.this,LoginActivity003.class);
                        intent.putExtra("nicheng",str_nicheng);
                        intent.putExtra("zhuce_phone",str_zhucePhone);
                        intent.putExtra("zhuce_appid",str_appid);
                        startActivity(intent);

                    } else {
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }
                    }
                }
                // Runs on every onSuccess path, including a null response or null vld, so the
                // non-cancellable loading dialog always closes.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                showCustomToast("-error,1002");
            }
        };
        // The view is attached before the request is sent, so the callbacks have a target for the
        // response.
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getNicheng(str_nicheng);
        showLoadingDialogNoCancle("");

    }


    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LOGIN_AC002.equals(action)) {
                LoginActivity002.this.finish();
            }
        }
    }
}
