// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves: the Builder that sets up an ExoUserPlayer (here built on Android's
// own VideoView/MediaPlayer) inside the activity's view with the given id.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import chuangyuan.ycj.videolibrary.listener.DataSourceListener;
import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;

public final class VideoPlayerManager {

    private VideoPlayerManager() {
    }

    public static class Builder {
        final Activity activity;
        final int viewId;
        DataSourceListener dataSource;
        String title;
        String playUri;
        boolean gestureOnTouch;
        long position;
        boolean showVideoSwitch;
        final List<VideoWindowListener> windowListeners = new ArrayList<>();
        final List<VideoInfoListener> videoInfoListeners = new ArrayList<>();
        final List<AnimUtils.UpdateProgressListener> progressListeners = new ArrayList<>();

        /**
         * @param type   the player type; this stand-in has one kind of player
         * @param viewId the activity's ViewGroup the player is added to
         */
        public Builder(Activity activity, int type, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        public Builder setDataSource(DataSourceListener dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        /** Shown over the top of the video. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The address played: an http(s) URL, a content/file Uri or a file path. */
        public Builder setPlayUri(String uri) {
            this.playUri = uri;
            return this;
        }

        /** When true, a horizontal swipe over the video seeks. A tap always pauses/resumes. */
        public Builder setPlayerGestureOnTouch(boolean gestureOnTouch) {
            this.gestureOnTouch = gestureOnTouch;
            return this;
        }

        /** Where playback starts, in milliseconds. */
        public Builder setPosition(long position) {
            this.position = position;
            return this;
        }

        /**
         * Whether the switch between several qualities of the video shows. This player plays
         * one address, so there is never more than one to switch between.
         */
        public Builder setShowVideoSwitch(boolean showVideoSwitch) {
            this.showVideoSwitch = showVideoSwitch;
            return this;
        }

        /**
         * Told when playback moves to another item of a list of several; this player plays one
         * address, so there is no other item and they are never called.
         */
        public Builder addOnWindowListener(VideoWindowListener listener) {
            windowListeners.add(listener);
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            videoInfoListeners.add(listener);
            return this;
        }

        public Builder addUpdateProgressListener(AnimUtils.UpdateProgressListener listener) {
            progressListeners.add(listener);
            return this;
        }

        /** Builds the player's views in the target view; playback begins with startPlayer(). */
        public ExoUserPlayer create() {
            return new ExoUserPlayer(this);
        }
    }
}
