/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the container
 * formats a file may have. android.media.MediaPlayer reads them itself.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
