// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): an item of the ball's menu; tapping its icon calls action().
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {

    public final Drawable drawable;

    public MenuItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract void action();
}
