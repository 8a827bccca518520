/*
 * Receives a ShouyeBean result or an error; both callbacks have empty bodies and do nothing.
 */
package com.bridarel.dandelions.view;

import com.bridarel.dandelions.bean.shouye.ShouyeBean;

public class ShouyeView extends BaseView<ShouyeBean>{

    @Override
    public void onSuccess(ShouyeBean data) {

    }

    @Override
    public void onError(Throwable errorCode) {

    }
}
