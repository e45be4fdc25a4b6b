/*
 * Event carrying the path and cover bitmap of the video the user picked, posted when a picker row
 * is tapped.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import android.graphics.Bitmap;

public class ChooseUploadVideoSucEvent {
    public String filePath;
    public Bitmap coverImg;
    public ChooseUploadVideoSucEvent(String filePath, Bitmap coverImg) {
       this.filePath = filePath;
       this.coverImg = coverImg;
    }
}
