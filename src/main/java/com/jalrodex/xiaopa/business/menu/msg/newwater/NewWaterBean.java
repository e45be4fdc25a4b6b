package com.jalrodex.xiaopa.business.menu.msg.newwater;

import java.util.List;

/**
 * 收到的浇水（新的水果）列表
 */
public class NewWaterBean {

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
        private String name;
        private String avatar;
        private String amount;
        private String cover;
        private String time;
        private String alink;
        private String userLink;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAmount() {
            return amount;
        }

        public String getCover() {
            return cover;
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
