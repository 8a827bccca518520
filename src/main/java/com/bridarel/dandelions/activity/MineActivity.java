/*
 * Shows a user profile screen for the id passed in the intent extra "the_mineNeedId". A
 * ZuozheDetailPresenter request fills the header texts, badges and follow button. Three fragments
 * sit in one container under the tags mine_0 to mine_2 and are switched by tab clicks. A
 * pull-to-refresh scroll view posts Handler messages that make the current tab's fragment reload,
 * with per-tab page-size counters. Other flows are a follow toggle with a confirm dialog for the
 * reverse, a share dialog, a company screen link, and a two-step forum-then-rule picker that sends
 * a request. That picker is shown only when the current user's own detail has ltbztype "1". These
 * flows share state through fields such as index, str_gzType, autherId_str, ltId_str, jygz_str and
 * myLuntanMap.
 */
package com.bridarel.dandelions.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bridarel.dandelions.MainActivity;
import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.fayan.CompanyMsgActivity;
import com.bridarel.dandelions.activity.zixun.LevelDetailActivity;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.pinglun.PingLunItemBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;
import com.bridarel.dandelions.fragment.zuozhedetail.AlreadyFabuFragment1;
import com.bridarel.dandelions.fragment.zuozhedetail.GuanzhuDerenFragment3;
import com.bridarel.dandelions.fragment.zuozhedetail.GuanzhuNeirongFragment2;
import com.bridarel.dandelions.model.AppModel;
import com.bridarel.dandelions.presenter.PingLunPresenter;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.presenter.ZuozheDetailPresenter;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshBase;
import com.bridarel.dandelions.pulltorefresh.library.PullToRefreshScrollView;
import com.bridarel.dandelions.util.CommentDialogFragment;
import com.bridarel.dandelions.util.CommonDialog;
import com.bridarel.dandelions.view.PingLunView;
import com.bridarel.dandelions.view.ShouyeView;
import com.bridarel.dandelions.view.ZuozheView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the click listener for every view it wires up, so all taps in this screen go
 * through onClick, which ends with a shared tab-sync step.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    ImageView img_back;
    /**
     * Header texts written from the detail response: nickname, level, UID, two counts, company,
     * hangyName and occupationname. tx_mine1, tx_mine6 and tx_mine8 are also read back as the
     * share dialog's title and content.
     */
    TextView tx_mine1, tx_mine2, tx_mine3, tx_mine4, tx_mine5, tx_mine6, tx_mine7, tx_mine8;
    RelativeLayout re_1, re_2, re_3;
    TextView tx_1, tx_2, tx_3;
    /**
     * Underline indicators under the three tabs; each tab click leaves exactly one of them
     * visible.
     */
    View viewImte1, viewImte2, viewImte3;
    AlreadyFabuFragment1 alreadyFabuFragment1;
    GuanzhuNeirongFragment2 guanzhuNeirongFragment2;
    GuanzhuDerenFragment3 guanzhuDerenFragment3;

    /**
     * Sized 4, but only slots 0 to 2 are filled, and index only takes the values 0 to 2, so slot 3
     * stays null and is never read.
     */
    private TextView[] mTabs;//底部tab栏组件数组
    /**
     * The three tab fragments in tab order; index and currentTabIndex are positions in this array.
     */
    private Fragment[] fragments;//fragment数组
    ShouyePresenter shouyePresenter;
    /**
     * Tab whose fragment is currently shown. It starts at 0, matching the fragment that initView
     * shows first.
     */
    int currentTabIndex;
    /**
     * Tab picked by the last click. It also decides which fragment open and openSec reload and
     * which paging counters the refresh listener changes.
     */
    int index;//当前点击的index

    /**
     * The same three fragments, read only by MyAdapterF.getItem.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * pageNo is only ever set to 1. Paging works by growing the current tab's page size, so every
     * load re-requests the first page at a bigger size.
     */
    int pageNo = 1, pageSize = 10, pageSizeSec = 10, pageSizeThird = 10;
    /**
     * Pull-up counts per tab since that tab's last pull-down reset; each pull-up subtracts
     * times*10 rows from the tab's total.
     */
    int times = 0, timesSec = 0, timesThird = 0;
    /**
     * Server row totals per tab, set through setCount, setCountSec and setCountThird.
     */
    int total_number, total_numberSec, total_numberThird;
    /**
     * Shared by all three tabs: whichever tab was pulled up last decides whether the Handler
     * reloads or reports no more data.
     */
    boolean islastPage = false;
    /**
     * Profile id from the intent. It is turned into "" when absent, and goes to the fragments'
     * arguments, the detail query and the follow request.
     */
    String str_theId;
    PullToRefreshScrollView pullToRefreshScrollView;
    ImageView imageView;
    TextView tx_hy, tx_dl, tx_fws, tx_guanzhuOr_not, tx_jinyan,tx_fenxiang,tx_zhuanjia;//会员 经纪人
    LinearLayout lin_zhuanjia;
    RelativeLayout re_compayn_msg;//公司名称
    /**
     * Used only to hide the soft keyboard before the forum picker opens.
     */
    InputMethodManager imm1;
    ZuozheDetailPresenter zuozheDetailPresenter;
    ZuozheView zuozheView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView because every findViewById there needs it; fullScreen
        // only changes window flags and colours.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message_activity);
        fullScreen(this);
        initView();
    }

    /**
     * Moves refresh events into open or openSec. The no-argument Handler binds to the looper of
     * the thread that builds the activity. what 1 means pull-down and what 2 means pull-up; other
     * values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                open();
            }
            if (msg.what == 2) {
                // islastPage was computed by the refresh listener just before it sent this
                // message.
                if (!islastPage) {
                    openSec();
                } else {
                    // No fragment reload starts on this path, so the refresh indicator is ended
                    // directly here instead of waiting for colse.
                    Toast.makeText(MineActivity.this, "没有数据了", Toast.LENGTH_LONG).show();
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        }
    };

    void open() {
        // Reloads the fragment of the current tab from scratch; an index outside 0 to 2 does
        // nothing.
        switch (index) {
            case 0:
                alreadyFabuFragment1.doShuaxin();
                break;
            case 1:
                guanzhuNeirongFragment2.doShuaxin();
                break;
            case 2:
                guanzhuDerenFragment3.doShuaxin();
                break;
        }
    }

    public void colse() {
        // Ends the pull-to-refresh indicator; it is public and not called inside this class.
        pullToRefreshScrollView.onRefreshComplete();
    }

    void openSec() {
        // Passes pageNo, which is always 1, and the tab's grown page size, so the fragment fetches
        // rows 1 up to the new size in one request.
        switch (index) {
            case 0:
                alreadyFabuFragment1.doShuaxinSec(pageNo, pageSize);
                break;
            case 1:
                guanzhuNeirongFragment2.doShuaxinSec(pageNo, pageSizeSec);
                break;
            case 2:
                guanzhuDerenFragment3.doShuaxinSec(pageNo, pageSizeThird);
                break;
        }
    }

    /**
     * Each call replaces the server's count that the pull-up branch for tab 0 subtracts from.
     */
    public void setCount(int total_number) {
        this.total_number = total_number;
    }

    /**
     * Same as setCount, for the second tab's pull-up arithmetic.
     */
    public void setCountSec(int total_numberSec) {
        this.total_numberSec = total_numberSec;
    }

    /**
     * Same as setCount, for the third tab's pull-up arithmetic.
     */
    public void setCountThird(int total_numberThird) {
        this.total_numberThird = total_numberThird;
    }

    /**
     * Wires every view, starts the permission query, the rule-list query and the profile-detail
     * query, builds the two pickers, and shows the first tab's fragment.
     */
    void initView() {
        //专家
        lin_zhuanjia=findViewById(R.id.zhuanjia_lin);
        imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //禁言
        tx_jinyan = findViewById(R.id.mine_jinyan);
        tx_jinyan.setOnClickListener(this);
        //分享
        tx_fenxiang = findViewById(R.id.mine_fenxiang);
        tx_fenxiang.setOnClickListener(this);
        //主持坛主权限
        doBanzhu();
        //禁言论坛规则
        JinYanGuizeList();
        //公司名称
        re_compayn_msg = findViewById(R.id.my_company_msg);
        re_compayn_msg.setOnClickListener(this);
        //版主 禁言
        mRelationOp = new OptionsPickerBuilder(MineActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                // Looks up the forum id by the picked name. myLuntanMap holds both forum names and
                // rule texts as keys, and a key put later replaces an earlier equal one.
                ltId_str = myLuntanMap.get(situation.get(options1));
                mRelationOp_sec.show();
            }
        })
                .setCancelColor(getResources().getColor(R.color.text_level_two_sec, null))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择禁言论坛").setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();
        // Second picker, listing rule texts. Picking one stores the rule id and sends JinYan right
        // away, using the forum id from the first picker and autherId_str from the profile.
        mRelationOp_sec = new OptionsPickerBuilder(MineActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                jygz_str = myLuntanMap.get(guize.get(options1));
                JinYan();
            }
        })
                .setCancelColor(getResources().getColor(R.color.text_level_two_sec, null))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary, null))
                .setTitleText("请选择禁言规则").setTitleSize(14)
                .setSubCalSize(14)
                .setSubmitColor(getResources().getColor(R.color.bg_yellow, null))
                .setTitleColor(getResources().getColor(R.color.bg_yellow, null))
                .build();
        pullToRefreshScrollView = findViewById(R.id.mine_PullToRefreshScrollView);
        // BOTH enables pulling at the top and at the bottom; the listener tells them apart with
        // isHeaderShown and isFooterShown.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets pageNo and the current tab's page size and times counter, as
                // only that tab reloads. The other tabs keep theirs with the rows they show.
                if (refreshView.isHeaderShown()) {//下拉
                    pageNo = 1;
                    if (index == 0) {
                        pageSize = 10;
                        times = 0;
                    }
                    if (index == 1) {
                        pageSizeSec = 10;
                        timesSec = 0;
                    }
                    if (index == 2) {
                        pageSizeThird = 10;
                        timesThird = 0;
                    }
                    // Reload goes through the Handler as message 1, which calls open for the
                    // current tab.
                    handler.sendEmptyMessage(1);
                }
                // Pull-up subtracts times*10 from the server's count and grows the current tab's
                // page size by 10 or by what is left. The same page (pageNo 1) is then requested
                // again at the larger size.
                if (refreshView.isFooterShown()) {//上拉
                    if (index == 0) {
                        times++;
                        // Worked example: setCount(35) with pageSize 10. The first pull-up leaves
                        // 35-10=25, which is over 10, so pageSize becomes 20. The second leaves
                        // 35-2*10=15, so pageSize becomes 30. The third leaves 35-3*10=5, inside
                        // (0,10], so pageSize becomes 35. The fourth leaves 35-4*10=-5, so
                        // islastPage is set.
                        int remaining = total_number - times * 10;
                        if (remaining > 0 && remaining <= 10) {
                            pageSize = pageSize + remaining;
                            islastPage = false;
                        } else if (remaining > 10) {
                            pageSize = pageSize + 10;
                            islastPage = false;
                        } else {
                            islastPage = true;
                        }
                    }
                    if (index == 1) {
                        timesSec++;
                        int remainingSec = total_numberSec - timesSec * 10;
                        if (remainingSec > 0 && remainingSec <= 10) {
                            pageSizeSec = pageSizeSec + remainingSec;
                            islastPage = false;
                        } else if (remainingSec > 10) {
                            pageSizeSec = pageSizeSec + 10;
                            islastPage = false;
                        } else {
                            islastPage = true;
                        }
                    }
                    if (index == 2) {
                        timesThird++;
                        int remainingThird = total_numberThird - timesThird * 10;
                        if (remainingThird > 0 && remainingThird <= 10) {
                            pageSizeThird = pageSizeThird + remainingThird;
                            islastPage = false;
                        } else if (remainingThird > 10) {
                            pageSizeThird = pageSizeThird + 10;
                            islastPage = false;
                        } else {
                            islastPage = true;
                        }
                    }
                    // Sent even when islastPage is true; the Handler then shows the toast and ends
                    // the refresh instead of loading.
                    handler.sendEmptyMessage(2);
                }
            }
        });
        tx_guanzhuOr_not = findViewById(R.id.mine_guanzhu_orNot);//关注
        tx_guanzhuOr_not.setOnClickListener(this);
        // A missing extra becomes "", so str_theId is never null when it is put into Bundles or
        // sent in requests.
        str_theId = getIntent().getStringExtra("the_mineNeedId");
        if (str_theId == null) {
            str_theId = "";
        }
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_hy = findViewById(R.id.mine_huiyuan);
        tx_dl = findViewById(R.id.mine_daili);
        tx_fws = findViewById(R.id.mine_fws);
        tx_zhuanjia=findViewById(R.id.mine_zhuanjia4);
        tx_hy.setOnClickListener(this);
        tx_dl.setOnClickListener(this);
        tx_fws.setOnClickListener(this);


        imageView = findViewById(R.id.mine_imgicon);
        tx_mine1 = findViewById(R.id.mine_nicheng1);
        tx_mine2 = findViewById(R.id.mine_level2);
        tx_mine3 = findViewById(R.id.mine_id3);
        tx_mine4 = findViewById(R.id.mine_fensi4);
        tx_mine5 = findViewById(R.id.mine_guanzhu5);
        tx_mine6 = findViewById(R.id.mine_gongsi6);
        tx_mine7 = findViewById(R.id.mine_hangye7);
        tx_mine8 = findViewById(R.id.mine_zhiwu8);


        // Reuses fragments the FragmentManager already holds under these tags, for example after
        // the activity is recreated. Only missing ones are built with fresh arguments. The tags
        // match those used when fragments are added.
        alreadyFabuFragment1 = (AlreadyFabuFragment1) getSupportFragmentManager().findFragmentByTag("mine_0");
        guanzhuNeirongFragment2 = (GuanzhuNeirongFragment2) getSupportFragmentManager().findFragmentByTag("mine_1");
        guanzhuDerenFragment3 = (GuanzhuDerenFragment3) getSupportFragmentManager().findFragmentByTag("mine_2");
        if (alreadyFabuFragment1 == null) {
            alreadyFabuFragment1 = new AlreadyFabuFragment1();
            Bundle bundle = new Bundle();
            bundle.putString("order_list", str_theId);
            alreadyFabuFragment1.setArguments(bundle);
        }
        if (guanzhuNeirongFragment2 == null) {
            guanzhuNeirongFragment2 = new GuanzhuNeirongFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("guanzhu_list", str_theId);
            guanzhuNeirongFragment2.setArguments(bundle);
        }
        if (guanzhuDerenFragment3 == null) {
            guanzhuDerenFragment3 = new GuanzhuDerenFragment3();
            Bundle bundle = new Bundle();
            bundle.putString("guanzhu_people_list", str_theId);
            guanzhuDerenFragment3.setArguments(bundle);
        }
        zuozheDetailPresenter = new ZuozheDetailPresenter();
        // The detail callback writes to the screen only when vld is "0" and list is non-null. Each
        // field is applied only when non-null, so a null field leaves the previous text in place.
        zuozheView = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                if (zuoZheDetailBean != null) {
                    if (zuoZheDetailBean.vld != null) {
                        if (zuoZheDetailBean.vld.equals("0")) {
                            if (zuoZheDetailBean.list != null) {
                                if (zuoZheDetailBean.list.authorId != null) {
                                    // Kept for the company screen extra and for the JinYan
                                    // request.
                                    autherId_str = zuoZheDetailBean.list.authorId;
                                }
                                // Hides the follow button when the profile belongs to the
                                // logged-in user; otherwise shows it.
                                if (zuoZheDetailBean.list.authorId != null && zuoZheDetailBean.list.authorId.equals(str_userId)) {
                                    tx_guanzhuOr_not.setVisibility(View.GONE);
                                } else {
                                    tx_guanzhuOr_not.setVisibility(View.VISIBLE);
                                }
                                if (zuoZheDetailBean.list.photo != null) {
                                    // Loads AppModel.URL plus the photo path, circle-cropped, with
                                    // the zhanwei image as placeholder and on error, and the
                                    // loadTransform result as thumbnail.
                                    Glide.with(getApplicationContext())
                                            .load(AppModel.URL + zuoZheDetailBean.list.photo)
                                            .placeholder(R.mipmap.zhanwei)
                                            .error(R.mipmap.zhanwei)
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .apply(new RequestOptions().transforms(new CircleCrop()))
                                            .thumbnail(loadTransform(getApplicationContext(), R.mipmap.icon_img1))
                                            .into(imageView);
                                }
                                if (zuoZheDetailBean.list.nickname != null) {
                                    tx_mine1.setText(zuoZheDetailBean.list.nickname);
                                }
                                if (zuoZheDetailBean.list.levelId != null) {
                                    tx_mine2.setText(zuoZheDetailBean.list.levelId);
                                }
                                if (zuoZheDetailBean.list.uuid != null) {
                                    String str_uuid = zuoZheDetailBean.list.uuid;
                                    // Prefixes "UID :" to the raw uuid, so "abc" shows as "UID
                                    // :abc".
                                    tx_mine3.setText("UID :" + str_uuid);
                                }
                                if (zuoZheDetailBean.list.fsNum != null) {
                                    tx_mine4.setText(zuoZheDetailBean.list.fsNum);
                                }
                                if (zuoZheDetailBean.list.gzNum != null) {
                                    tx_mine5.setText(zuoZheDetailBean.list.gzNum);
                                }
                                if (zuoZheDetailBean.list.company != null) {
                                    tx_mine6.setText(zuoZheDetailBean.list.company);
                                }
                                if (zuoZheDetailBean.list.hangyName != null) {
                                    tx_mine7.setText(zuoZheDetailBean.list.hangyName);
                                }
                                // tx_hy is hidden for null or "". The dl and fws badges below are
                                // hidden only for null, so an empty string gives a visible empty
                                // badge.
                                if (zuoZheDetailBean.list.hyname != null) {
                                    if (!zuoZheDetailBean.list.hyname.equals("")) {
                                        tx_hy.setText(zuoZheDetailBean.list.hyname);
                                        tx_hy.setVisibility(View.VISIBLE);
                                    } else {
                                        tx_hy.setVisibility(View.GONE);
                                    }
                                } else {
                                    tx_hy.setVisibility(View.GONE);
                                }
                                if (zuoZheDetailBean.list.dlname != null) {
                                    tx_dl.setText(zuoZheDetailBean.list.dlname);
                                    tx_dl.setVisibility(View.VISIBLE);
                                } else {
                                    tx_dl.setVisibility(View.GONE);
                                }
                                if (zuoZheDetailBean.list.yztype != null) {
                                    tx_fws.setText(zuoZheDetailBean.list.yztype);
                                    tx_fws.setVisibility(View.VISIBLE);
                                } else {
                                    tx_fws.setVisibility(View.GONE);
                                }
                                // The text goes into tx_zhuanjia, but the visibility switch is on
                                // its container lin_zhuanjia.
                                if (zuoZheDetailBean.list.zjbqname != null) {
                                    tx_zhuanjia.setText(zuoZheDetailBean.list.zjbqname);
                                    lin_zhuanjia.setVisibility(View.VISIBLE);
                                } else {
                                    lin_zhuanjia.setVisibility(View.GONE);
                                }
                                if (zuoZheDetailBean.list.occupationname != null) {
                                    tx_mine8.setText(zuoZheDetailBean.list.occupationname);
                                }

                                // str_shtype stays at its default "4" unless the response sends
                                // one. The company click opens the screen only when it is "1".
                                if (zuoZheDetailBean.list.shtype != null) {
                                    str_shtype = zuoZheDetailBean.list.shtype;
                                }
                                // gztype "0" gives the not-followed label and str_gzType "0". Any
                                // other value, null included, gives the followed label and "1",
                                // which doGuanzhu reads to pick its action.
                                if (zuoZheDetailBean.list.gztype != null && zuoZheDetailBean.list.gztype.equals("0")) {
                                    tx_guanzhuOr_not.setText("+ 关注");
                                    str_gzType = "0";
                                } else {
                                    tx_guanzhuOr_not.setText("已关注");
                                    str_gzType = "1";
                                }
                                if (zuoZheDetailBean.list.gzrtype != null) {
                                    str_ren = zuoZheDetailBean.list.gzrtype;
                                    // setArguments takes this whole Bundle, which holds only
                                    // str_ren. The third tab's click later rebuilds one that holds
                                    // both guanzhu_people_list and str_ren.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("str_ren", str_ren);
                                    guanzhuDerenFragment3.setArguments(bundle);
                                }
                                if (zuoZheDetailBean.list.gzlttype != null) {
                                    str_guanzhu = zuoZheDetailBean.list.gzlttype;
                                    // Same for the second tab: this Bundle holds only str_guanzhu
                                    // until the tab's click rebuilds it with guanzhu_list too.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("str_guanzhu", str_guanzhu);
                                    guanzhuNeirongFragment2.setArguments(bundle);
                                }
                            }
                        } else {
                            // A vld other than "0" only shows the server message; no header fields
                            // change.
                            if (zuoZheDetailBean.msg != null) {
                                showCustomToast(zuoZheDetailBean.msg);
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        // The view is attached before the request is made, so the presenter has a callback target
        // when the response comes back.
        zuozheDetailPresenter.onStart(zuozheView);
        zuozheDetailPresenter.getZuozhe(str_theId, str_token);


        // Order must match the tab indexes, because MyAdapterF maps a position straight into this
        // list.
        fragmentList.add(alreadyFabuFragment1);
        fragmentList.add(guanzhuNeirongFragment2);
        fragmentList.add(guanzhuDerenFragment3);
        fragments = new Fragment[]{alreadyFabuFragment1, guanzhuNeirongFragment2, guanzhuDerenFragment3};

        // First transaction: add fragment 0 only if it is not already restored, hide 1 and 2 if
        // they were restored as added, then show 0. Fragments 1 and 2 are added later, on their
        // first tab click.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragments[0].isAdded()) {
            ft.add(R.id.mine_item_ziyuan, fragments[0], "mine_0");
        }
        if (fragments[1].isAdded()) {
            ft.hide(fragments[1]);
        }
        if (fragments[2].isAdded()) {
            ft.hide(fragments[2]);
        }
        ft.show(fragments[0]).commit();


        tx_1 = findViewById(R.id.mine_bottom_1);
        tx_2 = findViewById(R.id.mine_bottom_2);
        tx_3 = findViewById(R.id.mine_bottom_3);
        viewImte1 = findViewById(R.id.line_item1);
        viewImte2 = findViewById(R.id.line_item2);
        viewImte3 = findViewById(R.id.line_item3);

        re_1 = findViewById(R.id.mine_bottmo_re1);
        re_2 = findViewById(R.id.mine_bottmo_re2);
        re_3 = findViewById(R.id.mine_bottmo_re3);
        re_1.setOnClickListener(this);
        re_2.setOnClickListener(this);
        re_3.setOnClickListener(this);

        // mTabs holds the same three tab TextViews already found into tx_1 to tx_3.
        mTabs = new TextView[4];
        mTabs[0] = findViewById(R.id.mine_bottom_1);
        mTabs[1] = findViewById(R.id.mine_bottom_2);
        mTabs[2] = findViewById(R.id.mine_bottom_3);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);

        viewImte1 = findViewById(R.id.line_item1);
        viewImte2 = findViewById(R.id.line_item2);
        viewImte3 = findViewById(R.id.line_item3);
        // Starts with tab 0's underline and text colour, matching currentTabIndex 0.
        viewImte1.setVisibility(View.VISIBLE);
        mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero));
    }


    @Override
    public void onClick(View view) {
        // The switch handles the tapped view's own action. The tab-sync step after it runs for
        // every click, including non-tab ones, where index has not changed.
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;

            case R.id.mine_huiyuan:
                // Each badge opens LevelDetailActivity with its own level_id extra: "1" for tx_hy,
                // "3" for tx_dl, "2" for tx_fws.
                Intent it1 = new Intent(MineActivity.this, LevelDetailActivity.class);
                it1.putExtra("level_id", "1");
                startActivity(it1);
                break;
            case R.id.mine_daili:
                Intent it2 = new Intent(MineActivity.this, LevelDetailActivity.class);
                it2.putExtra("level_id", "3");
                startActivity(it2);
                break;
            case R.id.mine_fws:
                Intent it3 = new Intent(MineActivity.this, LevelDetailActivity.class);
                it3.putExtra("level_id", "2");
                startActivity(it3);
                break;
            //关注
            case R.id.mine_guanzhu_orNot:
                // Follow or unfollow according to str_gzType; see doGuanzhu.
                doGuanzhu(str_theId);
                break;
            case R.id.mine_bottom_1:
                mTabs[0].setSelected(true);
                // Only index changes here; the fragment swap happens in the tab-sync step after
                // the switch.
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.GONE);
                break;
            case R.id.mine_bottom_2:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                viewImte3.setVisibility(View.GONE);
                // Both branches set a Bundle with guanzhu_list and the latest str_guanzhu from the
                // detail response, so this fragment's arguments carry both keys again.
                if (guanzhuNeirongFragment2 == null) {
                    guanzhuNeirongFragment2 = new GuanzhuNeirongFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putString("guanzhu_list", str_theId);
                    bundle.putString("str_guanzhu", str_guanzhu);
                    guanzhuNeirongFragment2.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("guanzhu_list", str_theId);
                    bundle.putString("str_guanzhu", str_guanzhu);
                    guanzhuNeirongFragment2.setArguments(bundle);
                }

                break;
            case R.id.mine_bottom_3:
                mTabs[2].setSelected(true);
                index = 2;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.VISIBLE);
                // Same as the second tab: both branches rebuild the arguments with
                // guanzhu_people_list and the latest str_ren.
                if (guanzhuDerenFragment3 == null) {
                    guanzhuDerenFragment3 = new GuanzhuDerenFragment3();
                    Bundle bundle = new Bundle();
                    bundle.putString("guanzhu_people_list", str_theId);
                    bundle.putString("str_ren", str_ren);
                    guanzhuDerenFragment3.setArguments(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("guanzhu_people_list", str_theId);
                    bundle.putString("str_ren", str_ren);
                    guanzhuDerenFragment3.setArguments(bundle);
                }
                break;

            case R.id.login_forth:
                startActivity(new Intent(MineActivity.this, MainActivity.class));
                break;
            case R.id.my_company_msg:
                // Only str_shtype "1" opens the company screen, passing the profile's author id;
                // any other value, including the default "4", shows a toast.
                if(str_shtype.equals("1")){
                    Intent it = new Intent(MineActivity.this, CompanyMsgActivity.class);
                    it.putExtra("company_userId", autherId_str);
                    startActivity(it);
                }else{
                    showCustomToast("公司信息正在维护中");
                }

                break;
                //禁言论坛规则
            case R.id.mine_jinyan:
                // The tapped view is passed along so its window token can be used to hide the
                // keyboard once the forum list arrives.
                JinYanLuntanList(view);
                break;
            //分享
            case R.id.mine_fenxiang:
                // One dialog instance is created lazily and then reused. Its arguments are rebuilt
                // on each tap from the current header text: title is the nickname, content is
                // company and occupation joined by "-", for example "X" and "Y" give "X-Y".
                if (commentDialogFragment == null) {
                    commentDialogFragment = new CommentDialogFragment(MineActivity.this);
                }
                Bundle bb = new Bundle();
                bb.putString("type","2");
                bb.putString("title",tx_mine1.getText().toString());
                bb.putString("content",tx_mine6.getText().toString()+"-"+tx_mine8.getText().toString());
                commentDialogFragment.setArguments(bb);
                commentDialogFragment.show(getFragmentManager(), "CommentDialogFragment");
                break;
        }

        // Swaps fragments only when the tab changed: hide the old one, add the new one under
        // "mine_" plus index on first use so initView's tag lookups find it, then show it.
        if (currentTabIndex != index) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                transaction.add(R.id.mine_item_ziyuan, fragments[index], "mine_" + index);
            }
            transaction.show(fragments[index]).commit();
        }
        // Un-highlights the old tab before highlighting the new one. When both are the same tab,
        // the net result is still highlighted.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        currentTabIndex = index;
    }

    /**
     * Pager adapter over fragmentList with a fixed count of 3 and titles from strings; it is not
     * instantiated within this class.
     */
    public class MyAdapterF extends FragmentPagerAdapter {

        public MyAdapterF(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }

        @Override
        public int getCount() {
            // Fixed at 3, so only the first three entries of strings are ever returned as titles.
            return 3;
        }
    }

    private String[] strings = {"A", "B", "C", "D"};

    @Override
    protected void fullScreen(Activity activity) {
        // 5.0 全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4-5.0半透明，不能实现全透明，只能实现半透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0及以上（p_color_bg_wd）
                Window window = activity.getWindow();
                // Only LAYOUT_STABLE is set, without a full-screen layout flag, so content is not
                // laid out under the status bar.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //需要设置这个 flag  才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor has effect only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
                // added just before.
                window.setStatusBarColor(getResources().getColor(R.color.bg_wd, null));
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                //4.4-5.0半透明覆盖
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // ORs the flag into the existing flags so the other window flags are kept.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * Separate presenter and view pairs for the follow request, the rule list and the JinYan
     * request, so each flow keeps its own callback.
     */
    PingLunPresenter pingLunPresenter, pingLunPresenter_gz, pingLunPresenter_jinyan;
    PingLunView pingLunView, pingLunView_gz, pingLunView_jinyan;

    /**
     * Builds a fresh presenter and callback on each call. If str_gzType is "0", it sends the
     * request with last argument "1" at once. If it is "1", it asks for confirmation first, and
     * the confirm button sends "0" through this same presenter. While str_gzType is still null,
     * before the detail response, neither branch runs and nothing is sent.
     */
    void doGuanzhu(String authorId) {
        pingLunPresenter = new PingLunPresenter();
        pingLunView = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            // On success the detail is requested again so the follow label and
                            // counts refresh.
                            zuozheDetailPresenter.getZuozhe(str_theId, str_token);
                            // add_jifen runs when str_gzType reads "0" here, which is the state
                            // the "1" request is sent from.
                            if (str_gzType.equals("0")) {
                                add_jifen();
                            }
                        } else {
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
                            }
                        }
                    }
                }
                // The loading dialog is dismissed after every success outcome, and on error below,
                // so it cannot stay on screen.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
            }
        };
        pingLunPresenter.onStart(pingLunView);
        if ("0".equals(str_gzType)) {
            pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "3", "1");
            showLoadingDialogNoCancle("");
        }
        if ("1".equals(str_gzType)) {
            makeSureSec(authorId);
        }

    }

    /**
     * str_gzType stays null until the first detail response. str_ren and str_guanzhu start as ""
     * so the tab clicks always put a non-null value.
     */
    String str_gzType, str_ren = "", str_guanzhu = "";
    /**
     * Default "4" makes the company click show the toast until a response sets "1".
     */
    String str_shtype = "4";//是否加营认证

    //查询是否有主持坛主权限
    String strBanzhu = "";
    ZuozheDetailPresenter zuozheDetailPresenter_banzhu;
    ZuozheView zuozheView_banzhu;

    void doBanzhu() {
        // Uses its own presenter and view so this response cannot be mixed up with the
        // profile-detail one.
        zuozheDetailPresenter_banzhu = new ZuozheDetailPresenter();
        zuozheView_banzhu = new ZuozheView() {
            @Override
            public void onSuccess(ZuoZheDetailBean zuoZheDetailBean) {
                super.onSuccess(zuoZheDetailBean);
                if (zuoZheDetailBean != null) {
                    if (zuoZheDetailBean.vld != null) {
                        if (zuoZheDetailBean.vld.equals("0")) {
                            if (zuoZheDetailBean.list != null) {
                                if (zuoZheDetailBean.list.ltbztype != null) {
                                    strBanzhu = zuoZheDetailBean.list.ltbztype;
                                }
                            }
                            // Runs whenever vld is "0". When list or ltbztype is null, strBanzhu
                            // keeps its earlier value, so "1" is the only value that shows
                            // tx_jinyan.
                            if (strBanzhu.equals("1")) {
                                tx_jinyan.setVisibility(View.VISIBLE);
                            } else {
                                tx_jinyan.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        zuozheDetailPresenter_banzhu.onStart(zuozheView_banzhu);
        zuozheDetailPresenter_banzhu.getZuozhe(str_userId, str_token);
    }

    //禁言论坛列表
    private OptionsPickerView mRelationOp, mRelationOp_sec;
    /**
     * situation holds forum names in first-picker order; guize holds rule texts in second-picker
     * order. Picker positions index into these.
     */
    private List<String> situation = new ArrayList<>();
    private List<String> guize = new ArrayList<>();
    List<PingLunItemBean> luntanList = new ArrayList<>();
    List<PingLunItemBean> guizeList = new ArrayList<>();
    PingLunPresenter pingLunPresenter_getPingLun;
    PingLunView pingLunView_getPingLun;
    /**
     * Name-to-id map shared by forums and rules; it is only added to, never cleared.
     */
    Map<String, String> myLuntanMap = new HashMap<>();
    String jygz_str = "";//禁言规则的key  然后 走 禁言
    String ltId_str = "";//论坛id
    String autherId_str = "";//作者的userID

    void JinYanLuntanList(View view) {
        // Only the forum name list is cleared; myLuntanMap keeps earlier entries, and a name seen
        // again just has its id overwritten.
        if (situation.size() > 0) {
            situation.clear();
        }
        pingLunPresenter_getPingLun = new PingLunPresenter();
        pingLunView_getPingLun = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            if (pingLunBean.list != null) {
                                if (pingLunBean.list.size() > 0) {
                                    // The list is replaced only by a non-empty response, so an
                                    // empty response reuses the previous forum list.
                                    luntanList = pingLunBean.list;
                                }
                            }
                            // The keyboard is hidden before the picker shows so the picker is not
                            // covered.
                            imm1.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                            for (int i = 0; i < luntanList.size(); i++) {
                                situation.add(luntanList.get(i).forumname);
                                myLuntanMap.put(luntanList.get(i).forumname, luntanList.get(i).forumid);
                            }
                            // The picker gets the rebuilt name list and is shown at once;
                            // selecting an entry continues in mRelationOp's listener.
                            mRelationOp.setPicker(situation);
                            mRelationOp.show();
                        } else {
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
        pingLunPresenter_getPingLun.onStart(pingLunView_getPingLun);
        pingLunPresenter_getPingLun.findltid(str_token);
        showLoadingDialogNoCancle("");
    }

    //禁言论坛规则
    void JinYanGuizeList() {
        if (guize.size() > 0) {
            guize.clear();
        }
        pingLunPresenter_gz = new PingLunPresenter();
        pingLunView_gz = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            if (pingLunBean.list != null) {
                                if (pingLunBean.list.size() > 0) {
                                    // As with the forum list, only a non-empty response replaces
                                    // guizeList.
                                    guizeList = pingLunBean.list;
                                }
                            }
                            for (int i = 0; i < guizeList.size(); i++) {
                                guize.add(guizeList.get(i).bz);
                                myLuntanMap.put(guizeList.get(i).bz, guizeList.get(i).id);
                            }
                            // Only fills the rule picker; it is shown later from the forum
                            // picker's selection.
                            mRelationOp_sec.setPicker(guize);
                        } else {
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
        pingLunPresenter_gz.onStart(pingLunView_gz);
        pingLunPresenter_gz.jyroList(str_token);
        showLoadingDialogNoCancle("");
    }

    //禁言
    void JinYan() {
        pingLunPresenter_jinyan = new PingLunPresenter();
        pingLunView_jinyan = new PingLunView() {
            @Override
            public void onSuccess(PingLunBean pingLunBean) {
                super.onSuccess(pingLunBean);
                if (pingLunBean != null) {
                    if (pingLunBean.vld != null) {
                        if (pingLunBean.vld.equals("0")) {
                            if (pingLunBean.msg != null) {
                                showCustomToast(pingLunBean.msg);
                            }
                        } else {
                            if (pingLunBean.msg != null) {
                                makeSure(pingLunBean.msg);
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
        pingLunPresenter_jinyan.onStart(pingLunView_jinyan);
        pingLunPresenter_jinyan.doJinyan(str_token, jygz_str, autherId_str, ltId_str);
        showLoadingDialogNoCancle("");
    }

    /**
     * One-button dialog showing the given text; the button only dismisses it.
     */
    public void makeSure(String str) {
        CommonDialog.Builder builder = new CommonDialog.Builder(MineActivity.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(str);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends add_jifen with the fixed arguments "4", "3" and "" after a follow succeeds. The server
     * message is shown whatever vld is, and an error shows a fixed toast.
     */
    void add_jifen() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean shouyeBean) {
                super.onSuccess(shouyeBean);
                if (shouyeBean != null) {
                    // Both branches do the same thing: show msg when present.
                    if (shouyeBean.vld.equals("0")) {
                        if (shouyeBean.msg != null) {
                            showCustomToast(shouyeBean.msg);
                        }
                    } else {
                        if (shouyeBean.msg != null) {
                            showCustomToast(shouyeBean.msg);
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
        shouyePresenter.add_jifen(str_token, "4", "3", "");
        showLoadingDialogNoCancle("");
    }

    CommentDialogFragment commentDialogFragment;
    ShouyeView shouyeView;

    /**
     * Confirm dialog for unfollowing. Inside this class only doGuanzhu calls it, after it has
     * built pingLunPresenter and attached its view, so the positive button's request reaches that
     * callback.
     */
    public void makeSureSec(String authorId) {
        CommonDialog.Builder builder = new CommonDialog.Builder(MineActivity.this);
        builder.setTitle(R.string.prompt);
        builder.setMessage("确定要取消关注?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Same request as following but with last argument "0". The loading dialog is
                // shown, and the callback in doGuanzhu dismisses it.
                pingLunPresenter.doDianzan(authorId, str_userId, str_token, "2", "3", "0");
                showLoadingDialogNoCancle("");
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog; str_gzType and the label stay as they were.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
