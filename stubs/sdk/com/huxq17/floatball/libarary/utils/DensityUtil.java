// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): dp to pixel conversion.
package com.huxq17.floatball.libarary.utils;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
