/*
 * Submits a name and ID number for real-name verification and closes the screen when the server
 * accepts them. The click handler checks that both fields are non-blank, sends them with the
 * stored token and shows a non-cancellable loading dialog. The callback registered at the end of
 * onCreate handles the answer.
 */
package com.bridarel.dandelions.activity.wdset;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem1;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.view.ZuireView;

public class RealNameActivity extends BaseActivity {
    TextView tx_title;
    ImageView img_back;
    TextView tx_sure_real;//确定

    EditText edName;//姓名
    EditText edId;//身份证号

    String str_realId;
    String strName;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.realname_activity);


        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        tx_title.setText("实名认证");

        edId = (EditText) findViewById(R.id.realname_id);
        edName = (EditText) findViewById(R.id.realname);

        tx_sure_real = (TextView) findViewById(R.id.realName_sure);
        tx_sure_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if(edName.getText().toString().trim().equals("")){
                    showCustomToast("请输入姓名");
                    return;
                }
                if(edId.getText().toString().trim().equals("")){
                    showCustomToast("请输入身份证号");
                    return;
                }
                strName = edName.getText().toString().trim();
                str_realId = edId.getText().toString().trim();
                // The presenter is assigned further down in onCreate. This line runs only on a
                // click, which comes after onCreate has finished, so the field is set by then.
                faxian_zuiRePresenter.realName(str_token,strName,str_realId);
                showLoadingDialogNoCancle("");
            }
        });




        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean!=null&&bean.vld!=null){
                    // On vld "0" the server message, if any, is shown and the screen closes.
                    // Otherwise the message is shown and the form stays open for correction.
                    if (bean.vld.equals("0")) {
                        ZuireBeanItem1  item = bean.list;
                        if(bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                        finish();
                    }else{
                        if(bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Runs for every response, so the dialog from the submit click is hidden whether
                // the request succeeded or not. onError hides it too.
                dismissLoadingDialog();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();

            }
        };
        // Binding the callback here, before any click can happen, makes sure realName responses
        // reach this view.
        faxian_zuiRePresenter.onStart(zuireView);
    }

}
