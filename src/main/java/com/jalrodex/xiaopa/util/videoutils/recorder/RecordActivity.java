/*
 * A full-screen camera recorder that hands a video file, a cover image and a duration in
 * milliseconds back through a static listener. startRecorder stores the listener and launches the
 * activity. onCreate reads the limits and wires the buttons, and onResume opens the camera once
 * both permissions are held. The preview starts from whichever of onResume or surfaceCreated comes
 * last. A non-null mediaRecorder means "recording": the record button toggles it, and the tick
 * runnable updates the clock and stops at the limit. stopRecord and the import path both end in
 * complete, which extracts a cover frame, calls the listener once and finishes. onPause throws
 * away any recording in progress and releases the camera.
 */
package com.jalrodex.xiaopa.util.videoutils.recorder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.util.PermissionUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.videoutils.qupai.common.RequestCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 描述：录制视频。点一下开始录，再点一下或到最长时长时停止，截取第一帧作封面，
 * 把视频、封面和时长（毫秒）交给调用方；允许导入时也可以选本机已有的视频
 * 包名：com.jalrodex.xiaopa.util.videoutils.recorder
 * 项目名称：xiaopa
 */
public class RecordActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Both permissions are needed; hasPermissions requires every entry to be granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final int REQUEST_CODE_IMPORT = 1;
    /**
     * Static so the listener given to startRecorder reaches the activity instance the system
     * creates; complete clears it after one delivery.
     */
    private static OnRecordVideoCompletionListener completionListener;

    private SurfaceView svRecord;
    private TextView tvTime;
    private TextView tvRecord;
    private TextView tvImport;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Created with the activity on the main thread, so tick runs there and can touch views.
     */
    private Handler handler = new Handler();
    /**
     * Limit in seconds; 0 (also the default when the extra is missing) disables the automatic stop
     * in tick.
     */
    private int maxDuration;
    /**
     * 0 leaves the encoder's default bit rate in place, per the check in startRecord.
     */
    private int bitRate;
    /**
     * Absolute path of the file being recorded; rebuilt by every startRecord and deleted when a
     * recording is discarded.
     */
    private String videoPath;
    /**
     * Monotonic start time from elapsedRealtime, so the measured length isn't affected by
     * wall-clock changes.
     */
    private long startTime;

    /**
     * @param maxDuration 最长录制时长（秒）
     * @param bitRate     视频码率
     */
    public static void startRecorder(Activity activity, int maxDuration, int bitRate, boolean enableImport, OnRecordVideoCompletionListener listener) {
        // Must be set before the launch, because the activity only reads the static field later,
        // in complete.
        completionListener = listener;
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra("maxDuration", maxDuration);
        intent.putExtra("bitRate", bitRate);
        intent.putExtra("enableImport", enableImport);
        // The video reaches the caller through the listener, not through result data; finish is
        // called without setResult.
        activity.startActivityForResult(intent, RequestCode.RECORDE_SHOW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        maxDuration = getIntent().getIntExtra("maxDuration", 0);
        bitRate = getIntent().getIntExtra("bitRate", 0);
        svRecord = (SurfaceView) findViewById(R.id.sv_record);
        svRecord.getHolder().addCallback(this);
        tvTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);
        tvImport = (TextView) findViewById(R.id.tv_record_import);
        tvImport.setOnClickListener(this);
        // The import button appears only when the caller allowed it; startRecord hides it again
        // once recording begins.
        tvImport.setVisibility(getIntent().getBooleanExtra("enableImport", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_record_close).setOnClickListener(this);
        // Only asks for the permissions here; the camera is opened in onResume once hasPermissions
        // passes.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        }
    }

    /**
     * Returns false at the first permission not yet granted.
     */
    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 没有相机和录音权限就不能录
        if (!PermissionUtil.checkPermission(this, permissions)) {
            // Closes the recorder page, since nothing here can work without both permissions.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera == null guard keeps repeated resumes from opening a second camera; onPause
        // nulls it.
        if (hasPermissions() && camera == null) {
            camera = Camera.open();
            // Rotates the preview 90 degrees for portrait; setOrientationHint(90) in startRecord
            // matches it in the saved file.
            camera.setDisplayOrientation(90);
            // The surface may not exist yet; in that case startPreview does nothing and
            // surfaceCreated starts the preview later.
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时放弃正在录的视频
        if (mediaRecorder != null) {
            // The tick is removed first so it can't call stopRecord on a recorder that is about to
            // be released.
            handler.removeCallbacks(tick);
            // releaseRecorder also re-locks the camera, and it must run before camera.release
            // below.
            releaseRecorder();
            // The partial file is deleted, so leaving the page never delivers a video.
            new File(videoPath).delete();
            tvRecord.setText("录制");
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Needs both an open camera and a valid surface; since it is called from onResume and
        // surfaceCreated, only the later of the two actually starts the preview.
        if (camera != null && svRecord.getHolder().getSurface() != null && svRecord.getHolder().getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(svRecord.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                // A failure is only logged, and the preview stays blank.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:
                // mediaRecorder doubles as the recording flag: null means idle and non-null means
                // recording.
                if (mediaRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
            case R.id.tv_record_import:
                // Lets the user pick from the external video store; the choice arrives in
                // onActivityResult under REQUEST_CODE_IMPORT.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_IMPORT);
                break;
            case R.id.tv_record_close:
                finish();
                break;
        }
    }

    private void startRecord() {
        // No camera before permissions are granted, or between onPause and onResume; the tap is
        // ignored then.
        if (camera == null) {
            return;
        }
        // App-private directory shared with the import copy, created if missing.
        File dir = new File(getFilesDir(), "videos");
        dir.mkdirs();
        // The file name carries the current time in milliseconds, e.g. video_<millis>.mp4, inside
        // files/videos.
        videoPath = new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // MediaRecorder requires this order: sources, then output format, then encoders and size,
        // then prepare. Reordering these calls makes the recorder throw.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // Fixed 640x480 frame size.
        mediaRecorder.setVideoSize(640, 480);
        // 发布配置还没取到时码率是0，用编码器默认的
        if (bitRate > 0) {
            mediaRecorder.setVideoEncodingBitRate(bitRate);
        }
        // Tags the file to play rotated 90 degrees, matching the portrait preview.
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setOutputFile(videoPath);
        // Keeps the preview drawing on the same surface while recording.
        mediaRecorder.setPreviewDisplay(svRecord.getHolder().getSurface());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
            XMToast.makeText("录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after start succeeds, so tick and stopRecord measure from the real start.
        startTime = SystemClock.elapsedRealtime();
        tvRecord.setText("停止");
        // Hidden while recording, so an import can't start during a recording.
        tvImport.setVisibility(View.GONE);
        // post runs the first tick on the next loop pass, so the clock shows 0s/<limit>s right
        // away.
        handler.post(tick);
    }

    /**
     * 每200毫秒刷新一次时间，到最长时长时停止
     */
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds are shown: 3400 ms prints "3s/15s" when maxDuration is 15.
            long duration = SystemClock.elapsedRealtime() - startTime;
            tvTime.setText(duration / 1000 + "s/" + maxDuration + "s");
            // With maxDuration 15 the recording stops once 15000 ms have passed; with 200 ms
            // polling it can run up to about 200 ms past the limit.
            if (maxDuration > 0 && duration >= maxDuration * 1000L) {
                stopRecord();
            } else {
                // Reschedules itself; only removeCallbacks or reaching the limit ends the loop.
                handler.postDelayed(this, 200);
            }
        }
    };

    private void stopRecord() {
        // Stopped before the recorder is, so tick can't enter stopRecord a second time.
        handler.removeCallbacks(tick);
        // Length in milliseconds from start to this stop, measured before stop() returns.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录得太短没有数据时 stop 会抛异常
            releaseRecorder();
            // The empty or partial file is removed and the button resets, so the user can record
            // again on the same screen.
            new File(videoPath).delete();
            tvRecord.setText("录制");
            XMToast.makeText("录制时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        // Released before complete, which only needs the finished file.
        releaseRecorder();
        complete(videoPath, duration);
    }

    private void releaseRecorder() {
        // Assumes both mediaRecorder and camera are non-null; every caller runs it only while a
        // recording exists.
        mediaRecorder.release();
        mediaRecorder = null;
        camera.lock();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful import pick that carries data; any other result is ignored.
        if (requestCode == REQUEST_CODE_IMPORT && resultCode == RESULT_OK && data != null) {
            // Column 0 is the file path and column 1 the duration in milliseconds, read by index
            // below.
            Cursor c = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null, null);
            if (c != null && c.moveToFirst()) {
                String path = c.getString(0);
                long duration = c.getLong(1);
                c.close();
                // 发布后会删掉交出去的视频，所以交出去的是拷进录像目录的一份，相册里的原片不动
                File copy = new File(getFilesDir(), "videos/" + new File(path).getName());
                copy.getParentFile().mkdirs();
                try {
                    InputStream in = new FileInputStream(path);
                    OutputStream out = new FileOutputStream(copy);
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The page stays open after a failed copy, and complete is not called.
                    XMToast.makeText("导入失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Delivers the copy's path and the duration from the media store, not a measured
                // one.
                complete(copy.getPath(), duration);
            }
        }
    }

    /**
     * 截取视频第一帧作封面，再交给调用方并关闭
     */
    private void complete(final String path, final long duration) {
        // Disabled so the record button can't start a new recording while the cover is generated.
        tvRecord.setEnabled(false);
        tvTime.setText("正在生成封面");
        final ExtractImage extractImage = new ExtractImage(this);
        // Both callbacks switch to the UI thread with runOnUiThread before touching views, and
        // both release the extractor there.
        extractImage.extract(path, 1, new ExtractImage.OnExtractListener() {
            @Override
            public void onSuccess(final List<String> images) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        extractImage.release();
                        if (completionListener != null) {
                            // The cover is null when no image came back.
                            completionListener.onCompletionListener(path, images.isEmpty() ? null : images.get(0), duration);
                            // Cleared after use, so the listener is called at most once per
                            // startRecorder.
                            completionListener = null;
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        extractImage.release();
                        // On an error the record button is enabled again and the clock cleared, so
                        // the user can retry without leaving the page.
                        tvRecord.setEnabled(true);
                        tvTime.setText("");
                        XMToast.makeText(msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
