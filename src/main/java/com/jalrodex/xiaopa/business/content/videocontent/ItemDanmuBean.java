/*
 * Plain holder that pairs a danmu text with a long position.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class ItemDanmuBean {
    public long curPos;
    public String content;
}
