// Stand-in for the ycjiang VideoPlayerManager library (chuangyuan.ycj.videolibrary), which no
// reachable registry serves. Here the player is Android's own VideoView/MediaPlayer, so the data
// source the Builder takes tells it how to open a media address: the request headers.
package chuangyuan.ycj.videolibrary.listener;

import android.net.Uri;

import java.util.Map;

public interface DataSourceListener {
    /**
     * The headers sent with the request for uri (for example a User-Agent); null or empty for
     * none. Called once per played address.
     */
    Map<String, String> getRequestHeaders(Uri uri);
}
