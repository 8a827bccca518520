/*
 * Shows one forum's detail screen. It has two tabbed fragments, each given the forum id from the
 * launching intent, a follow toggle in the title bar, and a dialog with the forum's intro text. On
 * start it asks ZuozheDetailPresenter for the forum's post list. The reply sets the follow label,
 * str_gzType and str_content, which the title-bar and intro clicks read later. Following calls
 * PingLunPresenter.doDianzan at once, while unfollowing first asks for confirmation in
 * makeSureSec. A successful toggle requests the post list again to refresh the label, and a
 * successful follow also calls add_jifen.
 */
package com.bridarel.dandelions.activity.luntan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.activity.fayan.FayanActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.fragment.luntan.FragmentLuntanOne;
import com.bridarel.dandelions.fragment.luntan.FragmentLuntanSec;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuozheView;

/*
 *  论坛详情页
 * */

public class LuntanActivity extends BaseActivity implements View.OnClickListener {
    FragmentLuntanOne fragmentLuntanOne;
    FragmentLuntanSec fragmentLuntanSec;
    /**
     * Holds the two fragments in tab order: index 0 pairs with mTabs[0] and index 1 with mTabs[1].
     */
    private Fragment[] fragments;
    /**
     * Sized 4, but only slots 0 and 1 are assigned, and onClick only indexes it with
     * currentTabIndex and index, which stay at 0 or 1.
     */
    private TextView[] mTabs;
    /**
     * This class only reads pageNo and pageSize, sending them as strings such as "1" and "10".
     */
    int pageNo=1;
    int pageSize=10;
    ImageView img_back;
    TextView tx_title;
    ImageView imgFayan;
    TextView tx_ltJianjie;
    /**
     * currentTabIndex is the tab on screen and index is the tab the last click asked for; both
     * start at 0, which matches the fragment shown first.
     */
    int currentTabIndex;
    int index;
    String str_lt_detail_id = "";
    /**
     * Empty until the post-list reply arrives; while it is empty, doDianzan matches neither "0"
     * nor "1" and sends nothing.
     */
    String str_gzType = "";
    /**
     * Intro text shown by the luntan_jianjie click; the dialog is empty until the reply fills it.
     */
    String str_content = "";

    ShouyePresenter shouyePresenter;
    ShouyeView shouyeView;
    ZuozheDetailPresenter zuozheDetailPresenter;
    /**
     * Created in doDianzan; makeSureSec uses it, so it must run after doDianzan has set it.
     */
    PingLunPresenter pingLunPresenter;

    ZuozheView zuozheView;
    PingLunView pingLunView;
    LinearLayout linfayan;

    View viewImte1, viewImte2;
    TextView tx_title_guanzhu;

    TextView tx_luntantitle, tx_taolun, tx_guanzhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guangchang_liebiao_activity);
        initView();

    }

    void initView() {
        imgFayan = (ImageView) findViewById(R.id.new_fayan);
        imgFayan.setVisibility(View.VISIBLE);
        imgFayan.setOnClickListener(this);

        tx_title = (TextView) findViewById(R.id.title_name);
        tx_ltJianjie=(TextView)findViewById(R.id.luntan_jianjie);
        tx_ltJianjie.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tx_title.setText("论坛");
        tx_title_guanzhu = (TextView) findViewById(R.id.title_guanzhu_x);
        tx_title_guanzhu.setVisibility(View.VISIBLE);
        tx_title_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doDianzan(str_gzType, str_lt_detail_id);

            }
        });
        // The id is read before the fragments are built because it goes into their "order_list"
        // arguments; a missing extra becomes "".
        Intent intent=getIntent();
        str_lt_detail_id=intent.getStringExtra("luntan_detail_id");
        if(str_lt_detail_id==null){
            str_lt_detail_id="";
        }
        tx_luntantitle=(TextView)findViewById(R.id.luntan_detail_title);
        tx_taolun=(TextView)findViewById(R.id.luntan_detail_taolun);
        tx_guanzhu=(TextView)findViewById(R.id.luntan_detail_fans);

        // Looks the fragments up by tag first so that fragments the manager kept across recreation
        // are reused rather than added twice; only new instances get arguments.
        fragmentLuntanOne = (FragmentLuntanOne) getSupportFragmentManager().findFragmentByTag("luntan_0");
        fragmentLuntanSec = (FragmentLuntanSec) getSupportFragmentManager().findFragmentByTag("luntan_1");
        if (fragmentLuntanOne == null) {
            fragmentLuntanOne = new FragmentLuntanOne();
            Bundle bundle=new Bundle();
            bundle.putString("order_list",str_lt_detail_id);
            fragmentLuntanOne.setArguments(bundle);
        }
        if (fragmentLuntanSec == null) {
            fragmentLuntanSec = new FragmentLuntanSec();
            Bundle bundle=new Bundle();
            bundle.putString("order_list",str_lt_detail_id);
            fragmentLuntanSec.setArguments(bundle);
        }

        fragments = new Fragment[]{
                fragmentLuntanOne,
                fragmentLuntanSec
        };

        // Only the first fragment is added here; the second is added lazily by onClick the first
        // time its tab is chosen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragments[0].isAdded()) {
            ft.add(R.id.content_frag_item, fragments[0], "luntan_0");
        }
        if (fragments[1].isAdded()) {
            ft.hide(fragments[1]);
        }
        ft.show(fragments[0]).commit();

        mTabs = new TextView[4];
        mTabs[0] = (TextView) findViewById(R.id.luntan_remen);
        mTabs[1] = (TextView) findViewById(R.id.luntan_zuixn);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        viewImte1=findViewById(R.id.line_item1);
        viewImte2=findViewById(R.id.line_item2);
        viewImte1.setVisibility(View.VISIBLE);
        // Only tab 0 gets the selected colour at start; tab 1 keeps whatever its layout gives it.
        mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero,null));
        //获取论坛帖子初始化
        zuozheDetailPresenter=new ZuozheDetailPresenter();
        // A vld of "0" means success. A gztype of "0" shows "+ 关注" and "1" shows "已关注"; any other
        // value leaves the label and str_gzType unchanged. Both callbacks close the loading dialog
        // opened below.
        zuozheView=new ZuozheView(){
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                if(zuoZheDetailBean!=null&&zuoZheDetailBean.vld!=null){
                    if(zuoZheDetailBean.vld.equals("0")){
                        //成功
                        if(zuoZheDetailBean.ltForum.gztype!=null){
                            if(zuoZheDetailBean.ltForum.gztype.equals("0")){
                                //未关注
                                tx_title_guanzhu.setText("+ 关注");
                                str_gzType="0";
                            }
                            if(zuoZheDetailBean.ltForum.gztype.equals("1")){
                                tx_title_guanzhu.setText("已关注");
                                str_gzType="1";
                            }
                        }
                        if(zuoZheDetailBean.ltForum.content!=null){
                            str_content=zuoZheDetailBean.ltForum.content;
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
        zuozheDetailPresenter.onStart(zuozheView);
        zuozheDetailPresenter.getPostsList(str_token,str_lt_detail_id,""+pageNo,""+pageSize,"0");
        // The blocking loading dialog opens after the request is sent and stays until one of the
        // callbacks dismisses it.
        showLoadingDialogNoCancle("");
    }

    /**
     * Only the two tab ids change index. For the post and intro clicks index keeps its value, so
     * the switch block below does nothing and the selection colours are just reapplied.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.luntan_remen:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                break;
            case R.id.luntan_zuixn:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                break;
            case R.id.new_fayan:
                startActivity(new Intent(LuntanActivity.this, FayanActivity.class));
                break;

            case R.id.luntan_jianjie:
                showConfirmDialog(str_content);
                break;
        }

        // Example: on tab 0, clicking luntan_zuixn sets index to 1. That hides fragments[0], adds
        // fragments[1] as "luntan_1" if it is new, and shows it. Then tab 0 turns grey, tab 1
        // turns dark and currentTabIndex becomes 1. Clicking the current tab starts no
        // transaction.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_frag_item, fragments[index], "luntan_" + index);
            }
            trx.show(fragments[index]).commit();
        }

        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        currentTabIndex = index;
    }

    /**
     * Public so other code can fill the header: type "0" is the title, "1" the discussion count
     * and "2" the fan count. Any other type is ignored.
     */
    public void doSetText(String content, String type) {  //设置论坛标题、讨论数、关注数
        switch (type) {
            case "0":
                tx_luntantitle.setText(content);
                break;
            case "1":
                tx_taolun.setText(content);
                break;
            case "2":
                tx_guanzhu.setText(content);
                break;
        }
    }

    /**
     * Each call makes a new presenter and callback. gzType is the state at the time of the click:
     * "0" follows right away, and "1" asks for confirmation first.
     */
    void doDianzan(final String gzType, final String id) {
        pingLunPresenter = new PingLunPresenter();

        pingLunView = new PingLunView() {

            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            //表示 关注或者取消关注成功
                            //刷新
                            zuozheDetailPresenter.getPostsList(str_token, str_lt_detail_id, ""+pageNo, ""+pageSize, "0");

                            // Because gzType is captured when the click happens, only a successful
                            // follow adds points, not an unfollow.
                            if (gzType.equals("0")) { //关注成功,通知服务器,添加积分
                                add_jifen();
                            }
                        }else {
                            //失败
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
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
        if (gzType.equals("0")) {
            // The final argument "1" asks for a follow; makeSureSec sends "0" for an unfollow with
            // the same other arguments.
            pingLunPresenter.doDianzan(id, str_userId, str_token, "2", "2", "1");
            showLoadingDialogNoCancle("");
        }

        if (gzType.equals("1")) {
            //弹出对话框,确定取消关注
            makeSureSec(id);
        }

    }

    private Dialog dialog;

    /**
     * Keeps one dialog reference so that a previous intro dialog still on screen is closed before
     * a new one opens.
     */
    private void showConfirmDialog(String content) {

        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        AlertDialog alertdialog = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("")
                .setMessage(content)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setTitle("论坛简介").create();

        dialog = alertdialog;

        alertdialog.show();
    }

    /**
     * Reports the points result by showing the server's msg on both success and failure; a network
     * error shows a fixed error toast instead.
     */
    void add_jifen() {
        //关注成功,添加积分
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean loginBean) {
                super.onSuccess(loginBean);
                if (loginBean != null) {
                    if (loginBean.vld.equals("0")) {
                        if (loginBean.msg != null) {
                            showCustomToast(loginBean.msg);
                        }
                    } else {
                        if (loginBean.msg != null) {
                            showCustomToast(loginBean.msg);
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };

        shouyePresenter.onStart(shouyeView);
        // Runs with its own loading dialog, opened after the request and closed by either
        // callback.
        shouyePresenter.add_jifen(str_token, "4", "2", "");
        showLoadingDialogNoCancle("");
    }

    /**
     * The positive button sends the unfollow through the pingLunPresenter and callback that
     * doDianzan created, so its success path refreshes the post list. The negative button only
     * closes the dialog and sends nothing.
     */
    public void makeSureSec(final String str_id) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确定要取消关注?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pingLunPresenter.doDianzan(str_id, str_userId, str_token, "2", "2", "0");
                showLoadingDialogNoCancle("");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }
}
