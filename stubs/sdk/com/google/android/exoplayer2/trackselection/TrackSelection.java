/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: how a track is
 * chosen. android.media.MediaPlayer chooses its tracks itself.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
