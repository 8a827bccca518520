/*
 * Shows up to three membership plans fetched from the server, lets the user pick one plan and one
 * payment channel, and creates an order for it. buyhyList fills the three cards and records, per
 * card, the list index of its plan. The card click handlers copy that index into theItem, which
 * doCreateOrder later reads. Channel "1" pays through the UMPay cashier with WeChat parameters and
 * reports back in onResult, and channel "2" opens an Alipay URI. Either jump sets jumpZFB_flag, so
 * that onResume, when the user comes back, asks them to confirm the payment and can open the order
 * list.
 */
package com.bridarel.dandelions.fragment.huiyuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.chanpin.Chanpin_PayFailedActivity;
import com.bridarel.dandelions.activity.wd.Wd_DingDanActivity;
import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.Faxian_zuiRePresenter;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.util.CommonDialogBigger;
import com.bridarel.dandelions.util.WebCommonActivity;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ZuireView;
import com.bridarel.dandelions.wxutil.WeChatHelper;
import com.umpay.apppaysdk.UMPayUnifyPayPlugin;
import com.umpay.apppaysdk.callback.UMPayListener;
import com.umpay.apppaysdk.pay.PayParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_huiyuan1 extends BaseFragment implements View.OnClickListener ,UMPayListener{
    private View myView;
    TextView txShuoming;
    CheckBox checkBox1X1;
    CheckBox checkBox1;
    CheckBox checkBox2;
    TextView tx_pay;
    /**
     * Payment channel: "1" when checkBox1 is checked, "2" when checkBox2 is, and empty until one
     * is picked. It is sent to createOrder and read again by the order callback and by onResume.
     */
    String str_kabao_qdtype="";
    TextView tx_huiyuan_price11;
    PingLunPresenter pingLunPresenter;
    TextView tx_Huiyuan_buyName1;
    TextView tx_Huiyuan_buyName2;
    TextView tx_Huiyuan_buyName3;
    TextView tx_day1;
    TextView tx_day2;
    TextView tx_day3;
    TextView tx_price1;
    TextView tx_price2;
    TextView tx_price3;
    TextView tx_quanyi;
    ImageView img_choice_yes1;
    ImageView img_choice_yes2;
    ImageView img_choice_yes3;
    RelativeLayout re_1;
    RelativeLayout re_2;
    RelativeLayout re_3;
    /**
     * Index into buyList of the selected plan, not the card position. It starts at 0, and the list
     * callback resets it to the index of the hytype "1" plan.
     */
    int theItem=0;
    PingLunView pingLunView;
    /**
     * Selected price without the currency sign, so "¥99" becomes "99". It is updated only when the
     * chosen card's price string is non-empty.
     */
    String str_thePay_price="";
    /**
     * qItem0, qItem1 and qItem2 hold the list index of the plans with hytype "1", "2" and "3". One
     * of them stays 0 if the server sends no plan of that type.
     */
    int qItem0=0;
    int qItem1=0;
    int qItem2=0;
    /**
     * Card prices with the "¥" prefix. They stay empty until the list arrives, and while empty a
     * card click shows "?" in the summary.
     */
    String strPrice1="";
    String strPrice2="";
    String strPrice3="";
    /**
     * Starts empty and is replaced by the server list, so the size check in doCreateOrder blocks
     * ordering until the list has loaded.
     */
    List<PingLunItemBean> buyList=new ArrayList<>();
    Faxian_zuiRePresenter faxian_zuiRePresenter;
    ZuireView zuireView;
    /**
     * Fixed order fields that are passed unchanged to every createOrder call.
     */
    String str_createOrder_status="0";
    String str_createOrder_num="1";
    String str_createOrder_zfStatus="0";
    /**
     * "1" when the user confirms payment and "2" when they cancel. Both values still create an
     * order, and "2" also routes to the failure screen once the order is back.
     */
    String str_createOrder_qxtype="";
    /**
     * Plan the last order was created for. The order callback passes it to the failure screen.
     */
    PingLunItemBean pingLunItemBean;
    /**
     * The views must be bound before the list request is sent, because its callback writes
     * straight into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_huiyuan1, container, false);

        initView(myView);
        buyhyList();

        return myView;
    }
    /**
     * Binds the views once and wires the handlers. The two payment boxes behave like radio
     * buttons: checking one unchecks the other. Unchecking fires the listener with false, which is
     * ignored, so str_kabao_qdtype keeps the last chosen channel.
     */
    void initView(View myView){
        txShuoming=(TextView)myView.findViewById(R.id.jingqing_situiation1x1);
        txShuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web screen on the agreement text, which is served under the
                // AppModel.URL base.
                Intent intent=new Intent(getActivity(), WebCommonActivity.class);
                intent.putExtra("url",AppModel.URL+"api/hyfwxy.txt");
                intent.putExtra("flag_fw","会员服务协议");
                startActivity(intent);
            }
        });
        tx_pay=(TextView)myView.findViewById(R.id.sure_pay_now);
        tx_pay.setOnClickListener(this);
        tx_quanyi=(TextView)myView.findViewById(R.id.huiyuan_quanyi_buy);
        tx_huiyuan_price11=(TextView)myView.findViewById(R.id.chuangjian_huiyuan_price11);
        tx_Huiyuan_buyName1=(TextView)myView.findViewById(R.id.hy_buy_name1);
        tx_Huiyuan_buyName2=(TextView)myView.findViewById(R.id.hy_buy_name2);
        tx_Huiyuan_buyName3=(TextView)myView.findViewById(R.id.hy_buy_name3);
        tx_day1=(TextView)myView.findViewById(R.id.hy_buy_day1);
        tx_day2=(TextView)myView.findViewById(R.id.hy_buy_day2);
        tx_day3=(TextView)myView.findViewById(R.id.hy_buy_day3);
        tx_price1=(TextView)myView.findViewById(R.id.hy_buy_price1);
        tx_price2=(TextView)myView.findViewById(R.id.hy_buy_price2);
        tx_price3=(TextView)myView.findViewById(R.id.hy_buy_price3);
        img_choice_yes1=(ImageView)myView.findViewById(R.id.huiyuan_img_choice_yes1);
        img_choice_yes2=(ImageView)myView.findViewById(R.id.huiyuan_img_choice_yes2);
        img_choice_yes3=(ImageView)myView.findViewById(R.id.huiyuan_img_choice_yes3);

        re_1=(RelativeLayout)myView.findViewById(R.id.re_1_hy);
        re_2=(RelativeLayout)myView.findViewById(R.id.re_2_hy);
        re_3=(RelativeLayout)myView.findViewById(R.id.re_3_hy);
        re_1.setOnClickListener(this);
        re_2.setOnClickListener(this);
        re_3.setOnClickListener(this);

        checkBox1X1=(CheckBox) myView.findViewById(R.id.login00_checkbox1X1);
        checkBox1=(CheckBox) myView.findViewById(R.id.pay_checkbox1);
        checkBox2=(CheckBox) myView.findViewById(R.id.pay_checkbox2);
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    str_kabao_qdtype="1";
                    // Setting a box that is already checked fires no second callback, so the two
                    // listeners do not call each other in a loop.
                    checkBox1.setChecked(true);
                    checkBox2.setChecked(false);
                }
            }
        });
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    str_kabao_qdtype="2";
                    checkBox1.setChecked(false);
                    checkBox2.setChecked(true);
                }
            }
        });

    }

    /**
     * The three card cases share one pattern. Each highlights its card and dims the other two,
     * shows its price in the summary, points theItem at its plan and shows that plan's benefit
     * text. The pay button instead validates the form and opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_1_hy:
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes,null));
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg,null));
                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                img_choice_yes1.setVisibility(View.VISIBLE);
                img_choice_yes2.setVisibility(View.GONE);
                img_choice_yes3.setVisibility(View.GONE);
                // An empty price means the list has not arrived or holds no plan of this type. The
                // summary then shows "?" and str_thePay_price keeps its previous value.
                if(!strPrice1.equals("")){
                    tx_huiyuan_price11.setText(strPrice1);
                    str_thePay_price=strPrice1.replace("¥","");
                }else {
                    tx_huiyuan_price11.setText("?");
                }
                // Maps the card to its list index. If the server sent types ["3","1","2"], qItem0
                // is 1, so tapping the first card selects buyList entry 1.
                theItem=qItem0;
                // The loop is bounded by both 3 and the list size, so a short list is never read
                // past its end. Only the hytype "1" branch does anything here.
                for(int i=0;i<3 && i<buyList.size();i++){
                    if(buyList.get(i).hytype.equals("1")){
                        tx_quanyi.setText(buyList.get(i).hycontent);
                    }
                    if(buyList.get(i).hytype.equals("2")){

                    }
                    if(buyList.get(i).hytype.equals("3")){

                    }
                }

                break;
            case R.id.re_2_hy:
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes,null));
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg,null));
                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                img_choice_yes1.setVisibility(View.GONE);
                img_choice_yes2.setVisibility(View.VISIBLE);
                img_choice_yes3.setVisibility(View.GONE);
                if(!strPrice2.equals("")){
                    tx_huiyuan_price11.setText(strPrice2);
                    str_thePay_price=strPrice2.replace("¥","");
                }else {
                    tx_huiyuan_price11.setText("?");
                }
                theItem=qItem1;
                // Same scan as for the first card, but only a hytype "2" entry sets the benefit
                // text.
                for(int i=0;i<3 && i<buyList.size();i++){
                    if(buyList.get(i).hytype.equals("1")){
                    }
                    if(buyList.get(i).hytype.equals("2")){
                        tx_quanyi.setText(buyList.get(i).hycontent);
                    }
                    if(buyList.get(i).hytype.equals("3")){

                    }
                }

                break;
            case R.id.re_3_hy:
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes,null));
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not,null));
                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg,null));
                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice,null));
                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                img_choice_yes1.setVisibility(View.GONE);
                img_choice_yes2.setVisibility(View.GONE);
                img_choice_yes3.setVisibility(View.VISIBLE);
                if(!strPrice3.equals("")){
                    tx_huiyuan_price11.setText(strPrice3);
                    str_thePay_price=strPrice3.replace("¥","");
                }else {
                    tx_huiyuan_price11.setText("?");
                }
                theItem=qItem2;
                // Same scan again; only a hytype "3" entry sets the benefit text.
                for(int i=0;i<3 && i<buyList.size();i++){
                    if(buyList.get(i).hytype.equals("1")){
                    }
                    if(buyList.get(i).hytype.equals("2")){
                    }
                    if(buyList.get(i).hytype.equals("3")){
                        tx_quanyi.setText(buyList.get(i).hycontent);
                    }
                }

                break;
            case R.id.sure_pay_now:
                // Checks run in order, agreement first and then channel. Either failure shows a
                // toast and returns before any dialog opens.
                if(!checkBox1X1.isChecked()){
                    showCustomToast("请先同意会员服务协议");
                    return;
                }
                if(!checkBox1.isChecked()&&!checkBox2.isChecked()){
                    showCustomToast("请选择一种支付方式");
                    return;
                }
                makeSure();
                break;
        }

    }
    /**
     * Creates a new presenter and view for the request and sends str_token with it. A vld of "0"
     * counts as success; any other value shows the server's msg. Both callbacks dismiss the
     * loading dialog, although this method never shows one.
     */
    void buyhyList(){
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean onResultBean) {
                super.onSuccess(onResultBean);
                if (onResultBean != null) {
                    if(onResultBean.vld != null){
                        if(onResultBean.vld.equals("0")){

                            if(onResultBean !=null){
                                if(onResultBean.list !=null){
                                    // buyList is replaced before the size check. A list of one or
                                    // two plans is therefore stored, even though the cards are not
                                    // filled from it.
                                    buyList=onResultBean.list;
                                    // The cards are filled only when the list has at least three
                                    // entries. Otherwise they keep their layout text and the
                                    // prices stay empty.
                                    if(buyList.size()>2){
                                        // Only the first three entries are scanned. Each entry
                                        // fills the card that matches its hytype, so server order
                                        // does not decide card position. An entry whose hytype is
                                        // not "1", "2" or "3" fills no card.
                                        for(int i=0;i<3;i++){
                                            if(buyList.get(i).hytype.equals("1")){
                                                tx_Huiyuan_buyName1.setText(buyList.get(i).goodsname);
                                                tx_day1.setText(buyList.get(i).hydaynum+"天");
                                                tx_price1.setText("¥"+buyList.get(i).yPrice);
                                                strPrice1="¥"+buyList.get(i).yPrice;
                                                qItem0=i;
                                                // The first card counts as selected on load, so
                                                // theItem and the benefit text follow the hytype "1"
                                                // plan until the user taps another card.
                                                theItem=qItem0;
                                                tx_quanyi.setText(buyList.get(i).hycontent);
                                            }
                                            if(buyList.get(i).hytype.equals("2")){
                                                tx_Huiyuan_buyName2.setText(buyList.get(i).goodsname);
                                                tx_day2.setText(buyList.get(i).hydaynum+"天");
                                                tx_price2.setText("¥"+buyList.get(i).yPrice);
                                                strPrice2="¥"+buyList.get(i).yPrice;
                                                qItem1=i;

                                            }
                                            if(buyList.get(i).hytype.equals("3")){
                                                tx_Huiyuan_buyName3.setText(buyList.get(i).goodsname);
                                                tx_day3.setText(buyList.get(i).hydaynum+"天");
                                                tx_price3.setText("¥"+buyList.get(i).yPrice);
                                                strPrice3="¥"+buyList.get(i).yPrice;
                                                qItem2=i;
                                            }
                                        }
                                        // The summary starts on the first card's price, but
                                        // str_thePay_price is not set here.
                                        tx_huiyuan_price11.setText(strPrice1);

                                    }
                                }
                            }

                        }else {
                            if(onResultBean.msg != null){
                                showCustomToast(onResultBean.msg);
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
        pingLunPresenter.onStart(pingLunView);
        pingLunPresenter.buyhyList(str_token);
    }
    /**
     * Set to 1 just before leaving the app for a payment app, and cleared by onResume.
     */
    int jumpZFB_flag=0;
    @Override
    public void onResume() {
        super.onResume();
        // The confirmation dialog appears one second after the user returns. The flag is cleared
        // right away rather than inside the runnable, so resuming again within that second queues
        // no second dialog.
        if(jumpZFB_flag==1){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // An empty channel matches neither branch, and no dialog is shown.
                    if(str_kabao_qdtype.equals("1")){
                        makeSureSec("微信");
                    }
                    if(str_kabao_qdtype.equals("2")){
                        makeSureSec("支付宝");
                    }

                }
            }, 1000);

            jumpZFB_flag=0;
        }

    }
    /**
     * payType is used only in the message text. "Payment completed" opens the order list without
     * checking the payment itself, and cancel just closes the dialog.
     */
    public void makeSureSec(String payType) {
        CommonDialogBigger.Builder builder = new CommonDialogBigger.Builder(getActivity());
        builder.setTitle("支付确认");
        builder.setMessage("请在"+payType+"内完成支付,如果您已支付成功,请点击“已完成支付”按钮");
        builder.setPositiveButton("已完成支付",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent=new Intent(getActivity(), Wd_DingDanActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Both buttons create an order. They differ only in str_createOrder_qxtype, "1" for confirm
     * and "2" for cancel, which changes what the order callback does afterwards.
     */
    public void makeSure() {
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt);
        builder.setMessage("确认支付吗");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        str_createOrder_qxtype="1";
                        doCreateOrder();
                        dialog.dismiss();

                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        str_createOrder_qxtype="2";
                        doCreateOrder();
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * The callback is built before the request is sent. pingLunItemBean is also set before
     * createOrder, so the callback sees the plan this order belongs to.
     */
    void doCreateOrder(){
        // no membership list loaded yet, nothing to order
        if(theItem>=buyList.size()){
            return;
        }
        faxian_zuiRePresenter = new Faxian_zuiRePresenter();
        zuireView = new ZuireView(){
            @Override
            public void onSuccess(ZuireBean onResultBean) {
                super.onSuccess(onResultBean);
                if (onResultBean != null) {
                    if(onResultBean.vld != null){
                        if(onResultBean.vld.equals("0")){

                            // Dispatches on the channel. Channel "1" needs apppay and channel "2"
                            // needs url; if that field is missing, no payment app opens, although
                            // the order was created.
                            if(str_kabao_qdtype.equals("1")){
                                if(onResultBean.apppay != null){
                                    cashierPay(onResultBean);

                                }
                            }
                            if(str_kabao_qdtype.equals("2")){
                                if (onResultBean.url != null) {
                                    jumpToZFB(onResultBean.url);
                                }
                            }

                            // On the cancel path the failure screen opens with the order id and
                            // the plan, each added only when present.
                            if(str_createOrder_qxtype.equals("2")){
                                Intent intent=new Intent(getActivity(), Chanpin_PayFailedActivity.class);
                                if(onResultBean.orderId != null){
                                    intent.putExtra("cp_detail_id_failed",onResultBean.orderId);
                                }
                                if(pingLunItemBean != null){
                                    intent.putExtra("hy_detail_msg",pingLunItemBean);
                                }

                                startActivity(intent);
                            }


                        }else {
                            if(onResultBean.msg != null){
                                showCustomToast(onResultBean.msg);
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
        faxian_zuiRePresenter.onStart(zuireView);
        // Reads the plan at theItem, which the size check above keeps within the list.
        pingLunItemBean=buyList.get(theItem);
        // Every order field other than the plan's own values comes from the fragment's fixed
        // fields, the chosen channel and the confirm or cancel flag.
        faxian_zuiRePresenter.createOrder(str_token,pingLunItemBean.yPrice,
                pingLunItemBean.fwsid,pingLunItemBean.id,
                pingLunItemBean.remarks,str_createOrder_status,
                str_createOrder_num, str_createOrder_zfStatus,
                str_kabao_qdtype, pingLunItemBean.spid,"",str_createOrder_qxtype,pingLunItemBean.famount);

        // The loading dialog cannot be cancelled by the user, and it is dismissed by either
        // callback.
        showLoadingDialogNoCancle("");
    }
    /**
     * URL-encodes the order URL into the qrcode query parameter of an Alipay scheme URI and opens
     * it in a new task. Any exception, including having no app to handle the URI, is caught and
     * printed, and the user stays on this screen.
     */
    void jumpToZFB(String data) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            try {
                uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(data,"UTF-8"));
                // The flag is set only after encoding succeeds. If encoding throws, uri stays null
                // and the flag stays 0, so onResume shows no dialog.
                jumpZFB_flag=1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // WeChat payment through the UMPay cashier
    private void cashierPay(ZuireBean bean) {
        // The flag is set before the plugin call, so returning from WeChat triggers the
        // confirmation dialog in onResume.
        jumpZFB_flag=1;
        // The merchant, trade, time and mini-program fields come from the apppay block of the
        // order response. The app id comes from WeChatHelper, and the pay type is fixed to "WX".
        Map<String, String> paramsMap = new HashMap<>(32);
        paramsMap.put(PayParams.APP_ID.getKey(), WeChatHelper.APP_ID);
        paramsMap.put(PayParams.MER_ID.getKey(), bean.apppay.mer_id);
        paramsMap.put(PayParams.PAY_TYPE.getKey(), "WX");
        paramsMap.put(PayParams.TIMESTAMP.getKey(), bean.apppay.time_stamp);
        paramsMap.put(PayParams.TRADE_NO.getKey(), bean.apppay.trade_no);
        paramsMap.put(PayParams.PAY_SCHEMA.getKey(), "umpay");
        paramsMap.put(PayParams.MINI_APP_ID.getKey(),bean.apppay.app_id);
        paramsMap.put(PayParams.GH_ORIGINAL_ID.getKey(),bean.apppay.user);
        paramsMap.put(PayParams.PATH.getKey(),bean.apppay.path);

        // The fragment itself is passed as the listener, so the plugin's result arrives in
        // onResult.
        UMPayUnifyPayPlugin.INSTANCE.cashierPay(paramsMap, this);
    }
    /**
     * A result code of "0000" is handled silently. Any other code is shown as a toast with the
     * code directly followed by the message, so code "9999" with message "error" shows
     * "9999error".
     */
    @Override
    public void onResult(String resultCode, String resultMsg) {
        if(!resultCode.equals("0000")){
            showCustomToast(resultCode+resultMsg);
        }
    }
}
