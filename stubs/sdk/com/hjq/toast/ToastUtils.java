// Stand-in for the hjq Toaster library (com.hjq.toast.ToastUtils), not served by any reachable
// registry. The app only calls init(Application), which keeps the application the toasts are
// shown with.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {

    private static Application sApplication;

    private ToastUtils() {
    }

    /** Keeps the application whose context toasts are shown with. */
    public static void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("ToastUtils.init: application is null");
        }
        sApplication = application;
    }
}
