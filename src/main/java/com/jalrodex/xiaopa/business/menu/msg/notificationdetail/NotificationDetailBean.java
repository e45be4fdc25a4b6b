/*
 * Holds one notification's title, body text and date as strings, readable only through getters.
 */
package com.jalrodex.xiaopa.business.menu.msg.notificationdetail;

/**
 * 一条通知的详情
 */
public class NotificationDetailBean {

    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
