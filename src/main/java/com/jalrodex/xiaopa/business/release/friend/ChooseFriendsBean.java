/*
 * All mentionable friends in one unpaged list, each row shaped like a network search result.
 */
package com.jalrodex.xiaopa.business.release.friend;

import java.util.List;

/**
 * 可以@的好友（/user_friends/friends，不分页），每行与网络搜索的用户相同
 */
public class ChooseFriendsBean {

    private List<SearchNetFriendsBean.ListBean> list;

    public List<SearchNetFriendsBean.ListBean> getList() {
        return list;
    }
}
