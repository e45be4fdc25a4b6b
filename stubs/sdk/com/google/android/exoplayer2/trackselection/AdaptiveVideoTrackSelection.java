/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: video track
 * choice by bandwidth, left to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveVideoTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
