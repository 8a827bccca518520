/*
 * Hosts a discovery screen where four tab labels each pick one of four child fragments shown in
 * one shared container, with an underline view per tab marking the active one. initView builds the
 * fragments and opens tab 2 when the "fromflag" argument is "1", or tab 0 otherwise. onClick swaps
 * fragments by hiding the shown one and showing the chosen one, adding it on first use. index
 * holds the tab last chosen and currentTabIndex the tab on screen, and the two are equal after
 * every onClick. Search text goes to the child matching index, and doYueSigninCord asks a
 * presenter for this month's sign-in records.
 */
package com.bridarel.dandelions.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.SousuoActivity;
import com.bridarel.dandelions.activity.qiandao.QianDaoActivity;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.fragment.faxianpage.FragmentFourth;
import com.bridarel.dandelions.fragment.faxianpage.FragmentOne;
import com.bridarel.dandelions.fragment.faxianpage.FragmentSec;
import com.bridarel.dandelions.fragment.faxianpage.FragmentThird;
import com.bridarel.dandelions.presenter.ShouyePresenter;
import com.bridarel.dandelions.view.ShouyeView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Fragment2_fx extends BaseFragment implements View.OnClickListener {
    private View myView;
    RelativeLayout re_toss;//搜索
    LinearLayout lin_qiandao;//签到

    /**
     * fragments and mTabs share positions, so slot i of each belongs to the same tab and index
     * addresses both arrays.
     */
    private Fragment[] fragments;
    private TextView[] mTabs;
    View viewImte1, viewImte2, viewImte3, viewImte4;
    /**
     * Both default to 0, which matches tab 0 being opened in the else branch of initView.
     */
    int index, currentTabIndex;
    FragmentOne fragmentOne;
    FragmentSec fragmentSec;
    FragmentThird fragmentThird;
    FragmentFourth fragmentFourth;
    String str_fromFlag = "";
    /**
     * Set in initView as year and month only, and sent as the month in doYueSigninCord.
     */
    String str_nowDate;
    ImageView img_search;
    TextView ed_search_fx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment2_fx, container, false);
        initView(myView);
        return myView;
    }

    /**
     * 查看所有留言
     */
    public void fromChakanSuoyouDisgus() {
        // mTabs is only set in initView, so this does nothing before the view exists; performClick
        // runs onClick, so tab 2 opens through the same hide/show path as a tap.
        if (mTabs != null) {
            mTabs[2].performClick();
        }
    }

    ShouyeView shouyeView;
    ShouyePresenter shouyePresenter;

    void initView(View myView) {
        Bundle bundle = getArguments();
        str_fromFlag = (String) bundle.get("fromflag");

        // The pattern gives a four-digit year, a hyphen and a two-digit month, with no day part.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        str_nowDate = formatter.format(curDate);
        re_toss = myView.findViewById(R.id.to_ss);
        re_toss.setOnClickListener(this);
        ed_search_fx = myView.findViewById(R.id.search_content_faxian);
        img_search = myView.findViewById(R.id.search_img_xjd);
        img_search.setOnClickListener(this);
        lin_qiandao = myView.findViewById(R.id.qiandao_lin);
        lin_qiandao.setOnClickListener(this);
        fragmentOne = new FragmentOne();

        fragmentSec = new FragmentSec();
        fragmentThird = new FragmentThird();
        fragmentFourth = new FragmentFourth();

        fragments = new Fragment[]{fragmentOne, fragmentSec, fragmentThird, fragmentFourth};
        mTabs = new TextView[4];
        mTabs[0] = (TextView) myView.findViewById(R.id.tuijian);
        mTabs[1] = (TextView) myView.findViewById(R.id.eyes);
        mTabs[2] = (TextView) myView.findViewById(R.id.nose);
        mTabs[3] = (TextView) myView.findViewById(R.id.qiuzhu);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);
        mTabs[3].setOnClickListener(this);
        viewImte1 = (View) myView.findViewById(R.id.line_item1);
        viewImte2 = (View) myView.findViewById(R.id.line_item2);
        viewImte3 = (View) myView.findViewById(R.id.line_item3);
        viewImte4 = (View) myView.findViewById(R.id.line_item4);
        // For flag "1", fragment 2 is placed with replace and both indexes are set to 2, so the
        // next tab tap hides fragment 2 rather than fragment 0.
        if (str_fromFlag != null && str_fromFlag.equals("1")) {
            //来自查看所有留言
            getChildFragmentManager().beginTransaction().replace(R.id.content_frag_item, fragments[2])
                    .show(fragments[2]).commit();
            mTabs[2].setTextColor(getResources().getColor(R.color.text_level_zero));
            index = 2;
            viewImte1.setVisibility(View.GONE);
            viewImte2.setVisibility(View.GONE);
            viewImte3.setVisibility(View.VISIBLE);
            viewImte4.setVisibility(View.GONE);
            mTabs[0].setTextColor(getResources().getColor(R.color.text_level_two_sec));
            currentTabIndex = 2;
        } else {
            // Here index and currentTabIndex keep their default 0, so later switches start from
            // fragment 0.
            getChildFragmentManager().beginTransaction().replace(R.id.content_frag_item, fragments[0])
                    .show(fragments[0]).commit();
            viewImte1.setVisibility(View.VISIBLE);
            mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_ss://搜索
                Intent intent = new Intent(getActivity(), SousuoActivity.class);
                // The tab is passed as a string, e.g. index 3 becomes "3".
                intent.putExtra("int_flag", index + "");
                startActivity(intent);
                break;
            case R.id.search_img_xjd:
                // Each cast below matches the type stored at that slot in fragments, so only the
                // child of the current tab receives the trimmed text.
                String str_search = ed_search_fx.getText().toString().trim();
                //开始搜索
                if (index == 0) {
                    ((FragmentOne) (fragments[0])).doSearch(str_search);
                }
                if (index == 1) {
                    ((FragmentSec) (fragments[1])).doSearch(str_search);
                }
                if (index == 2) {
                    ((FragmentThird) (fragments[2])).doSearch(str_search);
                }
                if (index == 3) {
                    ((FragmentFourth) (fragments[3])).doSearch(str_search);
                }
                break;
            case R.id.qiandao_lin:
                //签到
                startActivity(new Intent(getActivity(),QianDaoActivity.class));
                break;
            // Tab cases only move index and the underline; the fragment swap and the label colours
            // are done after the switch.
            case R.id.tuijian:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.GONE);
                viewImte4.setVisibility(View.GONE);
                break;
            case R.id.eyes:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                viewImte3.setVisibility(View.GONE);
                viewImte4.setVisibility(View.GONE);
                break;
            case R.id.nose:
                mTabs[2].setSelected(true);
                index = 2;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.VISIBLE);
                viewImte4.setVisibility(View.GONE);
                break;
            case R.id.qiuzhu:
                mTabs[3].setSelected(true);
                index = 3;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.GONE);
                viewImte4.setVisibility(View.VISIBLE);
                break;
        }

        // Search and sign-in clicks leave index unchanged, so no transaction runs. Going from tab
        // 0 to tab 3 hides fragment 0, adds fragment 3 on its first visit only, then shows it;
        // hidden fragments stay added and keep their state.
        if (currentTabIndex != index) {
            FragmentTransaction fragTran = getChildFragmentManager().beginTransaction();
            fragTran.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                fragTran.add(R.id.content_frag_item, fragments[index]);
            }
            fragTran.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is set, so tapping the current tab again
        // leaves it selected and highlighted.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        currentTabIndex = index;
    }

    /**
     * Creates a fresh presenter and callback on each call; the callback parses the reply and
     * closes the loading dialog on success or error.
     */
    void doYueSigninCord() {
        shouyePresenter = new ShouyePresenter();
        shouyeView = new ShouyeView() {
            @Override
            public void onSuccess(ShouyeBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // vld "0" is handled as success; any other value shows the server's msg when
                    // present.
                    if (bean.vld.equals("0")) {
                        if (bean.qdlist != null && bean.qdlist.size() > 0) {
                            for (int i = 0; i < bean.qdlist.size(); i++) {
                                // Takes the last two characters of signDate, e.g. a value ending
                                // in "15" gives "15".
                                String str_day = bean.qdlist.get(i).signDate.substring(bean.qdlist.get(i).signDate.length() - 2, bean.qdlist.get(i).signDate.length());
                            }
                        }

                    } else {
                        if (bean.msg != null) {
                            showCustomToast(bean.msg);
                        }
                    }
                }
                // Runs even when bean is null, so the dialog shown below always closes on a reply.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoadingDialog();
                showCustomToast("-error,101");
            }
        };
        // The callback is attached before the request is sent so the reply has a target; the
        // non-cancellable dialog opens after the call.
        shouyePresenter.onStart(shouyeView);
        shouyePresenter.toYueSinginrecord(str_token, str_nowDate);//查看本月签到情况
        showLoadingDialogNoCancle("");
    }
}
