/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: plays the
 * wrapped source over and over.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void open(MediaPlayer player) throws IOException {
        childSource.open(player);
        player.setLooping(true);
    }
}
