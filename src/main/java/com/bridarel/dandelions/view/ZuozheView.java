/*
 * Receives a ZuoZheDetailBean result or an error; both callbacks have empty bodies and so do
 * nothing.
 */
package com.bridarel.dandelions.view;

import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;

public class ZuozheView extends BaseView<ZuoZheDetailBean>{


    @Override
    public void onSuccess(ZuoZheDetailBean data) {

    }

    @Override
    public void onError(Throwable errorCode) {

    }
}
