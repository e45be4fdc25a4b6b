/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the player
 * calls the app makes. SimpleExoPlayer carries them out on android.media.MediaPlayer; one media
 * source plays as one window (index 0).
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {

    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    void seekTo(int windowIndex, long positionMs);

    int getCurrentWindowIndex();

    boolean isCurrentWindowSeekable();

    long getCurrentPosition();

    long getDuration();

    void stop();

    void release();
}
