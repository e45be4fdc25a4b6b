package com.jalrodex.xiaopa.business.menu.msg.newat;

import java.util.List;

/**
 * 新的@列表
 */
public class NewATBean {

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
        private String avatar;
        private String content;
        private String desc;
        private String img;
        private String time;
        private String link;
        private String userLink;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }

        public String getUserLink() {
            return userLink;
        }
    }
}
