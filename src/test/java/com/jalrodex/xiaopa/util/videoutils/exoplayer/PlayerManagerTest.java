/*
 * Checks that PlayerManager plays a 5000 ms clip in a loop and keeps the resume point across a
 * release. Robolectric's ShadowMediaPlayer fakes the clip, and time is advanced by idling the main
 * looper. The test clears the player and resume point at the end, so the manager from getInstance
 * does not keep this position.
 */
package com.jalrodex.xiaopa.util.videoutils.exoplayer;

import android.net.Uri;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlayer;
import com.jalrodex.xiaopa.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void playsLocalFileInLoopAndKeepsResumePointOnRelease() {
        MyApplication app = MyApplication.getAppContext();
        Uri video = Uri.fromFile(new File(app.getFilesDir(), "clip.mp4"));
        // Registers the clip with a duration of 5000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(5000, 0));
        PlayerManager manager = PlayerManager.getInstance();

        ExoPlayer player = manager.getPlayer();
        manager.preparePlayer(video.toString(), false, new TextureView(app), true);
        // 6500 ms of looping playback over a 5000 ms clip ends at 6500 - 5000 = 1500.
        ShadowLooper.idleMainLooper(6500, TimeUnit.MILLISECONDS);
        assertEquals(5000, player.getDuration());
        assertEquals(1500, player.getCurrentPosition());

        manager.pause();
        // While paused, the extra second does not move the position, so the release stores 1500.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.releasePlayer();
        assertEquals(1500, manager.getResumePosition());

        // a new player resumes there; asking for it again while it plays doesn't go back
        player = manager.getPlayer();
        manager.preparePlayer(video.toString(), false, new TextureView(app), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.getPlayer();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Resumed at 1500, one second plus half a second gives 3000, so the getPlayer call in
        // between did not restart playback.
        assertEquals(3000, player.getCurrentPosition());
        // Releasing and clearing the resume point keeps this state out of later uses of the
        // manager.
        manager.releasePlayer();
        manager.clearResumePosition();
    }
}
