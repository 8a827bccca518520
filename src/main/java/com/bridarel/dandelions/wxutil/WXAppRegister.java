/*
 * On any broadcast it receives, registers this app with the WeChat SDK under WeChatHelper.APP_ID.
 */
package com.bridarel.dandelions.wxutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null app ID is passed here; the ID is supplied to registerApp on the next line
        // instead.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(WeChatHelper.APP_ID);
    }
}
