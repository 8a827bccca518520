/*
 * Runs the last registration screen, where the user picks an industry and a position from
 * server-supplied lists, types a company and an optional extra field, and submits the
 * registration. Two requests start with the screen: one loads the positions and one loads the
 * industries, and each fills a name list for a dropdown and a name-to-id map. On submit, the
 * displayed industry and position names are turned back into ids through those maps and sent with
 * the data from earlier screens. A successful response gives a token, which sends the device
 * registration id, is saved with the user fields to preferences, and opens MainActivity.
 */
package com.bridarel.dandelions.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.twiceyuan.dropdownmenu.DropdownMenu;
import com.twiceyuan.dropdownmenu.widget.DropListContent;
import com.twiceyuan.dropdownmenu.widget.TextViewHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity003 extends BaseActivity implements View.OnClickListener {

    ImageView image_back;
    TextView tx_login_forth;
    /**
     * The _jg pair is used only by setRid, so that request never replaces the presenter and view
     * that doRegist is using.
     */
    ShouyePresenter shouyePresenter,shouyePresenter_jg;
    ShouyeView shouyeView,shouyeView_jg;
    public static final String LOGIN_AC003 = "LOGIN_AC003";
    FinishActivityRecevier mRecevier;
    /**
     * Holds this screen's own handle to the my_msi preferences, opened in initView, and the editor
     * is what doRegist writes the login result through.
     */
    SharedPreferences informations;
    SharedPreferences.Editor editor;

    String str_phone;
    String str_nicheng, str_appid;
    String str_zhucePhoneX;
    TextView tx_hangye;
    TextView textContent;
    DropdownMenu dropdownMenu;
    /**
     * Filled only when a server response arrives; each list gives the text rows of one dropdown
     * menu.
     */
    List<String> listhangye = new ArrayList<>();
    List<String> listzhiye = new ArrayList<>();
    PingLunPresenter pingLunPresenter_jinyan;
    PingLunView pingLunView_jinyan;

    LinearLayout lin_zhiwei;

    TextView tx1, tx2, tx3, tx4;
    String str1, str2, str3, str4;

    /**
     * Map each displayed name to its id for doRegist. A repeated name keeps the id of its last
     * entry, and a name not in the map gives null.
     */
    Map<String, String> maphy = new HashMap<>();
    Map<String, String> mapzy = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity003);
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();

        initView();
    }

    private void registerFinishReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_AC003);
        registerReceiver(mRecevier, filter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null)
            unregisterReceiver(mRecevier);
        super.onDestroy();
    }

    void initView() {
        getZhiye();

        image_back = findViewById(R.id.img_btn_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity003.this.finish();
            }
        });

        // Only the_mobile is read here; the other keys are written in doRegist after a successful
        // registration.
        informations = getApplication().getSharedPreferences("my_msi", Context.MODE_PRIVATE);
        editor = informations.edit();

        str_phone = informations.getString("the_mobile", "");
        if (str_phone == null) {
            str_phone = "";
        }
        // A missing nickname or app id becomes the empty string, but the phone extra stays null if
        // absent and is sent as is.
        str_nicheng = getIntent().getStringExtra("nicheng");

        str_zhucePhoneX = getIntent().getStringExtra("zhuce_phone");
        str_appid = getIntent().getStringExtra("zhuce_appid");

        if (str_appid == null) {
            str_appid = "";
        }
        if (str_nicheng == null) {
            str_nicheng = "";
        }

        // tx_hangye and tx1 are the same view, zw_hangye, so the industry dropdown header is also
        // the field that validation reads.
        tx_hangye = findViewById(R.id.zw_hangye);
        textContent = findViewById(R.id.textContent);
        tx1 = findViewById(R.id.zw_hangye);
        tx2 = findViewById(R.id.regis_gongsi);
        tx3 = findViewById(R.id.regis_zhiwei);
        tx4 = findViewById(R.id.regis_yaoqingma);

        lin_zhiwei = findViewById(R.id.lg_zhiwei);
        lin_zhiwei.setOnClickListener(this);

        tx_login_forth = findViewById(R.id.login_forth);
        tx_login_forth.setOnClickListener(this);

        doGetHangye();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forth:

                // Validation reads the dropdown header views tx1 and tx3, not textContent, which
                // also receives the chosen text.
                str1 = tx1.getText().toString().trim();
                str2 = tx2.getText().toString().trim();
                str3 = tx3.getText().toString().trim();
                str4 = tx4.getText().toString().trim();

                if (str1.equals("")) {
                    showCustomToast("请选择行业");
                    return;
                }
                if (str2.equals("")) {
                    showCustomToast("请填写公司");
                    return;
                }
                // Industry, company and position must all be non-empty after trimming, while tx4
                // may be left empty.
                if (str3.equals("")) {
                    showCustomToast("请填写职位");
                    return;
                }

                doRegist();

                return;

        }
    }

    /**
     * Loads the industry list and builds the industry dropdown on tx_hangye. The request passes an
     * empty string as its argument.
     */
    void doGetHangye() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean str) {
                super.onSuccess(str);
                if (str != null && str.vld != null) {
                    if (str.vld.equals("0")) {
                        // A success without a list builds no menu, so tapping the industry header
                        // shows nothing to choose.
                        if (str.list != null) {
                            for (int i = 0; i < str.list.size(); i++) {
                                listhangye.add(str.list.get(i).name);
                                maphy.put(str.list.get(i).name,str.list.get(i).id);
                            }

                            // Each pick from either dropdown is written into textContent through
                            // the same method reference.
                            new DropdownMenu.Builder<>()
                                    .header(new TextViewHeader(tx_hangye))
                                    .content(new DropListContent(LoginActivity003.this, listhangye))
                                    .build()
                                    .setOnChooseListener(textContent::setText);

                        }

                    } else {
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                showCustomToast("-error,1002");
            }
        };
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.getHangye("");
        showLoadingDialogNoCancle("");

    }

    /**
     * Sends the registration and, on a "0" result with a token, stores the session and opens the
     * main screen. A "0" result without a token shows nothing and only closes the loading dialog.
     */
    void doRegist() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean str) {
                super.onSuccess(str);
                if (str != null) {
                    // Unlike the other callbacks, this compares from the constant side, so a null
                    // vld simply takes the else branch.
                    if ("0".equals(str.vld)) {
                        if (str.token != null) {
                            // Started before the preferences are written, with the token just
                            // received. It reports its own result through separate toasts and
                            // dismisses the loading dialog itself.
                            str_token = str.token;
                            setRid();

                            // Each user field is written only when it is non-null; a null value
                            // leaves whatever was stored before under that key.
                            if (str.user.phone != null) {
                                editor.putString("the_mobile", str.user.phone);
                            }
                            if (str.user.id != null) {
                                editor.putString("the_userId", str.user.id);
                            }
                            if (str.user.name != null) {
                                editor.putString("the_nickName", str.user.name);
                            }
                            if (str.user.companyType != null) {
                                editor.putString("the_companyType", str.user.companyType);
                            }
                            editor.putString("the_token", str.token);
                            // commit writes to storage before returning, so the values are saved
                            // before MainActivity is started on the next line.
                            editor.commit();

                            // This screen is not finished here; it stays until the back button or
                            // a LOGIN_AC003 broadcast closes it.
                            Intent intent = new Intent(LoginActivity003.this, MainActivity.class);
                            startActivity(intent);

                        }
                    } else {
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        shouyePresenter.onStart(shouyeView);
        // Names are turned into ids here: with maphy holding "A" mapped to "7", choosing industry
        // A sends "7", while a position name not in mapzy sends null.
        shouyePresenter.toRegist(str2, maphy.get(str1), str4, mapzy.get(str3), str_zhucePhoneX, str_nicheng, str_appid);
        showLoadingDialogNoCancle("");

    }

    /**
     * Loads the position list into listzhiye and mapzy and builds the position dropdown on tx3.
     */
    void getZhiye() {
        pingLunPresenter_jinyan = new PingLunPresenter();
        pingLunView_jinyan = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean str) {
                super.onSuccess(str);
                if (str != null && str.vld != null) {
                    if (str.vld.equals("0")) {
                        // The null check sits in the loop condition, so a missing list skips the
                        // loop but still builds an empty menu.
                        for (int i = 0; str.list != null && i < str.list.size(); i++) {
                            listzhiye.add(str.list.get(i).zyname);
                            mapzy.put(str.list.get(i).zyname, str.list.get(i).id);
                        }

                        // Unlike the industry path, the menu is built even when no list came back.
                        new DropdownMenu.Builder<>()
                                .header(new TextViewHeader(tx3))
                                .content(new DropListContent(LoginActivity003.this, listzhiye))
                                .build()
                                .setOnChooseListener(textContent::setText);

                    } else {
                        if (str.msg != null) {
                            showCustomToast(str.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter_jinyan.onStart(pingLunView_jinyan);
        pingLunPresenter_jinyan.findzy();
        showLoadingDialogNoCancle("");

    }


    /**
     * Sends the registration id together with the token just received.
     */
    void setRid() {
        shouyePresenter_jg = new ShouyePresenter();
        shouyeView_jg = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean str) {
                super.onSuccess(str);
                // only a missing response is reported; the result code itself is ignored
                if (str == null || str.vld == null) {
                    showCustomToast("-error,357");
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                showCustomToast("-error,357");
            }
        };
        shouyePresenter_jg.onStart(shouyeView_jg);
        // Reads the static field from LoginActivity001 as it stands when this runs, with no check
        // for null or empty.
        shouyePresenter_jg.updateJiGuang(LoginActivity001.rid_jiguang, str_token);
        showLoadingDialogNoCancle("");
    }


    /**
     * Finishes this screen only on its own LOGIN_AC003 action, which is the way it gets closed
     * after the main screen opens.
     */
    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LOGIN_AC003.equals(action)) {
                LoginActivity003.this.finish();
            }
        }
    }
}
