/*
 * Shows one of two agreement texts, chosen by the "ysFlag" intent extra. "1" selects the privacy
 * agreement built from title2 and content2, and "2" selects the service agreement from title and
 * content. The title bar is set from the flag before the request. The text is then fetched with
 * the stored token and placed according to the same flag when it arrives.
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

public class XieyiCheckActivity extends BaseActivity {
    ImageView img_back;
    TextView tx_title;
    TextView tx_contact;
    TextView title;

    /**
     * The initial empty value is replaced by getStringExtra, which yields null when the extra is
     * absent.
     */
    String str_FFFFlag="";

    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.xieyi_activity);

        tx_title = (TextView) findViewById(R.id.title_name);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });

        str_FFFFlag=getIntent().getStringExtra("ysFlag");
        // Null gets a generic title. Any value other than "1" or "2" keeps the layout's title
        // text.
        if(str_FFFFlag==null){
            tx_title.setText("协议查看");
        }
        if("1".equals(str_FFFFlag)){
            tx_title.setText("隐私协议");
        }
        if("2".equals(str_FFFFlag)){
            tx_title.setText("服务协议");
        }


        //xieyi_check
        tx_contact = (TextView) findViewById(R.id.contact_content);
        title = (TextView) findViewById(R.id.contact_content_title);
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean bean) {
                super.onSuccess(bean);
                if (bean!=null&&bean.vld!=null){
                    if (bean.vld.equals("0")) {
                        if(bean.list!=null){
                            // With a null or unrecognised flag neither branch runs, so the
                            // response arrives but no text is shown. Each field is copied only if
                            // it is non-null.
                            if("1".equals(str_FFFFlag)){
                                tx_title.setText("隐私协议");
                                if(bean.list.title2!=null){
                                    title.setText(bean.list.title2);
                                }
                                if(bean.list.content2!=null){
                                    tx_contact.setText(bean.list.content2);
                                }
                            }
                            if("2".equals(str_FFFFlag)){
                                tx_title.setText("服务协议");
                                if(bean.list.title!=null){
                                    title.setText(bean.list.title);
                                }
                                if(bean.list.content!=null){
                                    tx_contact.setText(bean.list.content);
                                }
                            }

                        }
                    }else{
                        // A vld other than "0" shows the server message and leaves the views
                        // untouched.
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
        // The request is made once per creation, after onStart has bound the callback.
        faxian_zuiRePresenter.xieyi_check(str_token);


    }

}
