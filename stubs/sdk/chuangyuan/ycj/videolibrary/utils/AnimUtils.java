// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves: only the progress callback the app implements.
package chuangyuan.ycj.videolibrary.utils;

public class AnimUtils {

    private AnimUtils() {
    }

    /** Playback progress, all in milliseconds: position, buffered up to, and media length. */
    public interface UpdateProgressListener {
        void updateProgress(long currentTime, long bufferProgress, long totalTime);
    }
}
