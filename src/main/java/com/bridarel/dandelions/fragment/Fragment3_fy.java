/*
 * Inflates the fragment3_fy layout as this fragment's view; initView and onClick have empty
 * bodies, so no widgets are wired and clicks do nothing.
 */
package com.bridarel.dandelions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridarel.dandelions.R;

public class Fragment3_fy extends BaseFragment implements View.OnClickListener {
    private View myView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment3_fy, container, false);
        initView(myView);
        return myView;
    }
    void initView(View myView) {

    }

    @Override
    public void onClick(View v) {

    }
}
