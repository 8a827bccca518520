/*
 * Lets the user spend points on one of three membership tiers. buyhyList builds the callback for
 * the tier list when the view is created, and initView binds the widgets. onResume attaches that
 * callback and requests the list; the reply fills in the names, durations, prices, point balance
 * and benefits text. The tier rows and the minus and plus buttons in onClick keep the quantity,
 * the per-unit cost in duiHuanYiciSuoxuJifen and the total in tx_huiyuan_price11 in step, while
 * str_choice_flag records the chosen tier. The pay button asks for confirmation in makeSure, and
 * duihuan then sends the tier flag and quantity, opening KabaoActivity when the reply's vld is
 * "0".
 */
package com.bridarel.dandelions.fragment.huiyuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.huiyuan.KabaoActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.fragment.BaseFragment;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.PingLunView;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the minus and plus buttons, the pay button and the three tier rows, which it
 * tells apart by view id.
 */
public class Fragment_huiyuan2 extends BaseFragment implements View.OnClickListener{

    private View myView;


    /**
     * Callback for the tier-list request: created in buyhyList and attached to pingLunPresenter on
     * every onResume.
     */
    PingLunView pingLunView;
    PingLunPresenter pingLunPresenter;

    /**
     * A separate presenter and callback for the exchange request, rebuilt on each call to duihuan
     * so its replies are handled apart from the list replies.
     */
    PingLunView pingLunView_dh;
    PingLunPresenter pingLunPresenter_dh;
    //购买
    TextView tx_cut,tx_number,tx_plus;
    /**
     * Holds the point balance as text. It is empty until the list reply arrives and then holds the
     * amount or "0"; the plus button parses it as a double.
     */
    TextView tx_jifen_all_edu;
    TextView tx_pay;//去支付

    TextView tx_quanyi;//权益
    //基本信息
    TextView tx_huiyuan_price11;//兑换价格

    RelativeLayout re_1;
    RelativeLayout re_2;
    RelativeLayout re_3;

    TextView tx_Huiyuan_buyName1;
    TextView tx_Huiyuan_buyName2;
    TextView tx_Huiyuan_buyName3;

    TextView tx_day1;//有效期
    TextView tx_day2;
    TextView tx_day3;

    TextView tx_price1;//所需价格
    TextView tx_price2;
    TextView tx_price3;

    /**
     * Check marks for the tier rows; after a row is clicked only that row's mark is visible.
     */
    ImageView img_choice_yes1;
    ImageView img_choice_yes2;
    ImageView img_choice_yes3;

    /**
     * Set to 0, 1 or 2 by the tier rows, and to the list position of the level "1" item when the
     * list loads.
     */
    int theItem=0;
    /**
     * Working copy of the quantity; each minus or plus click re-reads it from tx_number, so the
     * text view is what holds the quantity between clicks.
     */
    int theNumber=0;
    /**
     * Points needed for one unit of the chosen tier, parsed from that tier's price string; the
     * total is quantity times this, e.g. 3 × 300 = 900.
     */
    int duiHuanYiciSuoxuJifen=0;
    /**
     * Tier sent with the exchange request, "1", "2" or "3"; it defaults to "1" so that a fresh
     * screen prices and submits tier 1.
     */
    String str_choice_flag="1";

    /**
     * Raw price strings per tier, empty until the list reply fills them; a tier whose string is
     * still empty shows "?" as its total when selected.
     */
    String strPrice1="";
    String strPrice2="";
    String strPrice3="";

    PingLunItemBean pingLunItemBean;
    /**
     * Tier items from the last list reply; it starts empty so the row-click loops do nothing
     * before data arrives.
     */
    List<PingLunItemBean> buyList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // buyhyList only builds the callback here and sends nothing. Its callback writes to the
        // widgets that initView binds next, which works because the request goes out in onResume,
        // after the view exists.
        myView = inflater.inflate(R.layout.fragment_huiyuan2, container, false);
        buyhyList();
        initView(myView);
        return myView;
    }

    /**
     * Binds the quantity stepper, balance, total, benefits text and tier rows, and registers this
     * fragment as the click listener on both stepper buttons, the pay button and the three rows.
     */
    void initView(View view){

        tx_cut = (TextView)view.findViewById(R.id.item1);
        tx_number = (TextView)view.findViewById(R.id.item3);
        tx_plus = (TextView)view.findViewById(R.id.item5);

        tx_cut.setOnClickListener(this);
        tx_plus.setOnClickListener(this);

        tx_jifen_all_edu = (TextView)view.findViewById(R.id.huiyuan_jifen_all_edu);

        tx_pay = (TextView)view.findViewById(R.id.sure_pay_now_duihuan);

        tx_pay.setOnClickListener(this);

        tx_quanyi = (TextView)view.findViewById(R.id.huiyuan_quanyi_duihuan);

        //基本信息
        tx_huiyuan_price11 = (TextView)view.findViewById(R.id.chuangjian_huiyuan_price11_duihuan);

        tx_Huiyuan_buyName1 = (TextView)view.findViewById(R.id.hy_duihuan_name1);
        tx_Huiyuan_buyName2 = (TextView)view.findViewById(R.id.hy_duihuan_name2);
        tx_Huiyuan_buyName3 = (TextView)view.findViewById(R.id.hy_duihuan_name3);

        tx_day1 = (TextView)view.findViewById(R.id.hy_duihuan_day1);
        tx_day2 = (TextView)view.findViewById(R.id.hy_duihuan_day2);
        tx_day3 = (TextView)view.findViewById(R.id.hy_duihuan_day3);

        tx_price1 = (TextView)view.findViewById(R.id.hy_duihuan_price1);
        tx_price2 = (TextView)view.findViewById(R.id.hy_duihuan_price2);
        tx_price3 = (TextView)view.findViewById(R.id.hy_duihuan_price3);


        img_choice_yes1 = (ImageView) view.findViewById(R.id.huiyuan_img_choice_yes11);
        img_choice_yes2 = (ImageView) view.findViewById(R.id.huiyuan_img_choice_yes12);
        img_choice_yes3 = (ImageView) view.findViewById(R.id.huiyuan_img_choice_yes13);

        re_1 = (RelativeLayout)view.findViewById(R.id.re_1_duihuan);
        re_2 = (RelativeLayout)view.findViewById(R.id.re_2_duihuan);
        re_3 = (RelativeLayout)view.findViewById(R.id.re_3_duihuan);

        re_1.setOnClickListener(this);
        re_2.setOnClickListener(this);
        re_3.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item1:
                //减少购买数量
                theNumber = Integer.valueOf(tx_number.getText().toString().trim());
                theNumber--;
                // Example: quantity 1 becomes 0 and is refused with a toast; quantity 2 at 300 per
                // unit becomes 1 with a total of 300.
                if(theNumber<=0){
                    showCustomToast("最小兑换数量为1");
                }else {
                    tx_number.setText(theNumber+"");
                    tx_huiyuan_price11.setText((theNumber*duiHuanYiciSuoxuJifen)+"");
                }
                break;
            case R.id.item5:
                //增加购买数量
                theNumber = Integer.valueOf(tx_number.getText().toString().trim());
                // An empty balance means the list reply has not arrived yet; once it has, the text
                // is at least "0".
                if(!tx_jifen_all_edu.getText().toString().equals("")){
                    double iJifenAll = Double.valueOf(tx_jifen_all_edu.getText().toString().trim());
                    theNumber++;
                    // Refuses a step whose total would exceed the balance: with balance 1000, cost
                    // 300 and quantity 3, the step to 4 gives 1200 > 1000, so the quantity stays 3
                    // and the total 900.
                    if((theNumber*duiHuanYiciSuoxuJifen)>iJifenAll){
                        showCustomToast("超出总积分数量");
                    }else {
                        tx_number.setText(theNumber+"");
                        tx_huiyuan_price11.setText((theNumber*duiHuanYiciSuoxuJifen)+"");
                    }
                }else {
                    showCustomToast("暂无积分");
                }
                break;
            case R.id.sure_pay_now_duihuan:
                makeSure();
                break;
            case R.id.re_1_duihuan:
                // Selecting tier 1 highlights its row, name, price and check mark and resets the
                // other two; the re_2 and re_3 cases do the same for their own tiers.
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes, null));
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));

                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.text_level_one));

                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg, null));
                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));
                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));

                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));

                img_choice_yes1.setVisibility(View.VISIBLE);
                img_choice_yes2.setVisibility(View.GONE);
                img_choice_yes3.setVisibility(View.GONE);

                // Without a loaded price the total shows "?" and duiHuanYiciSuoxuJifen keeps the
                // cost of the tier chosen before.
                if(!strPrice1.equals("")){
                    tx_huiyuan_price11.setText(strPrice1);
                    duiHuanYiciSuoxuJifen = Integer.valueOf(strPrice1);
                }else {
                    tx_huiyuan_price11.setText("?");
                }
                theItem=0;
                // Changing tier resets the quantity to 1, so the total equals one unit's price.
                tx_number.setText("1");
                str_choice_flag="1";

                // Scans at most the first three list items for the one whose hyLevel matches this
                // tier and shows its content as the benefits text; items with a null level are
                // skipped.
                for (int i = 0; i < 3 && i < buyList.size(); i++) {
                    if(buyList.get(i).hyLevel==null) continue;
                    if(buyList.get(i).hyLevel.equals("1")){
                        tx_quanyi.setText(buyList.get(i).content);
                    }
                    if(buyList.get(i).hyLevel.equals("2")){

                    }
                    if(buyList.get(i).hyLevel.equals("3")){

                    }
                }

                break;
            case R.id.re_2_duihuan:
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes, null));
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));

                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.text_level_one));

                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg, null));
                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));
                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));

                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));

                img_choice_yes1.setVisibility(View.GONE);
                img_choice_yes2.setVisibility(View.VISIBLE);
                img_choice_yes3.setVisibility(View.GONE);

                if(!strPrice2.equals("")){
                    tx_huiyuan_price11.setText(strPrice2);
                    duiHuanYiciSuoxuJifen = Integer.valueOf(strPrice2);
                }else {
                    tx_huiyuan_price11.setText("?");
                }

                theItem=1;
                tx_number.setText("1");
                // This flag, not theItem, is what duihuan sends as the tier.
                str_choice_flag="2";

                for (int i = 0; i < 3 && i < buyList.size(); i++) {
                    if(buyList.get(i).hyLevel==null) continue;
                    if(buyList.get(i).hyLevel.equals("1")){

                    }
                    if(buyList.get(i).hyLevel.equals("2")){
                        tx_quanyi.setText(buyList.get(i).content);
                    }
                    if(buyList.get(i).hyLevel.equals("3")){

                    }
                }

                break;
            case R.id.re_3_duihuan:
                re_3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_yes, null));
                re_2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));
                re_1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_select_not, null));

                tx_Huiyuan_buyName3.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_Huiyuan_buyName2.setTextColor(getResources().getColor(R.color.text_level_one));
                tx_Huiyuan_buyName1.setTextColor(getResources().getColor(R.color.text_level_one));

                tx_price3.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg, null));
                tx_price2.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));
                tx_price1.setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_jiage_bg_notchoice, null));

                tx_price3.setTextColor(getResources().getColor(R.color.huiyuan_tx));
                tx_price2.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));
                tx_price1.setTextColor(getResources().getColor(R.color.huiyuan_txselect_not));

                img_choice_yes1.setVisibility(View.GONE);
                img_choice_yes2.setVisibility(View.GONE);
                img_choice_yes3.setVisibility(View.VISIBLE);

                if(!strPrice3.equals("")){
                    tx_huiyuan_price11.setText(strPrice3);
                    duiHuanYiciSuoxuJifen = Integer.valueOf(strPrice3);
                }else {
                    tx_huiyuan_price11.setText("?");
                }

                theItem=2;
                tx_number.setText("1");
                str_choice_flag="3";
                for (int i = 0; i < 3 && i < buyList.size(); i++) {
                    if(buyList.get(i).hyLevel==null) continue;
                    if(buyList.get(i).hyLevel.equals("1")){

                    }
                    if(buyList.get(i).hyLevel.equals("2")){

                    }
                    if(buyList.get(i).hyLevel.equals("3")){
                        tx_quanyi.setText(buyList.get(i).content);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Creates the list presenter and its callback without sending the request; onResume sends it.
     * The callback parses each reply and fills the screen.
     */
    void buyhyList(){
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if(pingLunBean!=null){
                    if(pingLunBean.vld!=null){
                        // vld "0" marks a successful reply; any other value shows msg as a toast
                        // when msg is present.
                        if(pingLunBean.vld.equals("0")){
                            if(pingLunBean.amount!=null){
                                // A missing, zero or negative amount is shown as "0".
                                if(Double.valueOf(pingLunBean.amount)>0){
                                    tx_jifen_all_edu.setText(pingLunBean.amount);
                                }else {
                                    tx_jifen_all_edu.setText("0");
                                }
                            }else {
                                tx_jifen_all_edu.setText("0");
                            }

                            if(pingLunBean.list!=null){
                                // The reply's list is kept even when it has fewer than three
                                // items, but the tier rows are filled only when it has three or
                                // more.
                                buyList = pingLunBean.list;
                                if(buyList.size()>2){
                                    // Each of the first three items is placed by its hyLevel
                                    // rather than its position, so the tiers may come in any
                                    // order; the level "1" item also sets the benefits text and
                                    // theItem.
                                    for (int i = 0; i < 3; i++) {
                                        if(buyList.get(i).hyLevel!=null){
                                            if(buyList.get(i).hyLevel.equals("1")){
                                                tx_Huiyuan_buyName1.setText(buyList.get(i).name);
                                                tx_day1.setText(buyList.get(i).yearnum+"天");
                                                tx_price1.setText("所需"+buyList.get(i).xsnum);
                                                strPrice1=buyList.get(i).xsnum;

                                                theItem = i;

                                                tx_quanyi.setText(buyList.get(i).content);

                                            }
                                            if(buyList.get(i).hyLevel.equals("2")){
                                                tx_Huiyuan_buyName2.setText(buyList.get(i).name);
                                                tx_day2.setText(buyList.get(i).yearnum+"天");
                                                tx_price2.setText("所需"+buyList.get(i).xsnum);
                                                strPrice2=buyList.get(i).xsnum;
                                            }
                                            if(buyList.get(i).hyLevel.equals("3")){
                                                tx_Huiyuan_buyName3.setText(buyList.get(i).name);
                                                tx_day3.setText(buyList.get(i).yearnum+"天");
                                                tx_price3.setText("所需"+buyList.get(i).xsnum);
                                                strPrice3=buyList.get(i).xsnum;
                                            }
                                        }
                                    }

                                    // The total and the per-unit cost start at the price of the
                                    // tier named by str_choice_flag, with the quantity back at 1.
                                    String strChosen = str_choice_flag.equals("2") ? strPrice2 : str_choice_flag.equals("3") ? strPrice3 : strPrice1;
                                    tx_huiyuan_price11.setText(strChosen);
                                    duiHuanYiciSuoxuJifen = Integer.valueOf(strChosen);
                                    tx_number.setText("1");
                                }
                            }

                        }else if(pingLunBean.msg!=null){
                            showCustomToast(pingLunBean.msg);
                        }
                    }
                }
                // Runs after every successful reply, whatever its content, to close the loading
                // dialog.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Closes the loading dialog when the request fails as well.
                dismissLoadingDialog();
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the fragment resumes, and its reply resets the
        // quantity to 1 and the total to the chosen tier's price; the null check skips the request
        // if buyhyList has not run.
        if(pingLunPresenter!=null){
            pingLunPresenter.onStart(pingLunView);
            //获取会员列表
            pingLunPresenter.dhhyList(str_token);
        }
    }

    //确认兑换
    public void makeSure() {
        // Nothing is sent until the user confirms; the positive button runs duihuan and then
        // closes the dialog, and the negative button only closes it.
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt);
        builder.setMessage("确认兑换吗");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                duihuan();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    //兑换会员
    void duihuan(){
        // A new presenter and callback are made for each exchange. onStart attaches the callback
        // before dhyh sends, and the loading dialog shown afterwards cannot be cancelled; it is
        // closed by either callback.
        pingLunPresenter_dh = new PingLunPresenter();
        pingLunView_dh = new PingLunView(){
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if(pingLunBean!=null){
                    if(pingLunBean.vld!=null){
                        if(pingLunBean.vld.equals("0")){
                            // A successful exchange opens KabaoActivity.
                            Intent intent = new Intent(getActivity(), KabaoActivity.class);
                            startActivity(intent);

                        }else if(pingLunBean.msg!=null){
                            showCustomToast(pingLunBean.msg);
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
        pingLunPresenter_dh.onStart(pingLunView_dh);
        // Sends the token, the tier flag and the quantity text as shown, e.g. tier "2" with
        // quantity "3".
        pingLunPresenter_dh.dhyh(str_token,str_choice_flag,tx_number.getText().toString().trim());
        showLoadingDialogNoCancle("");
    }



}
