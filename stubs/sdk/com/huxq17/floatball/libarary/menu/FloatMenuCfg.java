// Stand-in for the huxq17 FloatBall library (com.huxq17.floatball, not served by any reachable
// registry): the size of each item of the menu the ball opens (px); the menu is as big as its items.
package com.huxq17.floatball.libarary.menu;

public class FloatMenuCfg {

    public final int itemSize;

    public FloatMenuCfg(int size, int itemSize) {
        this.itemSize = itemSize;
    }
}
