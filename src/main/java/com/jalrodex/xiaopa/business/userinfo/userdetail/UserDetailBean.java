/*
 * A user's profile page data: isSelf and followStatus, the background, four counters, the user
 * header, and one page of feeds with isEnd and wp. Only followStatus and feedCount have setters,
 * so these two can be changed after loading without a new request.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

import java.util.List;

/**
 * Result of /user_user/overview: a user's header (counts, follow state) and one page of the user's
 * feeds.
 */
public class UserDetailBean {

    private int isSelf;
    private int followStatus;
    private String background;
    /**
     * The feed, like, fan and follow counters are plain ints from the response; none is recomputed
     * from list, which holds only one page.
     */
    private int feedCount;
    private int likeCount;
    private int fansCount;
    private int followCount;
    private UserBean user;
    private List<ListBean> list;
    /**
     * isEnd and wp page through list the same way as in the search beans.
     */
    private boolean isEnd;
    private String wp;

    public int getIsSelf() {
        return isSelf;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getBackground() {
        return background;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public UserBean getUser() {
        return user;
    }

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class UserBean {
        private String userId;
        private String name;
        /**
         * The picture field is named image here, while search rows call it avatar.
         */
        private String image;
        private String schoolName;
        private String schoolYear;
        private String signature;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolYear() {
            return schoolYear;
        }

        public String getSignature() {
            return signature;
        }
    }

    /**
     * 与首页视频列表的条目相同
     */
    public static class ListBean extends HomeDiscoverBean.FeedsBean {
    }
}
