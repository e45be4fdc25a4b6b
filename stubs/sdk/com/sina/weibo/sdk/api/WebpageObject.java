/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves: the web page a
 * Weibo share card links to. Nothing is sent here, so the thumbnail is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String title;
    public String description;
    public String actionUrl;

    public void setThumbImage(Bitmap thumb) {
    }
}
