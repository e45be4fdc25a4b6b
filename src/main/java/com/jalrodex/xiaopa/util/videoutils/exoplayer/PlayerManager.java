/*
 * Keeps one app-wide ExoPlayer that plays a URL on an endless loop into a TextureView and
 * remembers where playback stopped. getPlayer builds the player on demand and seeks to the saved
 * window and position. preparePlayer then attaches the view and a progressive or HLS source, so it
 * must come after getPlayer. releasePlayer stores the current point and drops the player,
 * clearResumePosition forgets that point, and pause and resume only switch play-when-ready.
 */
package com.jalrodex.xiaopa.util.videoutils.exoplayer;

import android.net.Uri;
import android.os.Handler;
import android.view.TextureView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.jalrodex.xiaopa.MyApplication;

/**
 * 描述：管理视频播放
 * 包名：com.jalrodex.xiaopa.util.videoutils.exoplayer
 * 项目名称：xiaopa
 */
public class PlayerManager {

    private boolean isShouleAutoPlay = false;
    /**
     * One static meter, shared by the adaptive track selection built in getPlayer and the data
     * source factory built in buildDataSourceFactory.
     */
    private static DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Starts at 0, not C.INDEX_UNSET. So a player that getPlayer creates seeks to window 0 at
     * position 0 until a release or clear sets it.
     */
    private int resumeWindow;
    /**
     * Milliseconds into resumeWindow, or C.TIME_UNSET after clearResumePosition or when the window
     * could not be seeked at release.
     */
    private long resumePosition;
    private DefaultTrackSelector trackSelector;
    /**
     * Non-null only between getPlayer creating it and releasePlayer setting it back to null.
     */
    private SimpleExoPlayer player;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Created only by getHandler; preparePlayer passes this field to the media sources as their
     * event handler.
     */
    private static Handler mainHandler;
    private static PlayerManager instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private PlayerManager() {
    }

    public int getResumeWindow() {
        return resumeWindow;
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public static Handler getHandler(){
        if (mainHandler == null) {
            // A no-argument Handler binds to the Looper of the calling thread, so the first caller
            // decides which thread this handler posts to.
            mainHandler = new Handler();
        }
        return mainHandler;
    }

    public static PlayerManager getInstance(){
        // Created on the first call; every later call returns the same manager, so all callers
        // share one player and one resume point.
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * 获取播放器
     * @return
     */
    public ExoPlayer getPlayer() {
        // Later calls return the existing player unchanged; a new one is built only after
        // releasePlayer has set player to null.
        if (player == null) {
            // 1. Create a default TrackSelector
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
            // The adaptive selection picks video quality from the estimates of the shared
            // BANDWIDTH_METER.
            trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            // 2. Create a default LoadControl
            LoadControl loadControl = new DefaultLoadControl();


            player = ExoPlayerFactory.newSimpleInstance(MyApplication.getAppContext(), trackSelector, loadControl);

            // The resume point is applied only when the player is created, not on every call.
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
        }
        return player;
    }

    /**
     * 播放
     * @param url       //链接
     * @param isM3u8Url     //是否是m3u8格式
     */
    public void preparePlayer(String url, boolean isM3u8Url, TextureView textureView, boolean isAutoPlay) {
        // Requires getPlayer to have run first, because player is used here without a null check.
        player.setVideoTextureView(textureView);
        mediaDataSourceFactory = getDataSourceFactory();
        MediaSource videoSource;
        LoopingMediaSource loopingSource = null;

        // A non-m3u8 URL is read as a single file by ExtractorMediaSource with the default
        // extractors, while an m3u8 URL goes to HlsMediaSource.
        if(!isM3u8Url) {
            videoSource = new ExtractorMediaSource(Uri.parse(url),
                    mediaDataSourceFactory, new DefaultExtractorsFactory(),
                    mainHandler, null);
             // LoopingMediaSource with no loop count repeats its source indefinitely, so in both
             // branches the video restarts when it reaches its end.
             loopingSource = new LoopingMediaSource(videoSource);
        } else {
            HlsMediaSource hlsSource = new HlsMediaSource(Uri.parse(url),
                    mediaDataSourceFactory, mainHandler, null);
             loopingSource = new LoopingMediaSource(hlsSource);
        }

        player.prepare(loopingSource);
        // With isAutoPlay false the player buffers but stays paused until resume is called.
        player.setPlayWhenReady(isAutoPlay);
    }

    /**
     * 获取数据源工厂
     * @return
     */
    public DataSource.Factory getDataSourceFactory() {
        // Always requests a factory wired to BANDWIDTH_METER; buildDataSourceFactory would pass
        // null instead when given false.
        return buildDataSourceFactory(true);
    }

    /**
     * 构建DataSourceFactory
     * @param useBandwidthMeter
     * @return
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return MyApplication.getAppContext().buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public void releasePlayer() {
        // Must run before player is nulled, since updateResumePosition reads from player and does
        // nothing when it is null.
        updateResumePosition();
        if (player != null) {
            player.release();
        }
        // With player null, the next getPlayer builds a fresh instance and applies the saved
        // resume point.
        player = null;
        trackSelector = null;
    }

    /**
     * 更新状态
     */
    private void updateResumePosition() {
        if (player != null) {
            resumeWindow = player.getCurrentWindowIndex();
            // A window that cannot be seeked records C.TIME_UNSET instead of a position, and
            // Math.max turns any negative position into 0.
            resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                    : C.TIME_UNSET;
        }
    }

    /**
     * 清除状态
     */
    public void clearResumePosition() {
        // With resumeWindow at C.INDEX_UNSET, the next player that getPlayer creates skips the
        // seek.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Does nothing when player is null, that is, before getPlayer or after releasePlayer.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (player != null){
            // Playback continues from the current position, not from the saved resume point.
            player.setPlayWhenReady(true);
        }
    }

}
