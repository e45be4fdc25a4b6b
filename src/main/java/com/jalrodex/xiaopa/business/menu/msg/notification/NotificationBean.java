package com.jalrodex.xiaopa.business.menu.msg.notification;

import java.util.List;

/**
 * 系统通知列表
 */
public class NotificationBean {

    private boolean isEnd;
    private String wp;
    private List<NotifiesBean> notifies;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<NotifiesBean> getNotifies() {
        return notifies;
    }

    public static class NotifiesBean {
        private String avatar;
        private String publisher;
        private String content;
        private String time;
        private boolean unread;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public boolean isUnread() {
            return unread;
        }

        public String getLink() {
            return link;
        }
    }
}
