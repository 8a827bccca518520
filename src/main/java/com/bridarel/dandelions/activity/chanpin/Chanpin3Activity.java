/*
 * Shows an order confirmation screen for the item passed in the "cp_detail_msg" extra, lets the
 * user pick one of two payment channels and, after a confirm dialog, sends a create-order request
 * through Faxian_zuiRePresenter. Confirming or cancelling in that dialog both send the request,
 * with str_createOrder_qxtype set to "1" or "2". A successful response either starts the UMPay
 * WeChat cashier (channel "1") or opens Alipay with the returned URL (channel "2"), and a cancel
 * also opens Chanpin_PayFailedActivity. jumpZFB_flag links the payment launch to onResume, which
 * on return shows a delayed "did you finish paying" dialog that can lead to the order list. A
 * broadcast with action CHANPIN3 finishes the screen; its receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bridarel.dandelions.activity.chanpin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.wd.Wd_DingDanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem1;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.util.CommonDialogBigger;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.wxutil.WeChatHelper;
import com.umpay.apppaysdk.UMPayUnifyPayPlugin;
import com.umpay.apppaysdk.callback.UMPayListener;
import com.umpay.apppaysdk.pay.PayParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 内         容: 创建订单页面
 */
public class Chanpin3Activity extends BaseActivity implements View.OnClickListener, UMPayListener {
    /**
     * Set to this activity in onCreate and handed out by getContext, so getContext returns null
     * only before onCreate runs.
     */
    Context mContext;
    // 标题头
    TextView tx_title;
    // 头部返回按钮
    ImageView img_back;

    /**
     * tx_3 to tx_6 all show the same yPrice value with a "￥" prefix.
     */
    TextView tx_1,tx_2,tx_3,tx_4,tx_5,tx_6;
    TextView tx_pay;
    EditText ed_remark;
    ImageView img_icon;
    // 获取上一页面传来的值
    ZuireBeanItem1 getZuireBeanItem1;
    // 联网创建订单
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    CheckBox checkBox1,checkBox2;
    /**
     * Filled from the intent item in initView and sent as createOrder arguments; they stay null if
     * the "cp_detail_msg" extra is missing.
     */
    String str_createOrder_amount,str_createOrder_fwsId,str_createOrder_goodsid;
    /**
     * Fixed defaults are status "0", num "1" and zfStatus "0"; qdtype stays "" until a checkbox is
     * ticked, and qxtype is set by the confirm dialog ("1" confirm, "2" cancel).
     */
    String str_createOrder_status = "0",str_createOrder_num = "1",str_createOrder_remarks,str_createOrder_zfStatus = "0",
            str_createOrder_qdtype = "",str_createOrder_spid = "",str_createOrder_ordercode = "",str_createOrder_qxtype = "";
    // 消费总额
    String str_createOrder_famount = "";

    /**
     * UMPay result callback for cashierPay: only code "0000" is silent, any other code is shown as
     * the code directly followed by the message, with no separator.
     */
    @Override
    public void onResult(String code, String msg) {
        // 0000 表示支付成功，其余结果提示给用户
        if (!code.equals("0000")) {
            showCustomToast(code + msg);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanpin3_activity);
        // Assigned before initView so getContext already returns this activity when requests
        // start.
        mContext = this;
        // The receiver object must exist before registerFinishReciver registers it, which is why
        // these two calls stay in this order.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
        initView();
    }

    private void registerFinishReciver() {
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction(CHANPIN3);
        registerReceiver(mRecevier, finishFilter);
    }

    /**
     * Any broadcast sent with this action closes the screen through FinishActivityRecevier.
     */
    public static final String CHANPIN3 = "CHANPIN3";
    FinishActivityRecevier mRecevier;

    public class FinishActivityRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only admits CHANPIN3, so this check repeats it; finish() is the enclosing
            // activity's method.
            if (CHANPIN3.equals(intent.getAction())) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    /**
     * 界面控件初始化
     */
    void initView() {
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("确认订单");

        tx_1 = (TextView)findViewById(R.id.chuangjian_dingdan_fwsName1);
        tx_2 = (TextView)findViewById(R.id.chuangjian_dingdan_spName2);
        tx_3 = (TextView)findViewById(R.id.chuangjian_dingdan_price31);
        tx_4 = (TextView)findViewById(R.id.chuangjian_dingdan_price32);
        tx_5 = (TextView)findViewById(R.id.chuangjian_dingdan_price33);
        tx_6 = (TextView)findViewById(R.id.chuangjian_dingdan_price34);
        ed_remark = findViewById(R.id.chuangjian_dingdan_remark);
        img_icon = findViewById(R.id.chuangjian_dingdan_img);

        // 获取传递的值
        getZuireBeanItem1 = (ZuireBeanItem1) getIntent().getSerializableExtra("cp_detail_msg");
        // Without the extra, the views keep their layout text and the order fields stay null, so a
        // later createOrder call sends nulls for them.
        if (getZuireBeanItem1 != null){
            tx_1.setText("服务商 " + getZuireBeanItem1.fwname);
            tx_2.setText(getZuireBeanItem1.goodsname);
            tx_3.setText("￥"+getZuireBeanItem1.yPrice);
            tx_4.setText("￥"+getZuireBeanItem1.yPrice);
            tx_5.setText("￥"+getZuireBeanItem1.yPrice);
            tx_6.setText("￥"+getZuireBeanItem1.yPrice);

            // The amount sent is yPrice, while famount (the total) comes from its own field of the
            // item.
            str_createOrder_amount = getZuireBeanItem1.yPrice;
            str_createOrder_fwsId = getZuireBeanItem1.fwsid;
            str_createOrder_goodsid = getZuireBeanItem1.id;
            str_createOrder_spid = getZuireBeanItem1.spid;
            str_createOrder_ordercode = getZuireBeanItem1.ordercode;
            str_createOrder_famount = getZuireBeanItem1.famount;
            // The order remark sent to the server is the goods name.
            str_createOrder_remarks = getZuireBeanItem1.goodsname;

            RequestOptions myOptions = new RequestOptions();
            // Rounded corners of radius 24 are applied, and the same placeholder image is used
            // while loading and on error.
            myOptions = RequestOptions.bitmapTransform(new RoundedCorners(24));
            Glide.with(getApplicationContext())
                    .load(AppModel.URL+getZuireBeanItem1.photo)
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .apply(myOptions)
                    .into(img_icon);
        }

        tx_pay = findViewById(R.id.sure_pay_now);
        tx_pay.setOnClickListener(this);

        checkBox1 = (CheckBox)findViewById(R.id.pay_checkbox1);
        checkBox2 = (CheckBox)findViewById(R.id.pay_checkbox2);

        // 两个复选框按钮，只能选中其中一个
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tick acts: unticking is ignored, so qdtype keeps the last picked channel.
                // Calling setChecked(false) on the other box fires its listener with false, which
                // does nothing, so there is no loop.
                if(isChecked){
                    str_createOrder_qdtype = "1";

                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Same as the first box, with "2" as the channel code; whichever box was
                    // ticked last wins.
                    str_createOrder_qdtype = "2";
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                // 头部返回按钮关闭本页面
                finish();
                break;
            case R.id.sure_pay_now:
                // 点击马上支付
                // 复选框必须至少选一个才可以
                if (!checkBox1.isChecked() && !checkBox2.isChecked()) {
                    // The check reads the checkboxes, not qdtype, so at least one ticked box is
                    // required before the dialog opens.
                    showCustomToast("请选择一种支付方式");
                } else {
                    // 点击按钮弹出确认支付弹窗
                    makeSure();
                }
            break;
        }
    }

    /**
     * 点击支付时弹窗确认
     */
    public void makeSure() {
        // Both dialog buttons send the create-order request and differ only in the qxtype they
        // set.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确认支付吗");

        // 添加确定按钮
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "1" marks a confirmed payment; doCreateOrder reads qxtype when it builds
                        // the request and again when the response arrives.
                        str_createOrder_qxtype = "1";
                        // 点击确认支付 和 点击取消支付 都要发送请求会话
                        doCreateOrder();

                        dialog.dismiss();
                    }
                });
        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "2" marks a cancel, which the response handler turns into opening the
                        // pay-failed screen.
                        str_createOrder_qxtype = "2";

                        doCreateOrder();
                        dialog.dismiss();
                    }
                });
        // 创建弹窗
        builder.create().show();
    }

    /**
     * 联网创建订单
     */
    void doCreateOrder(){
        // A fresh presenter and view are made on each call; onStart binds the view before
        // createOrder so the response reaches this callback.
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean zuireBean) {
                super.onSuccess(zuireBean);
                // If the bean or vld is null, nothing is shown and only the loading dialog is
                // closed.
                if (zuireBean != null) {
                    if (zuireBean.vld != null) {
                        if (zuireBean.vld.equals("0")) {
                            // The channel is read from qdtype when the response arrives, not when
                            // the request was sent.
                            if (str_createOrder_qdtype.equals("1")){
                                if (zuireBean.apppay != null) {
                                    // 微信支付
                                    cashierPay(zuireBean);
                                }
                            }
                            if (str_createOrder_qdtype.equals("2")){
                                // 网址 支付宝支付
                                if (zuireBean.url != null) {
                                    jumpToZFB(zuireBean.url);
                                }
                            }
                            // This cancel check runs after the channel checks and separately from
                            // them, so on cancel a channel branch still runs if its data is
                            // present.
                            if (str_createOrder_qxtype.equals("2")) {
                                // 点击取消支付 跳转到支付失败界面
                                Intent intent = new Intent(Chanpin3Activity.this, Chanpin_PayFailedActivity.class);
                                if (zuireBean.orderId != null){
                                    // orderId 是后台返回的订单id
                                    intent.putExtra("cp_detail_id_failed",zuireBean.orderId);
                                }

                                if (getZuireBeanItem1 != null){
                                    intent.putExtra("cp_detail_msg",getZuireBeanItem1);
                                }
                                startActivity(intent);
                            }
                        } else {
                            // Any vld other than "0" is a server-side failure; its msg is shown if
                            // present.
                            if (zuireBean.msg != null) {
                                showCustomToast(zuireBean.msg);
                            }
                        }
                    }
                }
                // 联网结束后取消弹窗
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a network error only the loading dialog is closed; no message is shown here.
                dismissLoadingDialog();
            }
        };
        faxian_zuiRePresenter.onStart(zuireView);
        // The arguments are positional and must match this order in createOrder: token, amount,
        // provider id, goods id, remarks, status, num, zfStatus, qdtype, spid, ordercode, qxtype,
        // famount.
        faxian_zuiRePresenter.createOrder(str_token,str_createOrder_amount,str_createOrder_fwsId,str_createOrder_goodsid,str_createOrder_remarks,
                str_createOrder_status,str_createOrder_num,str_createOrder_zfStatus,str_createOrder_qdtype,str_createOrder_spid,str_createOrder_ordercode,str_createOrder_qxtype,str_createOrder_famount);

        // Shown after the request is started and closed in both onSuccess and onError.
        showLoadingDialogNoCancle("");
    }

    /**
     * 微信支付调用sdk
     */
    private void cashierPay(ZuireBean zuireBean) {
        // 返回本页面时弹出支付确认提示
        jumpZFB_flag = 1;

        // Nine entries are put, well under the initial capacity of 32, so the map never resizes.
        Map<String, String> paramsMap = new HashMap<>(32);
        // The app id comes from WeChatHelper; merchant, timestamp, trade number, mini-program id,
        // original id and path all come from the server's apppay object.
        paramsMap.put(PayParams.APP_ID.getKey(), WeChatHelper.APP_ID);
        paramsMap.put(PayParams.MER_ID.getKey(), zuireBean.apppay.mer_id);

        // The pay type is fixed to "WX" and the schema to "umpay".
        paramsMap.put(PayParams.PAY_TYPE.getKey(), "WX");

        paramsMap.put(PayParams.TIMESTAMP.getKey(), zuireBean.apppay.time_stamp);
        paramsMap.put(PayParams.TRADE_NO.getKey(), zuireBean.apppay.trade_no);
        paramsMap.put(PayParams.PAY_SCHEMA.getKey(), "umpay");
        paramsMap.put(PayParams.MINI_APP_ID.getKey(), zuireBean.apppay.app_id);
        paramsMap.put(PayParams.GH_ORIGINAL_ID.getKey(), zuireBean.apppay.user);
        paramsMap.put(PayParams.PATH.getKey(), zuireBean.apppay.path);
        // The SDK reports its result through onResult on this activity; jumpZFB_flag was set
        // before this call, so the return dialog appears whatever that result is.
        UMPayUnifyPayPlugin.INSTANCE.cashierPay(paramsMap, this);

    }

    /**
     * 1 means a payment app has been launched; onResume reads it and resets it to 0.
     */
    int jumpZFB_flag = 0;
    @Override
    protected void onResume() {
        // On each resume after a payment launch, a dialog is queued for one second later and names
        // the channel in qdtype.
        super.onResume();
        // onResume ()方法中:在界面获取焦点时 延迟1秒启动

        // 获取焦点 针对三种不同的支付方式各个弹出提示框
        if (jumpZFB_flag == 1){
            // 1秒后弹出提示框
            new Handler().postDelayed(new Runnable() {
                // Runs on the main thread 1000 ms after onResume and reads qdtype then, so the
                // wording follows the currently selected channel.
                public void run() {
                    if (str_createOrder_qdtype.equals("1")){
                        // 要求用户做出提示 请去微信完成支付
                        makeSureSec("微信");
                    }
                    if (str_createOrder_qdtype.equals("2")){
                        // 要求用户做出提示 请去支付宝完成支付
                        makeSureSec("支付宝");
                    }
                    if (str_createOrder_qdtype.equals("3")){
                        // 要求用户做出提示 请去云闪付完成支付
                        makeSureSec("云闪付");
                    }
                }
            }, 1000);
            // Reset right away so later resumes without a new launch show no dialog; the runnable
            // is already queued and still runs.
            jumpZFB_flag = 0;
        }
    }

    /**
     * 跳转到支付宝进行支付
     */
    void jumpToZFB(String result){
        try
        {
            // The server URL is URL-encoded as UTF-8 into the qrcode parameter of an alipays: view
            // intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            try
            {
                uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(result, "UTF-8"));
                // The flag is set only after encoding succeeds; if encoding threw, uri stays null
                // and the intent has no data.
                jumpZFB_flag = 1;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            // FLAG_ACTIVITY_NEW_TASK starts the Alipay app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            // If no app handles the URI, startActivity throws ActivityNotFoundException, which the
            // outer catch logs; jumpZFB_flag is already 1 by then.
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to finish paying in the named app; "已完成支付" opens the order list and "取消" only
     * closes the dialog.
     */
    public void makeSureSec(String payName) {
        CommonDialogBigger.Builder builder = new CommonDialogBigger.Builder(this);
        builder.setTitle("支付确认");
        builder.setMessage("请在" + payName + "内完成支付,如果您已支付成功,请点击“已完成支付”按钮");

        // 添加确定按钮
        builder.setPositiveButton("已完成支付",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 如果用户选择已完成支付 则跳到全部订单页面
                        Intent intent = new Intent(Chanpin3Activity.this, Wd_DingDanActivity.class);
                        // This screen is not finished, so it stays under the order list.
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // 创建弹窗
        builder.create().show();
    }
}
