/*
 * Shows a resources screen whose three tab labels switch between three child fragments in one
 * container, each tab with its own underline view. initView reuses child fragments the child
 * manager already holds under the tags "ziyuan0" to "ziyuan2", creates any that are missing, and
 * shows the first while hiding the others. onClick then hides the shown fragment and shows the
 * chosen one, adding it under its tag on first use, so the tag lookup finds it again when the view
 * is rebuilt.
 */
package com.bridarel.dandelions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.fragment.ziyuan.FragmentZiyuan1;
import com.bridarel.dandelions.fragment.ziyuan.FragmentZiyuan2;
import com.bridarel.dandelions.fragment.ziyuan.FragmentZiyuan3;

public class Fragment4_zy extends BaseFragment implements View.OnClickListener {
    private View myView;
    TextView tx_title;

    private Fragment[] fragments;
    private TextView[] mTabs;
    View viewImte1, viewImte2, viewImte3;
    int index, currentTabIndex;
    FragmentZiyuan1 fragmentZiyuan1;
    FragmentZiyuan2 fragmentZiyuan2;
    FragmentZiyuan3 fragmentZiyuan3;
    ImageView img_back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment4_zy, container, false);
        initView(myView);
        return myView;
    }

    void initView(View myView) {
        tx_title = myView.findViewById(R.id.title_name);
        tx_title.setText("资源");
        img_back = myView.findViewById(R.id.img_btn_back);
        img_back.setVisibility(View.GONE);

        // Looking up by tag first stops a rebuilt view from adding a second copy of a fragment the
        // manager already holds.
        FragmentManager fm = getChildFragmentManager();
        fragmentZiyuan1 = (FragmentZiyuan1) fm.findFragmentByTag("ziyuan0");
        fragmentZiyuan2 = (FragmentZiyuan2) fm.findFragmentByTag("ziyuan1");
        fragmentZiyuan3 = (FragmentZiyuan3) fm.findFragmentByTag("ziyuan2");
        if (fragmentZiyuan1 == null) fragmentZiyuan1 = new FragmentZiyuan1();
        if (fragmentZiyuan2 == null) fragmentZiyuan2 = new FragmentZiyuan2();
        if (fragmentZiyuan3 == null) fragmentZiyuan3 = new FragmentZiyuan3();

        fragments = new Fragment[]{fragmentZiyuan1, fragmentZiyuan2, fragmentZiyuan3};
        // The first fragment is added at creation (or reused if already added) and shown.
        // index and currentTabIndex are set to 0 to match it.
        index = 0;
        currentTabIndex = 0;
        FragmentTransaction initTran = fm.beginTransaction();
        // Starts at 1 so every added fragment except the first is hidden; fragments not yet added
        // need nothing.
        for (int i = 1; i < fragments.length; i++) {
            if (fragments[i].isAdded()) initTran.hide(fragments[i]);
        }
        // Adding under "ziyuan0" is what lets the lookup above find this fragment next time.
        if (!fragments[0].isAdded()) initTran.add(R.id.content_frag_item_ziyuan, fragments[0], "ziyuan0");
        initTran.show(fragments[0]).commit();
        // Only slots 0 to 2 are filled and wired; onClick never sets index above 2, so slot 3 is
        // not read.
        mTabs = new TextView[4];
        mTabs[0] = (TextView) myView.findViewById(R.id.tuijian);
        mTabs[1] = (TextView) myView.findViewById(R.id.eyes);
        mTabs[2] = (TextView) myView.findViewById(R.id.nose);

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);
        viewImte1 = (View) myView.findViewById(R.id.line_item1);
        viewImte2 = (View) myView.findViewById(R.id.line_item2);
        viewImte3 = (View) myView.findViewById(R.id.line_item3);
        viewImte1.setVisibility(View.VISIBLE);
        mTabs[0].setTextColor(getResources().getColor(R.color.text_level_zero));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuijian:
                mTabs[0].setSelected(true);
                index = 0;
                viewImte1.setVisibility(View.VISIBLE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.GONE);
                break;
            case R.id.eyes:
                mTabs[1].setSelected(true);
                index = 1;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.VISIBLE);
                viewImte3.setVisibility(View.GONE);

                break;
            case R.id.nose:
                mTabs[2].setSelected(true);
                index = 2;
                viewImte1.setVisibility(View.GONE);
                viewImte2.setVisibility(View.GONE);
                viewImte3.setVisibility(View.VISIBLE);
                break;

        }

        // A tab is added under "ziyuan" plus its index, e.g. index 2 gives "ziyuan2", the tag
        // initView searches for; clicking the shown tab skips the transaction.
        if (currentTabIndex != index) {
            FragmentTransaction fragTran = getChildFragmentManager().beginTransaction();
            fragTran.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                fragTran.add(R.id.content_frag_item_ziyuan, fragments[index], "ziyuan" + index);
            }
            fragTran.show(fragments[index]).commit();
        }
        // Clearing the old tab before setting the new one keeps a repeated tap on the same tab
        // selected and highlighted.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[currentTabIndex].setTextColor(getResources().getColor(R.color.text_level_two_sec));
        mTabs[index].setSelected(true);
        mTabs[index].setTextColor(getResources().getColor(R.color.text_level_zero));
        currentTabIndex = index;
    }
}
