package com.jalrodex.xiaopa.business.menu.msg.newprivacymsg;

import java.util.List;

/**
 * 私信会话列表，count 为该会话的未读条数
 */
public class NewPrivacyMsgBean {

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
        private String time;
        private String count;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getCount() {
            return count;
        }

        public String getLink() {
            return link;
        }
    }
}
