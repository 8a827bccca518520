/*
 * Receives a ZuireBean result or an error; both callbacks have empty bodies and do nothing.
 */
package com.bridarel.dandelions.view;

import com.bridarel.dandelions.bean.faxian.ZuireBean;

public class ZuireView extends BaseView<ZuireBean>{


    @Override
    public void onSuccess(ZuireBean data) {

    }

    @Override
    public void onError(Throwable errorCode) {

    }
}
