/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the media a
 * player prepares. The stand-in player lets the source set up its android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {

    void open(MediaPlayer player) throws IOException;
}
