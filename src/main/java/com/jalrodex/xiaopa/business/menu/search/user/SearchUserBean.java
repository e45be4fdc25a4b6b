/*
 * One page of user search results: the rows plus isEnd, true on the last page, and wp, the cursor
 * for the next page. BlackNameBean and SearchNetFriendsBean extend this class, and
 * PhoneContactsBean and UserFocusBean extend its ListBean, so a field change here changes all of
 * them.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import java.util.List;

/**
 * 搜索用户的一页结果（其他用户列表同一形状）；followStatus 0 不能关注(自己)，1 未关注，2 已关注
 */
public class SearchUserBean {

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
        private String userId;
        private String name;
        private String avatar;
        private String schoolName;
        private String schoolYear;
        /**
         * The bean accepts any int; only 0, 1 and 2 carry the meanings given in the class comment.
         */
        private int followStatus;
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

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolYear() {
            return schoolYear;
        }

        public int getFollowStatus() {
            return followStatus;
        }

        public String getLink() {
            return link;
        }
    }
}
