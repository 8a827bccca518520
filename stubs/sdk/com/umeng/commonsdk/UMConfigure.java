// Stand-in for the Umeng analytics SDK's UMConfigure. The served com.umeng.umsdk:common 9.5.6 is
// refused by the JVM's verifier under Robolectric (VerifyError: expecting a stackmap frame), so the
// app's start can't run with it. Analytics is a service that is not rebuilt: this keeps the
// settings the app gives and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean logEnabled;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
