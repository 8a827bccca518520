// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): the size of the menu the ball opens and of each of its items (px).
package com.huxq17.floatball.libarary.menu;

public class FloatMenuCfg {

    public final int size;
    public final int itemSize;

    public FloatMenuCfg(int size, int itemSize) {
        this.size = size;
        this.itemSize = itemSize;
    }
}
