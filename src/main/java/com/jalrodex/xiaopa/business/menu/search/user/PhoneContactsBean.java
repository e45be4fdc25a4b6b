package com.jalrodex.xiaopa.business.menu.search.user;

import java.util.List;

/**
 * 通讯录或微博好友中已注册的用户；contactName 是通讯录或微博里的名字
 */
public class PhoneContactsBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String userId;
        private String avatar;
        private String name;
        private String contactName;
        private String link;
        private int followStatus;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContactName() {
            return contactName;
        }

        public String getLink() {
            return link;
        }

        public int getFollowStatus() {
            return followStatus;
        }
    }
}
