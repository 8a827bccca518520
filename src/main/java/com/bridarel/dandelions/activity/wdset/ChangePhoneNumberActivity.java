/*
 * Lets a logged-in user move the account to a new phone number in two steps. First, a code request
 * stores the code the server returns and starts a 60-second resend countdown. Then a submit checks
 * the typed code against that stored value before sending the change. A successful change clears
 * the saved token and restarts at the login screen. Each network call goes through a presenter
 * bound to an anonymous view callback, and that callback's onSuccess and onError both hide the
 * loading dialog.
 */
package com.bridarel.dandelions.activity.wdset;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.login.LoginActivity00;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuireView;

public class ChangePhoneNumberActivity extends BaseActivity {
    TextView tx_title;
    ImageView img_back;
    TextView txMynumber;
    EditText ed_n;//新手机号
    EditText ed_c;//验证码
    TextView tx_yanZhengl;
    TextView tx_change;
    TextView title;
    TextView tx_contact;

    /**
     * Verification code from the last successful code request. It stays null until one arrives, so
     * any submit before that fails the local comparison.
     */
    String str_theCode;
    /**
     * Trimmed new number, refreshed on each code request and on each submit.
     */
    String str_NN;
    String str_cc;

    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.change_phone_number_activity);

        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });

        txMynumber = (TextView) findViewById(R.id.wd_pphone);
        ed_n = (EditText) findViewById(R.id.change_number);
        ed_c = (EditText) findViewById(R.id.change_code);
        tx_yanZhengl = (TextView) findViewById(R.id.change_yanzheng);
        tx_yanZhengl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Trim makes whitespace-only input count as empty.
                if(ed_n.getText().toString().trim().equals("")){
                    showCustomToast("请填写手机号");
                    return;
                }
                doGetCode();
            }
        });

        tx_title.setText("修改手机");

        tx_change  = (TextView) findViewById(R.id.change_phone_tx);
        tx_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if(ed_n.getText().toString().trim().equals("")){
                    showCustomToast("请输入手机号");
                    return;
                }
                if(ed_c.getText().toString().trim().equals("")){
                    showCustomToast("请输入验证码");
                    return;
                }
                str_NN = ed_n.getText().toString().trim();
                str_cc = ed_c.getText().toString().trim();
                // The typed code must equal the code the server returned to doGetCode. For
                // example, stored "1234" and typed "1243" shows the mismatch toast and sends
                // nothing.
                if(str_theCode == null || !str_theCode.equals(str_cc)){
                    showCustomToast("验证码填写有误");
                    return;
                }
                doChangePhone(str_NN,str_cc);
            }
        });

    }


    /**
     * Sends the change with the token inherited from BaseActivity, the new number, the code and
     * empty strings for the remaining arguments. Only vld "0" with a non-null list counts as
     * success and logs the user out. Any other vld shows the server message instead.
     */
    void doChangePhone(String strPhone, String strCode){
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean!=null&&bean.vld!=null){
                    if (bean.vld.equals("0")) {
                        if(bean.list!=null){
                            showCustomToast("修改成功，请您重新登录");
                            quitLogin();
                        }
                    }else{
                        if(bean.msg!=null){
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
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.editUserMsg(str_token,strPhone,strCode,"","","","","","","");

    }

    /**
     * Requests a code for the current number. On vld "0" it keeps any returned code, disables the
     * button and starts the countdown, so no new request can be made until onFinish re-enables it.
     */
    void doGetCode() {
        str_NN = ed_n.getText().toString().trim();
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView(){
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean!=null&&bean.vld!=null){
                    if (bean.vld.equals("0")) {
                        if(bean.code!=null){
                            str_theCode=bean.code;
                        }
                        showCustomToast("验证码已发送");
                        mTimer.start();
                        tx_yanZhengl.setEnabled(false);
                        // Sets the countdown label at once so the disabled button never shows its
                        // old text.
                        tx_yanZhengl.setText(getString(R.string.send_verify_retry, 60));
                    }else{
                        if(bean.msg!=null){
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
                showCustomToast("-error,1001");
            }
        };
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getnewcode(str_NN);
        // The non-cancellable dialog is shown after the request is started, and both callbacks
        // dismiss it.
        showLoadingDialogNoCancle("");
    }



    /**
     * Clears the stored token through the inherited preferences editor and opens the login screen.
     * NEW_TASK with CLEAR_TASK drops every activity in the current task, so back cannot return
     * here. NO_HISTORY keeps the login screen out of the stack once it is left.
     */
    void quitLogin(){
        Intent intent = new Intent(this, LoginActivity00.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        editor.putString("the_token", "");
        editor.commit();
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }


    /**
     * Runs 60 000 ms in 1 000 ms steps. onTick turns the remaining milliseconds into whole
     * seconds, so 45 700 ms left shows 45.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            int seconds = (int) (millisUntilFinished / 1000);
            tx_yanZhengl.setText(getString(R.string.send_verify_retry, seconds));
        }

        @Override
        public void onFinish() {
            // Re-enables the resend button and restores its original label once the time runs out.
            tx_yanZhengl.setEnabled(true);
            tx_yanZhengl.setText(R.string.send_verify);
        }
    };

}
