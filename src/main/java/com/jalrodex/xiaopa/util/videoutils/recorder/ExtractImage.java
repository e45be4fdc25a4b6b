/*
 * Saves evenly spaced frames of a video file as JPEG images in a tmp_covers folder under the app's
 * files directory. The constructor prepares that folder and one FFmpegMediaMetadataRetriever.
 * extract reads the video's duration on a new thread, grabs count frames, and reports the saved
 * paths or an error through OnExtractListener. Both callbacks run on that thread, not on the
 * thread that called extract.
 */
package com.jalrodex.xiaopa.util.videoutils.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 描述：截取视频关键帧
 * 包名：com.jalrodex.xiaopa.util.videoutils.recorder
 * 项目名称：xiaopa
 */
public class ExtractImage {

    /**
     * onSuccess can receive fewer paths than the count asked for, or none, when frames come back
     * null or their files cannot be opened.
     */
    public interface OnExtractListener {
        public void onSuccess(List<String> images);
        public void onError(String msg);
    }

    /**
     * Created once per instance and reused by every extract call until release.
     */
    private FFmpegMediaMetadataRetriever retriever;
    private File dir;

    public ExtractImage(Context context) {
        // The result of mkdirs is not checked; if the folder is missing, each frame write later
        // fails with FileNotFoundException and that frame is skipped.
        dir = new File(context.getFilesDir(), "tmp_covers");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        retriever = new FFmpegMediaMetadataRetriever();
    }

    /**
     * 提取视频关键帧
     * @param file 视频文件
     * @param count 保存关键帧数量
     * @param listener
     */
    public void extract(final String file, final int count, final OnExtractListener listener) {
        Log.d("extract", file);

        new Thread(new Runnable() {
            public void run() {
                File f = new File(file);
                // A missing or unreadable path ends here with onError, before the retriever is
                // touched.
                if (!f.canRead()) {
                    if (listener != null) {
                        listener.onError("不能访问文件:" + file);
                    }
                } else {
                    long duration;
                    long step;
                    try {
                        retriever.setDataSource(file);

                        // Duration comes back in milliseconds. It is multiplied by 1000 because
                        // getFrameAtTime takes microseconds. For example, 10000 ms and count 5 give a
                        // step of 2,000,000 µs. A count of 0, an unsupported file or missing
                        // metadata is reported through onError.
                        duration = Integer.parseInt(retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
                        step = duration * 1000 / count;
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError("不能解析视频:" + file);
                        }
                        return;
                    }

                    List<String> images = new ArrayList<String>();
                    // A negative count gives a negative step and a loop that never runs, so
                    // onSuccess receives an empty list.
                    for (int i = 0 ; i < count; i ++) {
                        // Frame i is taken at i times step microseconds, so the first frame is at
                        // 0 and the last is one step before the end. For example, 10000 ms and
                        // count 5 give 0, 2, 4, 6 and 8 seconds. OPTION_CLOSEST asks for the frame
                        // nearest each time rather than the nearest key frame.
                        Bitmap b = retriever.getFrameAtTime(i * step, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                        if (b != null) {
                            File imageFile = new File(dir, "tmp_cover_" + System.currentTimeMillis() + ".jpg");

                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(imageFile);
                                // Bitmap的compress中的quality范围0-100
                                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                // Recycling frees each frame's pixel memory right after it is
                                // written, so decoded bitmaps do not pile up over the loop.
                                b.recycle();

                                // A path is added only if its file opened; on
                                // FileNotFoundException this frame is skipped and the loop goes on
                                // to the next.
                                images.add(imageFile.toString());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                // Closing in finally releases the stream even when writing the
                                // frame throws.
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    // Called once after the loop, with the paths in the order their frames were
                    // taken.
                    if (listener != null) {
                        listener.onSuccess(images);
                    }
                }
            };
        }).start();
    }

    /**
     * Belongs after any running extract has reported back, because the worker thread keeps using
     * this same retriever.
     */
    public void release() {
        retriever.release();
    }
}
