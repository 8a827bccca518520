package com.bridarel.dandelions.forball;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限管理: checks whether the app may draw over other apps and, when it may not, opens the
 * system screen where the user grants it.
 */
public class FloatPermissionManager {

    /** True when the app may show windows over other apps. */
    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the system's overlay permission screen for this app, unless it is granted already. */
    public void applyPermission(Activity activity) {
        if (checkPermission(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // a device without that settings screen: the ball stays inside the app
        }
    }
}
