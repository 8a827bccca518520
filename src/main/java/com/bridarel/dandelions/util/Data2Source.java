/*
 * Supplies the headers that the video library's DataSourceListener asks for on each request: a
 * User-Agent built from the package name and its version name. The version is looked up again on
 * every call.
 */
package com.bridarel.dandelions.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;

/**
 * The data source of the course video player: the request headers sent for each lesson's address
 * (the app's User-Agent).
 */
public class Data2Source implements DataSourceListener {
    private final Context context;

    public Data2Source(Context context) {
        // Keeps the application context, so the player does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> getRequestHeaders(Uri uri) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null version name or a failed lookup leaves the version empty, giving "<package>/
            // (Android)".
            version = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        Map<String, String> headers = new HashMap<>();
        // For example, version name "2.1" gives "<package>/2.1 (Android)".
        headers.put("User-Agent", context.getPackageName() + "/" + version + " (Android)");
        return headers;
    }
}
