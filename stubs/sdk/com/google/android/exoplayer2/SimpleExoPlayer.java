/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves. It plays
 * through android.media.MediaPlayer onto the surface of the given TextureView: the source opens
 * the media, playback starts once prepared if play-when-ready is set, and a seek made before
 * that is applied then.
 */
package com.google.android.exoplayer2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

public class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private long pendingPositionMs;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingPositionMs > 0) {
                    mp.seekTo((int) pendingPositionMs);
                    pendingPositionMs = 0;
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
    }

    public void setVideoTextureView(TextureView textureView) {
        setSurface(textureView.getSurfaceTexture());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(texture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void setSurface(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = texture == null ? null : new Surface(texture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        mediaPlayer.reset();
        prepared = false;
        try {
            mediaSource.open(mediaPlayer);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that fails to open is only logged here, and playback never starts.
            // ExoPlayer instead reports such failures to its listeners as a player error.
            Log.e(TAG, "cannot open the media", e);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPositionMs = positionMs;
        }
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public boolean isCurrentWindowSeekable() {
        return prepared;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    @Override
    public void stop() {
        mediaPlayer.reset();
        prepared = false;
    }

    @Override
    public void release() {
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
