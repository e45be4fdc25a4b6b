/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the default
 * buffering, which is android.media.MediaPlayer's own.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
