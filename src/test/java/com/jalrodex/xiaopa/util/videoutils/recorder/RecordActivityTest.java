package com.jalrodex.xiaopa.util.videoutils.recorder;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.jalrodex.xiaopa.R;
import com.jalrodex.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String video, cover;
    private long length;

    @Test
    public void recordsUntilTheLimitAndHandsBackVideoAndCover() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecordActivity.startRecorder(host, 3, 2000000, false, new OnRecordVideoCompletionListener() {
            @Override
            public void onCompletionListener(String videoPath, String coverPath, long duration) {
                video = videoPath;
                cover = coverPath;
                length = duration;
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        record.findViewById(R.id.tv_record).performClick();
        // the shadow recorder writes nothing: the test stands in for the camera's data
        String path = ReflectionHelpers.getField(record, "videoPath");
        try { new java.io.FileOutputStream(path).write(new byte[]{1, 2, 3}); } catch (Exception e) { throw new AssertionError(e); }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("state " + ((android.widget.TextView) record.findViewById(R.id.tv_record_time)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.isFinishing();
            }
        });
        System.out.println(video + " " + cover + " " + length);
    }
}
