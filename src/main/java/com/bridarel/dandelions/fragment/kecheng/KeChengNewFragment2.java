/*
 * Fragment that inflates kecheng_new_fragment and returns it as its view. initView receives the
 * root but configures nothing, and onClick ignores clicks.
 */
package com.bridarel.dandelions.fragment.kecheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridarel.dandelions.R;
import com.bridarel.dandelions.fragment.BaseFragment;

public class KeChengNewFragment2 extends BaseFragment implements View.OnClickListener {
    private View myView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment returns it from
        // onCreateView.
        myView=inflater.inflate(R.layout.kecheng_new_fragment, container, false);

        initView(myView);



        return myView;
    }

    @Override
    public void onClick(View v) {

    }


    void initView(View v){


    }

}
