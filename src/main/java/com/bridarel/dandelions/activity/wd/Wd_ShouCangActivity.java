/*
 * Shows the user's favourites as two tab fragments, with the first shown on start. Fresh fragments
 * are made first and then replaced by any instances the FragmentManager already holds, so
 * recreation reuses them. Clicking a tab sets index and swaps the underline; a shared tail then
 * hides the previous fragment, adds the new one on first use, shows it, recolours both tabs and
 * stores currentTabIndex.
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
import com.bridarel.dandelions.fragment.wdshoucang.FragmentWd_sc_chanpin;
import com.bridarel.dandelions.fragment.wdshoucang.FragmentWd_sc_tiezi;

public class Wd_ShouCangActivity extends BaseActivity implements View.OnClickListener{
    /*标题*/
    ImageView img_back;
    TextView tx_title;
    /*Fragment*/
    private Fragment[] fragments;
    FragmentWd_sc_chanpin fragmentWd_sc_chanpin;
    FragmentWd_sc_tiezi fragmentWd_sc_tiezi;

    private TextView[] mTabs;
    View viewImte1;
    View viewImte2;
    int currentTabIndex;// 当前fragment的index
    int index;           // 即将跳转fragmengt的index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_shoucang_activity);
        initView();
    }

    void initView(){
        tx_title = (TextView)findViewById(R.id.title_name);
        img_back = (ImageView)findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(this);
        tx_title.setText("我的收藏");

        // New instances are made first and overwritten by matching fragments already in the
        // manager, so after recreation the restored ones are used.
        fragmentWd_sc_tiezi = new FragmentWd_sc_tiezi();
        fragmentWd_sc_chanpin = new FragmentWd_sc_chanpin();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentWd_sc_tiezi) fragmentWd_sc_tiezi = (FragmentWd_sc_tiezi) f;
            else if (f instanceof FragmentWd_sc_chanpin) fragmentWd_sc_chanpin = (FragmentWd_sc_chanpin) f;
        }

        /*默认显示第一个Fragment*/
        fragments = new Fragment[]{fragmentWd_sc_tiezi,fragmentWd_sc_chanpin};
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Hides a restored second fragment and adds the first only if it is not attached, so the
        // first tab is visible whatever was restored.
        if (fragments[1].isAdded()) trx.hide(fragments[1]);
        if (!fragments[0].isAdded()) trx.add(R.id.content_frag_wd_sc,fragments[0]);
        trx.show(fragments[0]).commit();


        // initialize a tab list
        mTabs = new TextView[4];
        // Only slots 0 and 1 are used; index only takes those values.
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
            case R.id.tuijian:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                break;
            case R.id.eyes:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                break;
        }
        // A click on the tab already shown, or on back, skips the transaction; a fragment is added
        // to the container only the first time it is shown.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_frag_wd_sc, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Colours are reset on every click, deselecting the old tab before selecting the new one,
        // so when both are the same the tab ends up selected.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        // currentTabIndex decides which fragment the next switch hides.
        currentTabIndex = index;
    }
}
