// Stand-in for the Udesk SDK's language helper udesk.core.LocalManageUtil (customer-service chat
// SDK, not served by any reachable registry). It keeps the system's current language in prefs,
// where the chat stand-in can read it.
package udesk.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

public final class LocalManageUtil {

    static final String PREFS = "udesk_language";
    static final String KEY_SYSTEM = "system_language";

    private LocalManageUtil() {
    }

    /** Saves the language the system uses now (called from Application.attachBaseContext). */
    public static void saveSystemCurrentLanguage(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_SYSTEM, currentLocale(context).toLanguageTag()).apply();
    }

    /** The system configuration changed: keep the language it now uses. */
    public static void onConfigurationChanged(Context context) {
        saveSystemCurrentLanguage(context);
    }

    private static Locale currentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        LocaleList locales = config.getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
