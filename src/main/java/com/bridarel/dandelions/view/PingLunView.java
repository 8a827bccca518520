/*
 * Receives a PingLunBean result or an error; both callbacks have empty bodies and do nothing.
 */
package com.bridarel.dandelions.view;

import com.bridarel.dandelions.bean.pinglun.PingLunBean;

public class PingLunView extends BaseView<PingLunBean>{

    @Override
    public void onSuccess(PingLunBean data) {

    }

    @Override
    public void onError(Throwable errorCode) {

    }
}
