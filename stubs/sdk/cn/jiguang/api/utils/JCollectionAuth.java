// Stand-in for the JiGuang (JPush) core SDK's privacy switch cn.jiguang.api.utils.JCollectionAuth,
// not served by any reachable registry. It records whether the user allowed the push SDK to
// collect data; the JPush stand-in (cn.jpush.android.api.JPushInterface) registers only while it
// is allowed.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {

    static final String PREFS = "jpush_stand_in";
    static final String KEY_AUTH = "collection_auth";

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AUTH, auth).apply();
    }

    /** Allowed unless setAuth(context, false) was called, as with the real SDK. */
    public static boolean getAuth(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AUTH, true);
    }
}
