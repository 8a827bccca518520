package com.bridarel.dandelions.presenter;

/**
 * What a presenter hands its answers to: the view of one screen.
 */
public interface Contract<B> {
    void onSuccess(B data);

    void onError(Throwable errorCode);

    void showLoading();

    void hideLoading();
}
