// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves: a player for one media address built on Android's own VideoView
// (MediaPlayer). It shows the video with its title in the activity's view, reports playback
// events and, while playing, the progress every half second; a tap pauses or resumes, a swipe
// seeks (when enabled); turning the device to landscape shows it full screen.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.utils.AnimUtils;

public class ExoUserPlayer {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Activity activity;
    private final int viewId;
    private final ViewGroup container;
    private final FrameLayout root;
    private final VideoView videoView;
    private final TextView statusView;
    private final Uri uri;
    private final Map<String, String> headers;
    private final boolean gestureOnTouch;
    private final List<VideoInfoListener> infoListeners;
    private final List<AnimUtils.UpdateProgressListener> progressListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long position;
    private boolean started;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean buffering;
    private boolean released;
    private boolean fullScreen;
    private ViewGroup.LayoutParams portraitParams;
    private final List<View> hiddenForFullScreen = new ArrayList<>();

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (!released && videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    ExoUserPlayer(VideoPlayerManager.Builder builder) {
        activity = builder.activity;
        viewId = builder.viewId;
        position = Math.max(0, builder.position);
        gestureOnTouch = builder.gestureOnTouch;
        infoListeners = new ArrayList<>(builder.videoInfoListeners);
        progressListeners = new ArrayList<>(builder.progressListeners);
        uri = Uri.parse(builder.playUri);
        headers = builder.dataSource.getRequestHeaders(uri);

        container = activity.findViewById(viewId);
        // One player per view: a player made earlier for this view is released.
        Object previous = container.getTag(viewId);
        if (previous instanceof ExoUserPlayer) {
            ((ExoUserPlayer) previous).onDestroy();
        }
        container.setTag(viewId, this);

        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        if (builder.title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(builder.title);
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(0x66000000);
            titleView.setPadding(pad, pad, pad, pad);
            titleView.setSingleLine(true);
            root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        statusView = new TextView(activity);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(0x66000000);
        statusView.setPadding(pad, pad / 2, pad, pad / 2);
        statusView.setVisibility(View.GONE);
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared(mp);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setBuffering(false);
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onMediaEnd();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onMediaError(what, extra);
                return true;
            }
        });
        videoView.setOnTouchListener(new TouchControl());
    }

    /** Opens the media and plays it from the Builder's position once it is ready. */
    public void startPlayer() {
        if (released) {
            return;
        }
        started = true;
        playWhenReady = true;
        setBuffering(true);
        videoView.setVideoURI(uri, headers);
        if (position > 0) {
            videoView.seekTo((int) position);
        }
        videoView.start();
    }

    private void onMediaPrepared(MediaPlayer mp) {
        if (released) {
            return;
        }
        prepared = true;
        setBuffering(false);
        if (playWhenReady) {
            // The VideoView itself seeks to the start position and starts once prepared.
            for (VideoInfoListener l : infoListeners) {
                l.onPlayStart(position);
            }
            for (VideoInfoListener l : infoListeners) {
                l.isPlaying(true);
            }
            startProgress();
        }
    }

    private void onMediaEnd() {
        stopProgress();
        reportProgress();
        playWhenReady = false;
        position = 0;
        showStatus("▶");
        for (VideoInfoListener l : infoListeners) {
            l.isPlaying(false);
        }
        for (VideoInfoListener l : infoListeners) {
            l.onPlayEnd();
        }
    }

    private void onMediaError(int what, int extra) {
        stopProgress();
        buffering = false;
        showStatus("视频无法播放");
        // Every MediaPlayer error, whatever its what and extra codes, reaches listeners as a
        // source-type ExoPlaybackException wrapping an IOException, whereas ExoPlayer's
        // ExoPlaybackException also has renderer and unexpected types, so in this stub
        // getSourceException always works and the other getters throw.
        ExoPlaybackException error = ExoPlaybackException.createForSource(
                new IOException("cannot play " + uri + " (MediaPlayer error " + what + ", " + extra + ")"));
        for (VideoInfoListener l : infoListeners) {
            l.onPlayerError(error);
        }
    }

    private void setBuffering(boolean now) {
        if (buffering == now) {
            return;
        }
        buffering = now;
        showStatus(now ? "加载中..." : null);
        for (VideoInfoListener l : infoListeners) {
            l.onLoadingChanged();
        }
    }

    private void showStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void startProgress() {
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void stopProgress() {
        handler.removeCallbacks(progressTick);
    }

    private void reportProgress() {
        if (!prepared || released) {
            return;
        }
        long current = videoView.getCurrentPosition();
        long total = Math.max(0, videoView.getDuration());
        long buffered = total * videoView.getBufferPercentage() / 100;
        for (AnimUtils.UpdateProgressListener l : progressListeners) {
            l.updateProgress(current, buffered, total);
        }
    }

    private void pause() {
        if (prepared) {
            position = videoView.getCurrentPosition();
            reportProgress();
        }
        videoView.pause();
        stopProgress();
        showStatus("▶");
        for (VideoInfoListener l : infoListeners) {
            l.isPlaying(false);
        }
    }

    private void resume() {
        showStatus(null);
        if (prepared && position > 0) {
            videoView.seekTo((int) position);
        }
        videoView.start();
        for (VideoInfoListener l : infoListeners) {
            l.isPlaying(true);
        }
        if (prepared) {
            startProgress();
        }
    }

    /** The activity resumed: playback goes on where it stopped, if it was playing. */
    public void onResume() {
        if (released || !started) {
            return;
        }
        if (playWhenReady) {
            resume();
        }
    }

    /** The activity paused: the position is kept and reported, playback pauses. */
    public void onPause() {
        if (released || !started) {
            return;
        }
        if (playWhenReady) {
            pause();
        }
    }

    /** Releases the media player and removes the player's views. */
    public void onDestroy() {
        if (released) {
            return;
        }
        stopProgress();
        released = true;
        if (fullScreen) {
            exitFullScreen();
        }
        videoView.stopPlayback();
        container.removeView(root);
        if (container.getTag(viewId) == this) {
            container.setTag(viewId, null);
        }
    }

    /** Landscape shows the player full screen, portrait puts it back. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (released) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullScreen();
        }
    }

    /**
     * Back while full screen leaves full screen and answers false (the activity stays);
     * otherwise answers true: the activity may close.
     */
    public boolean onBackPressed() {
        if (fullScreen && !released) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullScreen();
            return false;
        }
        return true;
    }

    private void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        View player = container;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hiddenForFullScreen.clear();
        // Every view beside the player's branch of the window is hidden while full screen.
        View child = player;
        while (child.getParent() instanceof ViewGroup && child.getId() != android.R.id.content) {
            ViewGroup parent = (ViewGroup) child.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != child && sibling.getVisibility() == View.VISIBLE) {
                    sibling.setVisibility(View.GONE);
                    hiddenForFullScreen.add(sibling);
                }
            }
            child = parent;
        }
        ViewGroup.LayoutParams lp = player.getLayoutParams();
        if (lp != null) {
            portraitParams = lp;
            ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(lp);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                full = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
                ((ViewGroup.MarginLayoutParams) full).setMargins(0, 0, 0, 0);
            }
            full.width = ViewGroup.LayoutParams.MATCH_PARENT;
            full.height = ViewGroup.LayoutParams.MATCH_PARENT;
            player.setLayoutParams(full);
        }
    }

    private void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        for (View v : hiddenForFullScreen) {
            v.setVisibility(View.VISIBLE);
        }
        hiddenForFullScreen.clear();
        if (portraitParams != null) {
            container.setLayoutParams(portraitParams);
            portraitParams = null;
        }
    }

    /** Tap: pause/resume. Horizontal swipe (with gestures on): seek by the swiped share of the media. */
    private class TouchControl implements View.OnTouchListener {
        private float downX;
        private float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        if (!started || released) {
                            return true;
                        }
                        playWhenReady = !playWhenReady;
                        if (playWhenReady) {
                            resume();
                        } else {
                            pause();
                        }
                    } else if (gestureOnTouch && prepared && Math.abs(dx) > Math.abs(dy) && v.getWidth() > 0) {
                        long total = videoView.getDuration();
                        long target = videoView.getCurrentPosition() + (long) (dx / v.getWidth() * total);
                        target = Math.max(0, Math.min(total, target));
                        videoView.seekTo((int) target);
                        position = target;
                        reportProgress();
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
