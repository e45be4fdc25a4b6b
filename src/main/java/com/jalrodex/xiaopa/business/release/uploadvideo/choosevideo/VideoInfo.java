/*
 * Holds one video's metadata as returned by VideoMediaUtils and shown by the picker list.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import android.graphics.Bitmap;

public class VideoInfo {
    public int id;
    public String displayName;
    public String title;
    public String mimeType;
    public String addDate;
    public String modifyDate;
    public String tokenDate;
    public String filePath;
    public Bitmap coverImg;   //视频封面
    /**
     * Kept as a string; the list formats it for display through MemoryUtils.
     */
    public String fileSize;

    public VideoInfo() {

    }
}
