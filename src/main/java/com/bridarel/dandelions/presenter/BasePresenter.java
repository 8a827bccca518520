package com.bridarel.dandelions.presenter;

import com.bridarel.dandelions.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters: holds the attached view and the subscriptions of its requests.
 */
public class BasePresenter<B, V extends BaseView<B>> {
    protected V mView;
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    public void onStart(V view) {
        mView = view;
    }
}
