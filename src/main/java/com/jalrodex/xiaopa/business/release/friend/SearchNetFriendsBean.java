package com.jalrodex.xiaopa.business.release.friend;

import com.jalrodex.xiaopa.business.menu.search.user.SearchUserBean;

/**
 * 网络搜索用户的结果（/search_user/search，与搜索用户同一页）
 */
public class SearchNetFriendsBean extends SearchUserBean {
}
