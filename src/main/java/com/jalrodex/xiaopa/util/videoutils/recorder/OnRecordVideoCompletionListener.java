/*
 * Callback contract that reports a finished recording's video path, cover path and duration.
 */
package com.jalrodex.xiaopa.util.videoutils.recorder;

/**
 * 描述：录制视频完成监听回调
 * 包名：com.jalrodex.xiaopa.util.videoutils.recorder
 * 项目名称：xiaopa
 */
public interface OnRecordVideoCompletionListener {
    public void onCompletionListener(String videoPath, String coverPath, long duration);
}
