/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: a media file
 * at a Uri, opened through the data source factory. No load events are reported.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void open(MediaPlayer player) throws IOException {
        dataSourceFactory.createDataSource().open(player, uri);
    }
}
