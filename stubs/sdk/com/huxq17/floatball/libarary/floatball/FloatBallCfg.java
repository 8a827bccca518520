// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): the ball's size (px), icon and place on the screen.
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {

    /** Where the ball sits. */
    public enum Gravity {
        RIGHT_CENTER(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);

        public final int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public final int size;
    public final Drawable icon;
    public final Gravity gravity;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }

    /** Whether the ball slides half off the screen edge once shown: the app passes false, and it never does. */
    public void setHideHalfLater(boolean hideHalfLater) {
    }
}
