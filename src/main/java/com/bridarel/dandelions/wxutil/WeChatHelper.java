/*
 * Holds shared WeChat settings in static fields; WXAppRegister reads APP_ID when it registers the
 * app.
 */
package com.bridarel.dandelions.wxutil;

public class WeChatHelper {

    public static boolean DEBUGMODE = true;
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final int ERROR_NOT_INSTALL_WECHAT = -9999;

}
