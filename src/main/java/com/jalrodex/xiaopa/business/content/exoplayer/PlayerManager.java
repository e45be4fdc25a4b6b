/*
 * Keeps one shared ExoPlayer behind a lazily created singleton, together with a remembered window
 * and position to resume from. getPlayer builds the player with adaptive track selection the first
 * time it is called and seeks to the saved position. preparePlayer must come after it, because it
 * uses the player field directly to attach the texture view and load the URL as a looping HLS or
 * progressive source. releasePlayer saves the position and drops the player, so the next getPlayer
 * builds a new one that resumes there. pause and resume only toggle play-when-ready, and they do
 * nothing when there is no player.
 */
package com.jalrodex.xiaopa.business.content.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.jalrodex.xiaopa.MyApplication;

public class PlayerManager {


    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PlayerManager instance=null;
    /**
     * One meter is shared by track selection and the data sources, so bandwidth measured while
     * loading feeds the adaptive selection.
     */
    private static DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Set only by getHandler; getMediaSource passes this field as it is, so media sources get a
     * handler only after getHandler has run.
     */
    private static Handler mainHandler;
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Window and position saved by updateResumePosition and applied when the next player is
     * created; C.INDEX_UNSET and C.TIME_UNSET mean nothing is saved.
     */
    private int resumeWindow;
    private long resumePosition;
    private boolean isShouleAutoPlay=false;

    private PlayerManager() {

    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    /**
     * The no-argument Handler constructor binds to the looper of whichever thread first calls
     * this.
     */
    public static Handler getHandler(){
        if(mainHandler==null){
            mainHandler = new Handler();
        }
        return mainHandler;

    }

    public static PlayerManager getInstance(){
        if(instance==null){
            instance = new PlayerManager();
        }
        return instance;
    }

    public ExoPlayer getPlayer(){
        if(player==null){
            // Reached only when no player exists, either at first use or after releasePlayer.
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(MyApplication.getAppContext(), trackSelector, new DefaultLoadControl());
            // resumeWindow starts at 0 rather than C.INDEX_UNSET, so this seek runs even before any
            // position is saved, until clearResumePosition is called.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                // Seeks only on creation, not on every getPlayer call.
                player.seekTo(resumeWindow, resumePosition);
            }
        }
        return player;
    }

    /**
     * Precondition: getPlayer has been called since the last releasePlayer, because player is used
     * without a null check; the data source factory is rebuilt on each call.
     */
    public void preparePlayer(String url, boolean isM3u8Url, TextureView textureView, boolean isAutoPlay){
        player.setVideoTextureView(textureView);
        mediaDataSourceFactory = getDataSourceFactory();
        LoopingMediaSource loopingMediaSource = getMediaSource(url,isM3u8Url);
        player.prepare(loopingMediaSource);
        player.setPlayWhenReady(isAutoPlay);

    }

    private LoopingMediaSource getMediaSource(String url,boolean isM3u8Url) {
        LoopingMediaSource loopingMediaSource = null;
        // The flag selects an HLS source for playlists; otherwise ExtractorMediaSource with the
        // default extractors reads a single media file. Both are wrapped so playback restarts from
        // the beginning each time it reaches the end.
        if (isM3u8Url) {
            HlsMediaSource mediaSource = new HlsMediaSource(Uri.parse(url),
                    mediaDataSourceFactory, mainHandler, null);
            loopingMediaSource =new LoopingMediaSource(mediaSource);
        }else {
            ExtractorMediaSource mExtractorMediaSource =
                    new ExtractorMediaSource(Uri.parse(url),
                            mediaDataSourceFactory, new DefaultExtractorsFactory(), mainHandler, null);
            loopingMediaSource =new LoopingMediaSource(mExtractorMediaSource);
        }
        return loopingMediaSource;
    }

    public DataSource.Factory getDataSourceFactory() {
        return buildDataSourceFactory(true);
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passing the meter lets transfers be measured; passing null builds a factory without
        // measurement.
        return MyApplication.getAppContext().buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public void releasePlayer(){
        // The position must be read before release, while the player can still report it.
        updateResumePosition();
        if(player!=null){
            player.release();
        }
        player = null;
        trackSelector = null;
    }

    private void updateResumePosition() {
        if(player!=null){
            resumeWindow = player.getCurrentWindowIndex();
            // For example, window 0 at 12,500 ms is saved as (0, 12500) and sought to by the next
            // getPlayer. Negative positions are clamped to 0, and non-seekable windows store
            // C.TIME_UNSET.
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }

    }

    public void clearResumePosition(){
        // After this, haveResumePosition is false, so the next player starts at its default
        // position.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    public void pause(){
        // Like resume, this does nothing when no player exists.
        if(player!=null){
            player.setPlayWhenReady(false);
        }
    }

    public void resume(){
        if(player!=null){
            player.setPlayWhenReady(true);
        }
    }
}
