/*
 * Whom a user follows, each row a search-user row, plus an isSelf int; there is no isEnd or wp, so
 * the list comes in one piece.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import com.jalrodex.xiaopa.business.menu.search.user.SearchUserBean;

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

    /**
     * 与搜索用户的条目相同
     */
    public static class UsersBean extends SearchUserBean.ListBean {
    }
}
