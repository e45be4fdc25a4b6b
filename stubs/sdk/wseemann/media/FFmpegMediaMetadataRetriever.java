/*
 * Stand-in for FFmpegMediaMetadataRetriever (wseemann.media). The served AAR works through native
 * FFmpeg code, which cannot load on the JVM, so this hands on to Android's own
 * MediaMetadataRetriever (duration and frames of a local video).
 */
package wseemann.media;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Through this class the METADATA_KEY_ names are Android's int keys, whereas in the library they
 * are strings.
 */
public class FFmpegMediaMetadataRetriever extends MediaMetadataRetriever {

    @Override
    public void release() {
        try {
            super.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
