package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import java.util.List;

/**
 * Result of /user_friends: whom a user follows.
 */
public class UserFocusBean {

    private int isSelf;
    private List<UsersBean> users;

    public int getIsSelf() {
        return isSelf;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private String userId;
        private String name;
        private String avatar;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLink() {
            return link;
        }
    }
}
