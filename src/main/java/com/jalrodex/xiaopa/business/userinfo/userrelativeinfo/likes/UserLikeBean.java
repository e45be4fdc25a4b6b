package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import java.util.List;

/**
 * Result of /user_user/likes: one page of the feeds a user liked.
 */
public class UserLikeBean {

    private int isSelf;
    private List<FeedsBean> feeds;
    private boolean isEnd;
    private String wp;

    public int getIsSelf() {
        return isSelf;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class FeedsBean {
        private String alink;
        private String userLink;
        private String cover;
        private String avatar;
        private String title;
        private String showTime;
        private double ar;

        public String getAlink() {
            return alink;
        }

        public String getUserLink() {
            return userLink;
        }

        public String getCover() {
            return cover;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getShowTime() {
            return showTime;
        }

        public double getAr() {
            return ar;
        }
    }
}
