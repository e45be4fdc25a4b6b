package com.jalrodex.xiaopa.business.menu.msg.newzan;

import java.util.List;

/**
 * 新的点赞列表
 */
public class NewZanBean {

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
        private String name;
        private String content;
        private String img;
        private String time;
        private String alink;
        private String userLink;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getAlink() {
            return alink;
        }

        public String getUserLink() {
            return userLink;
        }
    }
}
