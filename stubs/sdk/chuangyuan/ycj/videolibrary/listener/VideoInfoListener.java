// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves: the playback events an ExoUserPlayer reports.
package chuangyuan.ycj.videolibrary.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {
    /** Buffering started or ended. */
    void onLoadingChanged();

    /** The media could not be opened or played. */
    void onPlayerError(ExoPlaybackException error);

    /** Playback started, at startTime milliseconds into the media. */
    void onPlayStart(long startTime);

    /** Playback was resumed (true) or paused (false). */
    void isPlaying(boolean playWhenReady);

    /** The media played to its end. */
    void onPlayEnd();
}
