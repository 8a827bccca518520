// Stand-in for the UMPay app payment SDK's result callback (com.umpay.apppaysdk, not served by any
// reachable registry). See UMPayUnifyPayPlugin: the stand-in never pays.
package com.umpay.apppaysdk.callback;

import android.content.Context;

public interface UMPayListener {

    /** code "0000" means paid; any other code is a failure described by msg. */
    void onResult(String code, String msg);

    /** The context the cashier is opened from. */
    Context getContext();
}
