/*
 * Callbacks for a WeChat payment outcome: an error with an int status, a cancel, or a success.
 */
package com.bridarel.dandelions.wxutil;

public interface OnWXPayListener {
    void onError(int status);

    void onCancel();

    void onSuccess(String status);
}
