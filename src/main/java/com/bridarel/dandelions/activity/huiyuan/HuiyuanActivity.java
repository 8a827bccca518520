/*
 * Hosts the open-membership screen, where two tabs switch Fragment_huiyuan1 and Fragment_huiyuan2
 * in one container and a title icon opens a PopWin drop-down. initView finds or creates both
 * fragments, shows the first and marks tab 0 as selected. onClick then hides the current fragment,
 * adds the chosen one on first use, and moves the selected state and bold typeface. The activity
 * also acts as the UMPayListener, showing a toast for every result code other than "0000", and
 * returns its own context from getContext.
 */
package com.bridarel.dandelions.activity.huiyuan;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.activity.BaseActivity;
import com.bridarel.dandelions.fragment.huiyuan.Fragment_huiyuan1;
import com.bridarel.dandelions.fragment.huiyuan.Fragment_huiyuan2;
import com.bridarel.dandelions.util.PopWin;
import com.umpay.apppaysdk.callback.UMPayListener;

//开通会员主页面
public class HuiyuanActivity extends BaseActivity implements View.OnClickListener, UMPayListener {

    ImageView img_duihuan_icon,img_back;
    TextView tx_title;

    View viewImte1,viewImte2;

    /**
     * Index i of this array pairs with mTabs[i] and with the fragment tag "huiyuan"+i.
     */
    private Fragment[] fragments;
    int index;
    Fragment_huiyuan1 fragment1;
    Fragment_huiyuan2 fragment2;
    int currentTabIndex;//当前fragment的index
    private TextView[] mTabs;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huiyuan_activity);
        mContext = this;
        initView();
    }

    void initView()
    {
        img_duihuan_icon = findViewById(R.id.title_img_duihuan_hy);
        img_duihuan_icon.setVisibility(View.VISIBLE);
        img_duihuan_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWin popWin = new PopWin(HuiyuanActivity.this, null, 0);
                popWin.showAsDropDown(findViewById(R.id.title_img_duihuan_hy));
            }
        });
        tx_title = findViewById(R.id.title_name);
        tx_title.setText("开通会员");
        img_back = findViewById(R.id.img_btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewImte1 = findViewById(R.id.line_item1);
        viewImte2 = findViewById(R.id.line_item2);

        // Looking up by tag first reuses fragments the FragmentManager restored after recreation,
        // so a second copy is not added on top of them.
        fragment1 = (Fragment_huiyuan1) getSupportFragmentManager().findFragmentByTag("huiyuan0");
        if (fragment1 == null) {
            fragment1 = new Fragment_huiyuan1();
        }
        fragment2 = (Fragment_huiyuan2) getSupportFragmentManager().findFragmentByTag("huiyuan1");
        if (fragment2 == null) {
            fragment2 = new Fragment_huiyuan2();
        }
        fragments = new Fragment[]{fragment1,fragment2};

        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        // A restored second fragment is hidden so that only the first one is visible when the
        // screen opens.
        if (fragments[1].isAdded()) {
            initTrx.hide(fragments[1]);
        }
        if (!fragments[0].isAdded()) {
            initTrx.add(R.id.content_frag_item_huiyuan, fragments[0], "huiyuan0");
        }
        initTrx.show(fragments[0]).commit();
        // 把tab选项卡存进数组
        mTabs = new TextView[5];
        // The array has five slots, but only indices 0 and 1 are filled, matching the two
        // fragments.
        mTabs[0] = findViewById(R.id.huiyuan1);
        mTabs[1] = findViewById(R.id.huiyuan2);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);

        viewImte1.setVisibility(View.VISIBLE);
        mTabs[0].setSelected(true);
        mTabs[0].setTextColor(getResources().getColor(R.color.huiyuan_tx,null));
        mTabs[0].setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huiyuan1:
                mTabs[0].setSelected(true);
                index = 0;

                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.INVISIBLE);

                break;
            case R.id.huiyuan2:
                mTabs[1].setSelected(true);
                index = 1;

                viewImte1.setVisibility(View.INVISIBLE);
                viewImte2.setVisibility(View.VISIBLE);
                break;

        }
        // Example: on tab 0, a tap on huiyuan2 sets index to 1. Fragment 0 is hidden, and fragment
        // 1 is added with tag "huiyuan1" if it is new, then shown. A tap on the tab that is
        // already active skips the transaction.
        if (currentTabIndex != index) {

            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);

            if (!fragments[index].isAdded()) {
                trx.add(R.id.content_frag_item_huiyuan, fragments[index], "huiyuan" + index);
            }
            // commitAllowingStateLoss lets the switch proceed even after the activity's state has
            // been saved.
            trx.show(fragments[index]).commitAllowingStateLoss();

        }
        // Deselect runs before select, so tapping the active tab leaves it selected and bold. Both
        // tabs get the same colour, so only the typeface marks the active one.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.huiyuan_tx));
        mTabs[currentTabIndex].setTypeface(null, Typeface.NORMAL);

        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.huiyuan_tx));
        mTabs[index].setTypeface(null, Typeface.BOLD);

        currentTabIndex = index;
    }

    @Override
    public void onResult(String code, String msg) {
        // Any code other than "0000" is shown as the code and message joined together; "0000"
        // shows nothing.
        if(!code.equals("0000")){
           showCustomToast(code + msg);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
