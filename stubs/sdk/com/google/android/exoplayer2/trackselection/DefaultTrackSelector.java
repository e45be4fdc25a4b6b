/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the track
 * selector handed to the player factory; android.media.MediaPlayer chooses its tracks itself.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
