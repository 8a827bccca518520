/*
 * Receives a Boolean result or an error; both callbacks have empty bodies and do nothing.
 */
package com.bridarel.dandelions.view;

public class DeleteCacheView extends BaseView<Boolean>{

    @Override
    public void onSuccess(Boolean data) {

    }

    @Override
    public void onError(Throwable errorCode) {

    }
}
