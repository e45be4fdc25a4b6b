/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: an HLS (m3u8)
 * stream at a Uri, which android.media.MediaPlayer plays itself. No load events are reported.
 */
package com.google.android.exoplayer2.source.hls;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public class HlsMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void open(MediaPlayer player) throws IOException {
        dataSourceFactory.createDataSource().open(player, uri);
    }
}
