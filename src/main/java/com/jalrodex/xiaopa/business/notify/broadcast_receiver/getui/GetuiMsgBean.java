/*
 * A Getui push payload with a type, two links, title, content and time, all strings.
 */
package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

/**
 * 个推透传消息：type 为数字文本（1私信 2消息 4关注 5同校 7浇水），点开打开 alink 或 link
 */
public class GetuiMsgBean {

    /**
     * Kept as text, so comparisons use strings such as "1", and parsing it as a number throws on
     * non-digit text.
     */
    private String type;
    private String link;
    private String alink;
    private String title;
    private String content;
    private String time;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getAlink() {
        return alink;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
