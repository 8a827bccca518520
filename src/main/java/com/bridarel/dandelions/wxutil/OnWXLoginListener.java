/*
 * Callbacks through which a WeChat login reports its outcome, plus a code hook returning a
 * boolean.
 */
package com.bridarel.dandelions.wxutil;

import java.util.Map;

public interface OnWXLoginListener {

    void onCancel();

    void onSuccess(Map<String, String> result);

    void onError(int errorCode);

    boolean returnCode(String code);
}
