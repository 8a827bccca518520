// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), not served by any
// reachable registry (the served io.github.jpush artifact is a server-side client). There is no
// push service here: init() gives this install a registration id of its own (random, kept in
// prefs, stable until the app's data is cleared); notification state and settings are the
// system's own.
package cn.jpush.android.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

import cn.jiguang.api.utils.JCollectionAuth;

public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_RID = "registration_id";

    private JPushInterface() {
    }

    /** Debug logging: the app turns it off (false), and this stand-in logs nothing. */
    public static void setDebugMode(boolean debug) {
    }

    /** Registers this install (once) unless the user refused data collection (JCollectionAuth). */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (!JCollectionAuth.getAuth(app)) {
            return;
        }
        String rid = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
        if (rid.isEmpty()) {
            rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_RID, rid).apply();
        }
    }

    /** The registration id made by init(), or "" while this install has not registered. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_RID, "");
    }

    /** 1 when the app's notifications are enabled in the system, 0 when they are off. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /** Opens the system's notification settings page of this app (context: an activity). */
    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)));
        }
    }
}
