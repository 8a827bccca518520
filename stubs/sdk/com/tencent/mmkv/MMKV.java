// Stand-in for Tencent MMKV (com.tencent:mmkv). The served MMKV loads an Android-only native
// library in initialize(), which cannot load on the JVM under Robolectric. The app only calls
// initialize(Context); this stand-in prepares MMKV's storage directory and answers its path.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    private static String rootDir;

    /** Prepares the storage directory (files/mmkv) and returns its absolute path, as MMKV does. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("MMKV stand-in: cannot create " + dir);
        }
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }
}
