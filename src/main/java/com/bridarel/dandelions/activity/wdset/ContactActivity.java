/*
 * Shows a contact page. On creation it requests the contact content with the stored token and
 * fills a title, a body and a contact line from the response.
 */
package com.bridarel.dandelions.activity.wdset;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.view.ZuireView;

public class ContactActivity extends BaseActivity {
    ImageView img_back;
    TextView tx_title;
    TextView tx_contact;
    /**
     * Separate view for the contact field of the response, apart from the body text.
     */
    TextView tx_contact3;

    TextView title;

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.contect_activity);
        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        tx_title.setText("联系我们");

        //联系我们
        tx_contact = (TextView) findViewById(R.id.contact_content);
        tx_contact3 = (TextView) findViewById(R.id.contact_content3);
        title = (TextView) findViewById(R.id.contact_content_title);
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        // On success each of the three fields is written only when it is non-null, so a missing
        // field leaves that view with its layout text. Any vld other than "0" shows the server
        // message instead.
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean!=null&&bean.vld!=null){
                    if (bean.vld.equals("0")) {
                        if(bean.list!=null){
                            if(bean.list.title!=null){
                                title.setText(bean.list.title);
                            }
                            if(bean.list.content!=null){
                                tx_contact.setText(bean.list.content);
                            }
                            if(bean.list.contact!=null){
                                tx_contact3.setText(bean.list.contact);
                            }
                        }
                    }else{
                        if(bean.msg!=null){
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Reached for every response, including a null bean or null vld, which otherwise
                // change nothing.
                dismissLoadingDialog();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        // Called once, after onStart has bound the callback so the response has a receiver. The
        // page is not refreshed afterwards.
        faxian_zuiRePresenter.contectUs(str_token);

    }

}
