/*
 * Shows the card wallet screen. Three tabs each show one of Fragment_kabao1 to Fragment_kabao3 in
 * a shared container, and three labels hold day counts for each level. initView recovers or
 * creates the fragments by tag, shows the first one and selects tab 0. onClick swaps the visible
 * fragment, changes tab backgrounds and text colours, and asks the first two fragments to reload
 * through getKabao. setDayNumbers fills the three labels and depends on initView having found
 * them.
 */
package com.bridarel.dandelions.activity.huiyuan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.fragment.huiyuan.Fragment_kabao1;
import com.bridarel.dandelions.fragment.huiyuan.Fragment_kabao2;
import com.bridarel.dandelions.fragment.huiyuan.Fragment_kabao3;

public class KabaoActivity extends BaseActivity implements View.OnClickListener {

    ImageView  img_back;
    TextView tx_title;

    /**
     * These labels are written only through setDayNumbers.
     */
    TextView tx_qingtong_time1,tx_baiyin_time2,tx_huangjin_time3;

    private Fragment[] fragments;
    int index;
    Fragment_kabao1 fragment_kabao1;
    Fragment_kabao2 fragment_kabao2;
    Fragment_kabao3 fragment_kabao3;
    int currentTabIndex;//当前fragment的index
    private TextView[] mTabs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kabao_activity);
        initView();
    }

    /**
     * Each label gets a fixed level name, the given count and the day character; for example,
     * time1 "30" shows 30 days on the first label. Call it only after onCreate, because the views
     * are null until initView runs.
     */
    public void setDayNumbers(String time1,String time2,String time3)
    {
        tx_qingtong_time1.setText("青铜会员"+time1+"天");
        tx_baiyin_time2.setText("白银会员"+time2+"天");
        tx_huangjin_time3.setText("黄金会员"+time3+"天");
    }

    void initView()
    {

        tx_qingtong_time1 = findViewById(R.id.qingtong_time1);
        tx_baiyin_time2 = findViewById(R.id.baiyin_time2);
        tx_huangjin_time3 = findViewById(R.id.huangjin_time3);

        tx_title = findViewById(R.id.title_name);
        tx_title.setText("卡包");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Tags "kabao0" to "kabao2" must match the tags used when onClick adds fragments, or
        // restored fragments would not be found and duplicates would be added.
        fragment_kabao1 = (Fragment_kabao1) getSupportFragmentManager().findFragmentByTag("kabao0");
        if (fragment_kabao1 == null) {
            fragment_kabao1 = new Fragment_kabao1();
        }
        fragment_kabao2 = (Fragment_kabao2) getSupportFragmentManager().findFragmentByTag("kabao1");
        if (fragment_kabao2 == null) {
            fragment_kabao2 = new Fragment_kabao2();
        }
        fragment_kabao3 = (Fragment_kabao3) getSupportFragmentManager().findFragmentByTag("kabao2");
        if (fragment_kabao3 == null) {
            fragment_kabao3 = new Fragment_kabao3();
        }
        fragments = new Fragment[]{fragment_kabao1, fragment_kabao2,fragment_kabao3};

        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        // Restored second and third fragments are hidden so only the first one is visible at
        // start.
        if (fragments[1].isAdded()) {
            initTrx.hide(fragments[1]);
        }
        if (fragments[2].isAdded()) {
            initTrx.hide(fragments[2]);
        }
        if (!fragments[0].isAdded()) {
            initTrx.add(R.id.content_frag_item_kabao, fragments[0], "kabao0");
        }
        initTrx.show(fragments[0]).commit();
        // 把tab选项卡存进数组
        mTabs = new TextView[5];
        // Five slots are allocated and indices 0 to 2 are filled; the views use the same
        // R.id.huiyuan ids as HuiyuanActivity's tabs.
        mTabs[0] = findViewById(R.id.huiyuan1);
        mTabs[1] = findViewById(R.id.huiyuan2);
        mTabs[2] = findViewById(R.id.huiyuan3);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);

        // Tab 0 starts selected with huiyuan_tx, which matches currentTabIndex defaulting to 0.
        mTabs[0].setSelected(true);
        mTabs[0].setTextColor(getResources().getColor(R.color.huiyuan_tx,null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huiyuan1:
                mTabs[0].setSelected(true);
                index = 0;
                // The first two tabs ask their fragment to reload on every tap, even when already
                // active; the third tab has no such call.
                if(fragment_kabao1!=null)
                {
                  fragment_kabao1.getKabao();
                }

                // Each case gives its own tab the yes frame and the other two the not frame, so
                // exactly one tab shows the selected border.
                mTabs[0].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_yes, null));
                mTabs[1].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));
                mTabs[2].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));
                break;
            case R.id.huiyuan2:
                mTabs[1].setSelected(true);
                index = 1;
                if(fragment_kabao2!=null)
                {
                    fragment_kabao2.getKabao();
                }
                mTabs[1].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_yes, null));
                mTabs[2].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));

                mTabs[0].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));
                break;
            case R.id.huiyuan3:
                mTabs[2].setSelected(true);
                index = 2;
                mTabs[2].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_yes, null));
                mTabs[1].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));
                mTabs[0].setBackground(getResources().getDrawable(R.drawable.biankuang_huiyuan_shengxiao_not, null));
                break;

        }
        // Example: from tab 0, tapping huiyuan3 sets index to 2. Fragment 0 is hidden, fragment 2
        // is added as "kabao2" on first use, and then it is shown.
        if (currentTabIndex != index) {

            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);

            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_frag_item_kabao, fragments[index], "kabao" + index);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();

        }
        // The old tab gets tx_jingqing and the new one huiyuan_tx. Because the old tab is reset
        // first, tapping the active tab again leaves it in huiyuan_tx.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.tx_jingqing));

        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.huiyuan_tx));

        currentTabIndex = index;
    }

}
