/*
 * Shows the result text for a payment or a cancellation. When the user leaves, it broadcasts
 * actions that close earlier product and payment screens. The text depends only on whether the
 * pay_result extra is present. A presenter and view are created and attached, but no request is
 * sent from this code.
 */
package com.bridarel.dandelions.activity.chanpin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.chanpin.ChanPinFirstFenlei_ItemBean;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.view.ZuireView;

import java.util.ArrayList;
import java.util.List;

public class Chanpin_PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    String str_typeId = "";
    TextView tx_title;
    ImageView img_back;
    TextView tx_allname;
    TextView tx_allcontent;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    int pageNo = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chanpin_success_activity);

        initView();
    }

    void initView() {
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        tx_title.setText("支付结果");

        tx_allname = findViewById(R.id.pay_result);

        // Any non-null pay_result, such as the "fs" sent after a cancel, shows 订单已取消 ("order
        // cancelled"). A missing extra shows 支付成功 ("payment succeeded"). The assignment also
        // stores the value in str_result.
        if ((str_result = getIntent().getStringExtra("pay_result")) != null) {
            tx_allname.setText("订单已取消");
        } else {
            tx_allname.setText("支付成功");
        }

        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean info) {
                super.onSuccess(info);
                if (info != null && info.vld != null) {
                    if (info.vld.equals("0")) {

                    } else {
                        if (info.msg != null) {
                            showCustomToast(info.msg);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                // finish only marks the activity for closing, so the broadcasts in doFinishJob
                // still go out afterwards.
                doFinishJob();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back press and the back button end the same way: finish, then the closing broadcasts.
        doFinishJob();
    }

    /**
     * Sends CP_PAY_FAILED, which Chanpin_PayFailedActivity handles by finishing, and four more
     * actions for receivers registered elsewhere. Each action string must match its receiver's
     * filter exactly as written.
     */
    void doFinishJob() {
        Intent intent = new Intent("CP_PAY_FAILED");
        getApplicationContext().sendBroadcast(intent);
        intent = new Intent("CHANPIN3");
        getApplicationContext().sendBroadcast(intent);
        intent = new Intent("CHANPIN2");
        getApplicationContext().sendBroadcast(intent);
        intent = new Intent("ChANPIN1");
        getApplicationContext().sendBroadcast(intent);
        intent = new Intent("CHANPIN21");
        getApplicationContext().sendBroadcast(intent);
    }


    List<ChanPinFirstFenlei_ItemBean> chanPinFirstFenlei_itemBeans = new ArrayList<>();


    /**
     * Replaced in initView by the extra's value, so it is null when no pay_result was passed.
     */
    String str_result = "";


}
