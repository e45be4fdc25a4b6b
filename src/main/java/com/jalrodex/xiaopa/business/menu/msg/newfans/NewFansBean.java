package com.jalrodex.xiaopa.business.menu.msg.newfans;

import java.util.List;

/**
 * 粉丝列表（新的粉丝、用户的粉丝）
 */
public class NewFansBean {

    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String avatar;
        private String name;
        private String time;
        private String content;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }
    }
}
