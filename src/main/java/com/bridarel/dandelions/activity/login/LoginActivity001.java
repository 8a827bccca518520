/*
 * Signs the user in by one of two routes, chosen once in onCreate from the launch flag. The WeChat
 * route asks the WeChat app for an authorisation code at once and passes that code to doLogin as
 * type "0". The phone route needs doGetCode first: its answer stores the code and the phone it was
 * sent for, and the submit button checks the typed values against them before doLogin runs with
 * type "1". Every request builds a fresh presenter and callback view, and the result arrives later
 * in that callback. mTimer locks the get-code button for a minute, and the registered receiver
 * closes the screen when MainActivity announces a session.
 */
package com.bridarel.dandelions.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.wxutil.OnWXLoginListener;
import com.bridarel.dandelions.wxutil.WeChatHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Login screen opened from LoginActivity00. "the_login_flag" "1": phone and SMS code (getCode,
 * then toLogin); a known user's session is saved and MainActivity opens, an unknown phone goes on
 * to registration (LoginActivity002). "0": login through the WeChat app.
 */
public class LoginActivity001 extends BaseActivity implements View.OnClickListener {

    /** The push registration id, sent to the server after login or registration (updatesb). */
    public static String rid_jiguang = "";

    ImageView image_back;
    TextView tx_title, tx_getCode, tx_login;
    EditText ed_phone, ed_code;
    /**
     * Only "0" is kept as is; null or any other value is replaced with "1" in onCreate, and the
     * submit button passes this value to doLogin as its type.
     */
    String str_loginFlag;
    /** The code the server sent for str_codePhone (getcode answers with it, as the SMS would). */
    String str_theCode, str_codePhone;
    /**
     * The first pair is rebuilt for each getCode or login request. The _jg pair is separate so
     * that setRid, which runs inside doLogin's success callback, does not replace the presenter
     * and view of that request.
     */
    ShouyePresenter shouyePresenter, shouyePresenter_jg;
    ShouyeView shouyeView, shouyeView_jg;
    FinishActivityRecevier mRecevier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity001);
        // LOGIN_AC00 is the action MainActivity broadcasts when it opens with a session, so this
        // screen closes then even if the login was finished elsewhere.
        mRecevier = new FinishActivityRecevier();
        registerReceiver(mRecevier, new IntentFilter(LoginActivity00.LOGIN_AC00));

        // The id can be null before the push service has registered. rid_jiguang then keeps its
        // earlier value (empty at first), and setRid sends that value.
        String rid = JPushInterface.getRegistrationID(getApplicationContext());
        if (rid != null) {
            rid_jiguang = rid;
        }
        image_back = findViewById(R.id.img_btn_back);
        image_back.setOnClickListener(this);
        tx_title = findViewById(R.id.title_name);
        ed_phone = findViewById(R.id.login_phone);
        ed_code = findViewById(R.id.login_code);
        tx_getCode = findViewById(R.id.login_get_code);
        tx_getCode.setOnClickListener(this);
        tx_login = findViewById(R.id.login_submit);
        tx_login.setOnClickListener(this);

        str_loginFlag = getIntent().getStringExtra("the_login_flag");
        if ("0".equals(str_loginFlag)) {
            tx_title.setText("微信登录");
            // A failed sendReq reaches onCancel and a missing WeChat app reaches onError; both
            // close the screen, so the user returns to LoginActivity00.
            wxLogin(new OnWXLoginListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onSuccess(Map<String, String> result) {
                }

                @Override
                public void onError(int errorCode) {
                    if (errorCode == WeChatHelper.ERROR_NOT_INSTALL_WECHAT) {
                        showCustomToast("您还未安装微信客户端，请使用手机号登录");
                    } else {
                        showCustomToast("微信登录失败(" + errorCode + ")");
                    }
                    finish();
                }

                // The authorisation code is sent as the login code with type "0" and an empty
                // mobile.
                @Override
                public boolean returnCode(String code) {
                    doLogin(code, "0", "");
                    return true;
                }
            });
        } else {
            str_loginFlag = "1";
            tx_title.setText("手机号登录");
        }
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null)
            unregisterReceiver(mRecevier);
        // Stops pending ticks, which would otherwise keep setting the text of this closed screen's
        // button until the minute runs out.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                return;
            case R.id.login_get_code:
                // Only a phone that is empty after trimming is refused here; any other text is
                // sent as typed.
                if (ed_phone.getText().toString().trim().equals("")) {
                    showCustomToast("请填写手机号");
                    return;
                }
                doGetCode(ed_phone.getText().toString().trim());
                return;
            case R.id.login_submit:
                String str_phone = ed_phone.getText().toString().trim();
                String str_code = ed_code.getText().toString().trim();
                if (str_phone.equals("")) {
                    showCustomToast("请填写手机号");
                    return;
                }
                if (str_code.equals("")) {
                    showCustomToast("请输入验证码");
                    return;
                }
                // str_theCode is null until a code has been received. The typed phone must also
                // equal the one the code was requested for, so changing the phone afterwards needs
                // a new code.
                if (str_theCode == null || !str_theCode.equals(str_code) || !str_phone.equals(str_codePhone)) {
                    showCustomToast("验证码填写有误");
                    return;
                }
                doLogin(str_code, str_loginFlag, str_phone);
                return;
        }
    }

    /**
     * The WeChat route asks the WeChat app for an authorisation code; the app answers through
     * its own entry screen. Without the WeChat app the listener gets ERROR_NOT_INSTALL_WECHAT.
     */
    void wxLogin(OnWXLoginListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeChatHelper.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            listener.onError(WeChatHelper.ERROR_NOT_INSTALL_WECHAT);
            return;
        }
        api.registerApp(WeChatHelper.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        // The scope asks WeChat for the user's profile permission, and WeChat returns the state
        // value unchanged with the answer.
        req.scope = "snsapi_userinfo";
        req.state = "dandelions_login";
        // sendReq returns false when the request could not be handed to WeChat; that is treated
        // like a cancel, which closes the screen.
        if (!api.sendReq(req)) {
            listener.onCancel();
        }
    }

    void doGetCode(String phone) {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        if (bean.code != null) {
                            // The code is kept only if the answer carries one. The phone is kept
                            // with it so the submit check can tie the two together.
                            str_theCode = bean.code;
                            str_codePhone = phone;
                        }
                        showCustomToast("验证码已发送");
                        // The button stays disabled until mTimer's onFinish, 60000 ms later; the
                        // text shows 60 until the first tick replaces it.
                        mTimer.start();
                        tx_getCode.setEnabled(false);
                        tx_getCode.setText(getString(R.string.send_verify_retry, 60));
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Runs on every answer, including null beans and vld values other than "0", so the
                // non-cancelable dialog always closes.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,1001");
            }
        };
        // The view is attached before the request starts, so the answer has a callback. The dialog
        // is shown right after, since the answer arrives asynchronously.
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getCode(phone);
        showLoadingDialogNoCancle("");
    }

    /**
     * A known user comes back with a token and the user: the session is saved, the push id is
     * sent and MainActivity opens. A phone without an account goes on to registration.
     */
    void doLogin(String code, String type, String mobile) {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.vld != null) {
                    if (bean.vld.equals("0")) {
                        // vld "0" with both a token and a user means an existing account. vld "0"
                        // without them means the phone has no account yet, and the branch below
                        // handles that case.
                        if (bean.token != null && bean.user != null) {
                            editor.putString("the_token", bean.token);
                            editor.putString("the_userId", bean.user.id);
                            editor.putString("the_nickName", bean.user.name);
                            editor.putString("the_mobile", bean.user.phone);
                            editor.putString("the_companyType", bean.user.companyType);
                            editor.putString("the_idcardType", bean.user.idcardType);
                            // commit writes synchronously, so MainActivity's toLoginIfNeeded finds
                            // the_token when it reads it right after startActivity.
                            editor.commit();
                            setRid(bean.token);
                            startActivity(new Intent(LoginActivity001.this, MainActivity.class));
                            finish();
                        } else {
                            // This screen is not finished here. The LOGIN_AC00 broadcast sent by
                            // MainActivity, once registration ends in a session, closes it.
                            Intent intent = new Intent(LoginActivity001.this, LoginActivity002.class);
                            intent.putExtra("zhuce_phone", mobile);
                            intent.putExtra("zhuce_appid", bean.appId);
                            startActivity(intent);
                        }
                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        // The second argument is always empty here.
        shouyePresenter.toLogin(code, "", type, mobile);
        showLoadingDialogNoCancle("");
    }

    /** Sends rid_jiguang for the new session (updateJiGuang). */
    void setRid(String token) {
        shouyePresenter_jg = new ShouyePresenter();
        // A plain ShouyeView with no overrides, so the reply gets only the default handling and
        // the login flow does not wait for it.
        shouyeView_jg = new ShouyeView();
        shouyePresenter_jg.onStart(shouyeView_jg);
        shouyePresenter_jg.updateJiGuang(rid_jiguang, token);
    }

    private final CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is truncated to whole seconds; 59,400 ms left shows 59.
            tx_getCode.setText(getString(R.string.send_verify_retry, (int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Re-enables the button so a new code can be requested. A new request overwrites
            // str_theCode and str_codePhone.
            tx_getCode.setEnabled(true);
            tx_getCode.setText(R.string.send_verify);
        }
    };

    /** Closes this screen together with LoginActivity00 once a session exists. */
    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LoginActivity00.LOGIN_AC00.equals(intent.getAction())) {
                LoginActivity001.this.finish();
            }
        }
    }
}
