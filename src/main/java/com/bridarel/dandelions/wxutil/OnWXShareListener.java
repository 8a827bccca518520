/*
 * Single callback that reports a WeChat share's outcome as a boolean status.
 */
package com.bridarel.dandelions.wxutil;

public interface OnWXShareListener {
    void onShare(boolean status);
}
