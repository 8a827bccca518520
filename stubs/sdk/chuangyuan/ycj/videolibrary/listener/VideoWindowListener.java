// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves: told when the player moves to another item (window) of its list.
package chuangyuan.ycj.videolibrary.listener;

public interface VideoWindowListener {
    void onCurrentIndex(int index, int windowCount);
}
