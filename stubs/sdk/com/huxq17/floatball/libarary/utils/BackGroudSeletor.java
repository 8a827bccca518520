// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): loads an icon of the app by its resource name (drawable first, then mipmap).
package com.huxq17.floatball.libarary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BackGroudSeletor {

    private BackGroudSeletor() {
    }

    /** The app's drawable or mipmap named name, or null when the app has no such image. */
    public static Drawable getdrawble(String name, Context context) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "drawable", pkg);
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", pkg);
        }
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }
}
