/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: how much media
 * to buffer. android.media.MediaPlayer buffers on its own, so there is nothing to control.
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
