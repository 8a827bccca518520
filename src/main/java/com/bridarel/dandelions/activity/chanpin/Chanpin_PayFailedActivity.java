/*
 * Shows an unpaid order and lets the user refresh it, cancel it, or pay again. onCreate registers
 * a receiver for the CP_PAY_FAILED broadcast. initView then fills the order views from whichever
 * of three serializable intent extras is present and requests the order detail from the server. A
 * successful detail response stores the order id, order code and payment channel type in fields
 * that the later cancel and pay calls read. Paying opens an external app through a view intent,
 * and when this screen resumes, onResume shows a confirmation dialog named after the stored
 * channel type.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.wd.Wd_DingDanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem1;
import com.bridarel.dandelions.bean.faxian.ZuireBeanItem2;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.util.CommonDialogBigger;
import com.bridarel.dandelions.view.ZuireView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Chanpin_PayFailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to 1 in jumpToZFB once the payment URI is built. onResume reads it to show the
     * confirmation dialog once after returning, then resets it to 0.
     */
    int jumpZFB_flag = 0;
    TextView tx_title;
    RelativeLayout re_quit_dingdan;
    TextView tx_shuaxin;
    ImageView img_back;
    TextView tx_fukuan;
    String str_typeId = "";
    /**
     * Kept in a field so that onDestroy unregisters the same instance that was registered.
     */
    FinishActivityRecevier mRecevier;
    /**
     * Broadcast action that finishes this screen; Chanpin_PaySuccessActivity sends it from
     * doFinishJob.
     */
    public static final String CP_PAY_FAILED = "CP_PAY_FAILED";
    ImageView img_iicon;
    TextView tx_1;
    TextView tx_2;
    TextView tx_3;
    TextView tx_4;
    TextView tx_5;
    TextView tx_6;
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Each bean is null when its extra is absent. initView and doCreateOrder act on every non-null
     * one, in the order pingLunItemBean, getZuireBeanItem1, zuireBeanItem2.
     */
    PingLunItemBean pingLunItemBean;
    ZuireBeanItem1 getZuireBeanItem1;
    ZuireBeanItem2 zuireBeanItem2;
    /**
     * Detail id read from the "cp_detail_id_failed" extra; both the startup detail request and the
     * refresh button send it.
     */
    String str_cp_detail_id = "";
    /**
     * These stay empty strings until a successful detail response fills them. deleteOrder sends
     * str_order_id, doCreateOrder sends str_order_code and str_order_qdtype, and onResume also
     * reads str_order_qdtype to pick the channel name.
     */
    String str_order_id = "";
    String str_order_code = "";
    String str_order_qdtype = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chanpin_failed_activity);

        // The receiver must exist before registerFinishReciver passes it to registerReceiver.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();

        initView();
    }

    private void registerFinishReciver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(CP_PAY_FAILED);
        registerReceiver(mRecevier, mFilter);
    }

    @Override
    protected void onDestroy() {
        if (mRecevier != null) {
            this.unregisterReceiver(mRecevier);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.quit_dingdan:
                makeSure();
                break;

            // Repeats the startup detail request through the presenter currently held in the
            // field; that presenter's view callback dismisses the loading dialog.
            case R.id.dingdan_shuaxin:
                faxian_zuiRePresenter.orderDetail(str_token, str_cp_detail_id);
                showLoadingDialogNoCancle("");
                break;
            case R.id.tv_good_detail_buy:
                doCreateOrder();
                break;
            default:
                break;
        }
    }

    // 初始化
    void initView() {
        tx_title = findViewById(R.id.title_name);
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);

        tx_title.setText("待付款");

        tx_shuaxin = findViewById(R.id.dingdan_shuaxin);
        tx_shuaxin.setVisibility(View.VISIBLE);
        tx_shuaxin.setOnClickListener(this);

        img_iicon = findViewById(R.id.pic_icon);
        tx_1 = findViewById(R.id.dingdan_detail_fws1);
        tx_2 = findViewById(R.id.dingdan_detail_name2);
        tx_3 = findViewById(R.id.dingdan_detail_price3);
        tx_4 = findViewById(R.id.dingdan_detail_beizhu4);
        tx_5 = findViewById(R.id.dingdan_detail_price5);
        tx_6 = findViewById(R.id.dingdan_detail_createtime6);

        re_quit_dingdan = findViewById(R.id.quit_dingdan);
        re_quit_dingdan.setOnClickListener(this);
        tx_fukuan = findViewById(R.id.tv_good_detail_buy);
        tx_fukuan.setOnClickListener(this);
        // The three extras carry different bean types. ZuireBeanItem2 is shown with yfamount and
        // shopfile, while the other two use yPrice and photo.
        pingLunItemBean = (PingLunItemBean) getIntent().getSerializableExtra("hy_detail_msg");
        if (pingLunItemBean != null) {
            tx_1.setText("服务商 " + pingLunItemBean.fwname);
            tx_2.setText(pingLunItemBean.goodsname);
            // Both price labels show the same list price here; the detail response may later
            // replace either one.
            tx_3.setText("￥" + pingLunItemBean.yPrice);
            tx_4.setText("备注");
            tx_5.setText("￥" + pingLunItemBean.yPrice);
            tx_6.setText(pingLunItemBean.createDate);

            RequestOptions requestOptions = new RequestOptions();
            // 24 is the corner radius in pixels, applied through requestOptions_.
            RoundedCorners roundedCorners = new RoundedCorners(24);
            // 通过Glide设置图片圆角角度
            RequestOptions requestOptions_ = RequestOptions.bitmapTransform(roundedCorners);
            // The photo path is appended to AppModel.URL. The zhanwei image shows while the image
            // loads and when loading fails.
            Glide.with(getApplicationContext()).load(AppModel.URL + pingLunItemBean.photo)
                    .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存修改过的图片
                    .apply(requestOptions_)
                    .into(img_iicon);
        }
        getZuireBeanItem1 = (ZuireBeanItem1) getIntent().getSerializableExtra("cp_detail_msg");
        if (getZuireBeanItem1 != null) {
            tx_1.setText("服务商 " + getZuireBeanItem1.fwname);
            tx_2.setText(getZuireBeanItem1.goodsname);
            tx_3.setText("￥" + getZuireBeanItem1.yPrice);
            tx_4.setText("备注");
            tx_5.setText("￥" + getZuireBeanItem1.yPrice);
            tx_6.setText(getZuireBeanItem1.createDate);

            RequestOptions requestOptions = new RequestOptions();
            RoundedCorners roundedCorners = new RoundedCorners(24);
            // 通过Glide设置图片圆角角度
            RequestOptions requestOptions_ = RequestOptions.bitmapTransform(roundedCorners);
            Glide.with(getApplicationContext()).load(AppModel.URL + getZuireBeanItem1.photo)
                    .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存修改过的图片
                    .apply(requestOptions_)
                    .into(img_iicon);
        }
        zuireBeanItem2 = (ZuireBeanItem2) getIntent().getSerializableExtra("cp_detail_msg_dingdan");
        if (zuireBeanItem2 != null) {
            tx_1.setText("服务商 " + zuireBeanItem2.fwname);
            tx_2.setText(zuireBeanItem2.goodsname);
            tx_3.setText("￥" + zuireBeanItem2.yfamount);
            tx_4.setText("备注");
            tx_5.setText("￥" + zuireBeanItem2.yfamount);
            tx_6.setText(zuireBeanItem2.createDate);

            RequestOptions requestOptions = new RequestOptions();
            RoundedCorners roundedCorners = new RoundedCorners(24);
            // 通过Glide设置图片圆角角度
            RequestOptions requestOptions_ = RequestOptions.bitmapTransform(roundedCorners);
            Glide.with(getApplicationContext()).load(AppModel.URL + zuireBeanItem2.shopfile)
                    .placeholder(R.mipmap.zhanwei).error(R.mipmap.zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 缓存修改过的图片
                    .apply(requestOptions_)
                    .into(img_iicon);
        }

        // Passed to the detail request exactly as read, including null when the extra is missing.
        str_cp_detail_id = getIntent().getStringExtra("cp_detail_id_failed");
        // Runs last, after every view it updates has been bound.
        doOrderDetail();

    }

    /**
     * Creates a fresh presenter and callback and attaches the view with onStart before sending the
     * request. It then shows a non-cancelable loading dialog, which both onSuccess and onError
     * dismiss.
     */
    void doOrderDetail() {
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean info) {
                super.onSuccess(info);
                // A vld of "0" marks success; any other value shows the server msg as a toast.
                if (info != null && info.vld != null) {
                    if (info.vld.equals("0")) {
                        // Each label keeps the text set from the intent when the matching response
                        // field is null.
                        if (info.list.id != null) {
                            str_order_id = info.list.id;
                        }
                        if (info.list.ordercode != null) {
                            str_order_code = info.list.ordercode;
                        }
                        if (info.list.qdtype != null) {
                            str_order_qdtype = info.list.qdtype;
                        }
                        if (info.list.remarks != null) {
                            tx_4.setText(info.list.remarks);
                        }
                        if (info.list.fwname != null) {
                            tx_1.setText("服务商 " + info.list.fwname);
                        }
                        if (info.list.goodsname != null) {
                            tx_2.setText(info.list.goodsname);
                        }
                        if (info.list.yfamount != null) {
                            tx_3.setText("￥" + info.list.yfamount);
                        }
                        // Shows zfAmount when it differs from yfamount; for example, yfamount
                        // "100" and zfAmount "80" shows ￥80. When the two are equal, yfamount is
                        // shown.
                        if (!info.list.zfAmount.equals(info.list.yfamount)) {
                            tx_5.setText("￥" + info.list.zfAmount);
                        } else {
                            tx_5.setText("￥" + info.list.yfamount);
                        }
                        if (info.list.createDate != null) {
                            tx_6.setText(info.list.createDate);
                        }
                    } else {
                        if (info.msg != null) {
                            showCustomToast(info.msg);
                        }
                    }
                }
                // Reached for every onSuccess call, including a null info or a non-"0" vld, so the
                // loading dialog closes on any reply.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        // The view is attached before the request is sent.
        faxian_zuiRePresenter.onStart(zuireView);
        faxian_zuiRePresenter.orderDetail(str_token, str_cp_detail_id);
        showLoadingDialogNoCancle("");
    }

    /**
     * Cancellation uses its own presenter and view, so cancel replies never pass through the
     * detail or pay callbacks.
     */
    Faxian_zuiRePresenter faxian_zuiRePresenter_d;
    ZuireView zuireView_d;

    void deleteOrder() {
        faxian_zuiRePresenter_d = new Faxian_zuiRePresenter();
        zuireView_d = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean info) {
                super.onSuccess(info);
                if (info != null && info.vld != null) {
                    if (info.vld.equals("0")) {
                        if (info.msg != null) {
                            showCustomToast(info.msg);
                        }
                        // On a successful cancel, opens the result screen with pay_result set. Any
                        // non-null value there shows the cancelled text.
                        Intent intent = new Intent(Chanpin_PayFailedActivity.this, Chanpin_PaySuccessActivity.class);
                        intent.putExtra("pay_result", "fs");
                        startActivity(intent);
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
        faxian_zuiRePresenter_d.onStart(zuireView_d);
        // str_order_id comes from the detail response and is the empty string until that response
        // arrives.
        faxian_zuiRePresenter_d.delorder(str_token, str_order_id);
        showLoadingDialogNoCancle("");
    }

    /**
     * Asks for confirmation first; only the positive button leads to deleteOrder.
     */
    public void makeSure() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确认取消订单吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null id shows 订单不存在 ("order does not exist") instead of sending a request.
                if (str_order_id != null) {
                    deleteOrder();
                } else {
                    showCustomToast("订单不存在");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Replaces the field presenter and view with a callback that, on vld "0" and a non-null url,
     * hands the url to jumpToZFB.
     */
    void doCreateOrder() {
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView() {
            @Override
            public void onSuccess(ZuireBean info) {
                super.onSuccess(info);
                if (info != null && info.vld != null) {
                    if (info.vld.equals("0")) {
                        if (info.url != null) {
                            jumpToZFB(info.url);
                        }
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
        // A membership tier (PingLunItemBean) also sends yPrice.
        if (pingLunItemBean != null) {
            // The fixed arguments "0", "1", "0" and "1" are the same for all three bean types;
            // only the amount, ids, name, spid and famount come from the bean.
            faxian_zuiRePresenter.createOrder(str_token, pingLunItemBean.yPrice, pingLunItemBean.fwsid, pingLunItemBean.id,
                    pingLunItemBean.goodsname, "0", "1",
                    "0", str_order_qdtype, pingLunItemBean.spid, str_order_code, "1", pingLunItemBean.famount);
        }
        if (getZuireBeanItem1 != null) {
            faxian_zuiRePresenter.createOrder(str_token, getZuireBeanItem1.yPrice, getZuireBeanItem1.fwsid, getZuireBeanItem1.id,
                    getZuireBeanItem1.goodsname, "0", "1",
                    "0", str_order_qdtype, getZuireBeanItem1.spid, str_order_code, "1", getZuireBeanItem1.famount);
        }
        if (zuireBeanItem2 != null) {
            // The order bean sends zfAmount as the amount and reads its provider id from fwsId
            // rather than fwsid.
            faxian_zuiRePresenter.createOrder(str_token, zuireBeanItem2.zfAmount, zuireBeanItem2.fwsId, zuireBeanItem2.id,
                    zuireBeanItem2.goodsname, "0", "1",
                    "0", str_order_qdtype, zuireBeanItem2.spid, str_order_code, "1", zuireBeanItem2.famount);
        }
        // A single loading dialog covers however many createOrder calls were made above.
        showLoadingDialogNoCancle("");
    }

    /**
     * Puts the payment url, URL-encoded as UTF-8, into the qrcode parameter of an alipays: URI and
     * opens it in a new task with a view intent. Encoding keeps characters such as & and = inside
     * the url from splitting the outer query string.
     */
    void jumpToZFB(String urlstr) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = null;
            try {
                content_url = Uri.parse("alipays://platformapi/startapp?saId=10000007&" +
                        "qrcode=" + URLEncoder.encode(urlstr, "UTF-8"));
                // Set before startActivity, so onResume shows the confirmation once this screen
                // comes back to the foreground.
                jumpZFB_flag = 1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog appears 1000 ms after resuming. The flag is cleared at once so that later
        // resumes do not show it again.
        if (jumpZFB_flag == 1) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Channel types "1", "2" and "3" name the app in the dialog. Any other value,
                    // including the empty default, shows no dialog.
                    if (str_order_qdtype.equals("1")) {
                        makeSureSec("微信");
                    }
                    if (str_order_qdtype.equals("2")) {
                        makeSureSec("支付宝");
                    }
                    if (str_order_qdtype.equals("3")) {
                        makeSureSec("云闪付");
                    }

                }
            }, 1000);
            jumpZFB_flag = 0;
        }

    }

    /**
     * Asks the user to finish paying in the named app. The positive button opens
     * Wd_DingDanActivity, and the negative button only closes the dialog.
     */
    public void makeSureSec(String cs) {
        CommonDialogBigger.Builder builder = new CommonDialogBigger.Builder(this);
        builder.setTitle("支付确认");
        builder.setMessage("请在" + cs + "内完成支付,如果您已支付成功,请点击“已完成支付”按钮");
        builder.setPositiveButton("已完成支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Chanpin_PayFailedActivity.this, Wd_DingDanActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    public class FinishActivityRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the action with CP_PAY_FAILED before finishing.
            if (CP_PAY_FAILED.equals(intent.getAction())) {
                finish();
            }
        }
    }

}
