package com.jalrodex.xiaopa.business.menu.msg.chat;

import java.util.List;

/**
 * 与一个用户的私信：一页消息按时间先后排列，position 为 left（对方）或 right（我）
 */
public class ChatBean {

    private boolean isEnd;
    private String wp;
    private UserBean user;
    private MeBean me;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public UserBean getUser() {
        return user;
    }

    public MeBean getMe() {
        return me;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class UserBean {
        private String userId;
        private String name;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class MeBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class ListBean {
        private String content;
        private String time;
        private String position;
        private String link;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getPosition() {
            return position;
        }

        public String getLink() {
            return link;
        }
    }
}
