package com.jalrodex.xiaopa.business.release.friend;

import java.util.List;

/**
 * 网络搜索用户的结果（/search_user/search）
 */
public class SearchNetFriendsBean {

    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {

        private String userId;
        private String name;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
