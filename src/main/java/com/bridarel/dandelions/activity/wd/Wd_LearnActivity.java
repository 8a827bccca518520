/*
 * Hosts two learning fragments under switchable tabs, with an edit button in the title bar.
 * Fragments already held by the FragmentManager, as after recreation, are reused, otherwise new
 * ones are made, and the first is shown at start. Tab clicks set index and refresh the edit label
 * from the chosen fragment's getRe_all visibility; a shared tail then hides the old fragment and
 * shows the new one. The edit button calls getChecked on the fragment for the current index, and
 * setBianjiText lets the label be changed from outside.
 */
package com.bridarel.dandelions.activity.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.fragment.xuexi.FragmentXuexiOne;
import com.bridarel.dandelions.fragment.xuexi.FragmentXuexiSec;

public class Wd_LearnActivity extends BaseActivity  implements View.OnClickListener {
    /*标题*/
    ImageView img_back;
    TextView tx_title;
    TextView tx_bianji;
    /*Fragment*/
    private Fragment[] fragments;
    FragmentXuexiOne fragmentXuexiOne;
    FragmentXuexiSec fragmentXuexiSec;

    private TextView[] mTabs;
    View viewImte1;
    View viewImte2;
    int currentTabIndex;// 当前fragment的index
    int index;           // 即将跳转fragmengt的index
    int bianji_flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wd_learn_activity);
        initView();
    }

    void initView(){
        tx_bianji = (TextView)findViewById(R.id.jifen_detail);
        tx_bianji.setOnClickListener(this);
        tx_bianji.setText("编辑");
        tx_bianji.setVisibility(View.VISIBLE);

        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("我的学习");

        // Looks for fragments kept by the FragmentManager so a recreated activity does not add
        // second copies.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentXuexiOne) {
                fragmentXuexiOne = (FragmentXuexiOne) f;
            } else if (f instanceof FragmentXuexiSec) {
                fragmentXuexiSec = (FragmentXuexiSec) f;
            }
        }
        if (fragmentXuexiOne == null) {
            fragmentXuexiOne = new FragmentXuexiOne();
        }
        if (fragmentXuexiSec == null) {
            fragmentXuexiSec = new FragmentXuexiSec();
        }

        fragments = new Fragment[]{fragmentXuexiOne,fragmentXuexiSec};
        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        // Adds the first fragment only if it is not already attached, and hides the second if it
        // was restored, so the first tab is the one shown.
        if (!fragments[0].isAdded()) {
            initTrx.add(R.id.xuexi_frag_item,fragments[0]);
        }
        if (fragments[1].isAdded()) {
            initTrx.hide(fragments[1]);
        }
        initTrx.show(fragments[0]).commit();



        // initialize a tab list
        mTabs = new TextView[4];
        // Only slots 0 and 1 are filled; index only ever takes these two values.
        mTabs[0] = (TextView) findViewById(R.id.tuijian);
        mTabs[1] = (TextView) findViewById(R.id.eyes);
        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);

        viewImte1 = (View) findViewById(R.id.line_item1);
        viewImte2 = (View) findViewById(R.id.line_item2);
        viewImte1.setVisibility(View.VISIBLE);

        mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.jifen_detail:
                // Sends the edit press to the fragment of the current tab.
                if (index == 0){
                    fragmentXuexiOne.getChecked();
                }
                if (index == 1){
                    fragmentXuexiSec.getChecked();
                }
                break;
            case R.id.tuijian:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                // When getRe_all returns null on the first tab the label is left as it was, while
                // on the second tab a null resets it to "编辑".
                if (fragmentXuexiOne.getRe_all() != null ){
                    if (fragmentXuexiOne.getRe_all().getVisibility() == View.VISIBLE){
                        tx_bianji.setText("取消编辑");
                    }
                    if (fragmentXuexiOne.getRe_all().getVisibility() == View.GONE){
                        tx_bianji.setText("编辑");
                    }
                }
                break;
            case R.id.eyes:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                if (fragmentXuexiSec.getRe_all() == null){
                    tx_bianji.setText("编辑");
                }else {
                    if (fragmentXuexiSec.getRe_all().getVisibility() == View.VISIBLE){
                        tx_bianji.setText("取消编辑");
                    }
                    if (fragmentXuexiSec.getRe_all().getVisibility() == View.GONE){
                        tx_bianji.setText("编辑");
                    }
                }
                break;
        }
        // Back and edit clicks leave index unchanged, so the tail then only reapplies the current
        // tab's selection and colour.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.xuexi_frag_item, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        currentTabIndex = index;
    }

    /**
     * Public entry point for changing the edit button label from outside the activity.
     */
    public void setBianjiText(String text){
        tx_bianji.setText(text);
    }
}
