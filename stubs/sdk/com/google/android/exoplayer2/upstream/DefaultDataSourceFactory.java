/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: makes data
 * sources that open file, content and http(s) Uris in android.media.MediaPlayer with the app's
 * context.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public void open(MediaPlayer player, Uri uri) throws IOException {
                player.setDataSource(context, uri);
            }
        };
    }
}
