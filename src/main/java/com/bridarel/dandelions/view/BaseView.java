/*
 * Base for Contract views: subclasses must handle success and errors, while showLoading and
 * hideLoading default to doing nothing.
 */
package com.bridarel.dandelions.view;

import com.bridarel.dandelions.presenter.Contract;

public abstract class BaseView<B> implements Contract<B>{
    public abstract void onSuccess(B data);
    public abstract void onError(Throwable errorCode);
    public void showLoading(){};
    public void hideLoading(){};
}
