/*
 * Shows a text box whose contents are sent through one of two presenter requests. The choice
 * depends on whether the launching intent carried a non-empty "the_tttitle" extra. initView reads
 * the extras, sets the title and hands a ZuireView callback to the presenter. onClick checks the
 * trimmed text, sends the request and shows a non-cancellable loading dialog, which the callback
 * dismisses on success or error. A reply with vld "0" and a message closes the screen.
 */
package com.bridarel.dandelions.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.view.ZuireView;

public class TousuActivity extends BaseActivity implements View.OnClickListener {

    ImageView img_back;
    TextView tx_title;
    TextView tx_tousu;
    EditText editText;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    String str_shensuFlag = "";
    String strContent = "";
    String strId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tousu_activity);

        initView();
    }

    void initView() {
        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        // A null extra is turned into "" just below, so the equals checks in onClick never run on
        // null. Any non-empty value selects the second title and the jyss request.
        str_shensuFlag = getIntent().getStringExtra("the_tttitle");
        strId = getIntent().getStringExtra("the_iiiid");
        if (str_shensuFlag == null || str_shensuFlag.equals("")) {
            str_shensuFlag = "";
            tx_title.setText("投诉建议");
        } else {
            tx_title.setText("申诉");
        }

        editText = (EditText) findViewById(R.id.tousu_content);
        tx_tousu = (TextView) findViewById(R.id.tousu_sure);
        tx_tousu.setOnClickListener(this);

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // The screen finishes only when vld is "0" and msg is non-null. A null object or a null
        // vld just drops the dialog, leaving the user on the screen with their text.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean object) {
                super.onSuccess(object);
                if (object != null) {
                    if (object.vld != null) {
                        if (object.vld.equals("0")) {
                            if (object.msg != null) {
                                showCustomToast(object.msg);
                                finish();
                            }
                        } else {
                            if (object.msg != null) {
                                showCustomToast(object.msg);
                            }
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
        // The callback is handed over here, during onCreate, so it is in place before the submit
        // button can fire a request.
        faxian_zuiRePresenter.onStart(zuireView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.tousu_sure:
                // The two ifs are exclusive because str_shensuFlag no longer changes after
                // initView. Blank input such as "   " is empty after trim, so it returns with a
                // toast before any request is sent or dialog is shown.
                if (str_shensuFlag.equals("")) {
                    if (editText.getText().toString().trim().equals("")) {
                        showCustomToast("您还没有输入建议");
                        return;
                    }
                    strContent = editText.getText().toString().trim();
                    faxian_zuiRePresenter.tousu_sure("", strContent, "", str_token);
                    showLoadingDialogNoCancle("");
                }
                if (!str_shensuFlag.equals("")) {
                    if (editText.getText().toString().trim().equals("")) {
                        showCustomToast("您还没有输入申诉内容");
                        return;
                    }
                    strContent = editText.getText().toString().trim();
                    faxian_zuiRePresenter.jyss(strId, strContent, str_token);
                    showLoadingDialogNoCancle("");
                }
                break;
            default:
                break;
        }
    }

}
