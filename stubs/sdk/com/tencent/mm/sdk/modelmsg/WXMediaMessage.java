/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the message a
 * share request carries. Nothing is sent here, so the thumbnail is not kept.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap thumb) {
    }
}
