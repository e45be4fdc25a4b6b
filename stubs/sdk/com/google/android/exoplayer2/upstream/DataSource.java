/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: where media
 * bytes come from. Here a data source hands a Uri to android.media.MediaPlayer, which reads it.
 */
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    void open(MediaPlayer player, Uri uri) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
