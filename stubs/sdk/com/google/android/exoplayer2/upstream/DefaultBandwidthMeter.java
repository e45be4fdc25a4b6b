/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the bandwidth
 * meter. android.media.MediaPlayer does its own loading, so it measures nothing.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
