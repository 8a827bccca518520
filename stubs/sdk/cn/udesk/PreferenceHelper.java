// Stand-in for the Udesk customer-service chat SDK's prefs helper cn.udesk.PreferenceHelper (not
// served by any reachable registry). Values live in the SharedPreferences file named by the caller.
package cn.udesk;

import android.content.Context;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    /** The string stored under key in prefs file fileName, or "" when there is none. */
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
