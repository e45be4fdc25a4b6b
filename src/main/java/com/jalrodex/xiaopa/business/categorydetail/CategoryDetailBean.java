package com.jalrodex.xiaopa.business.categorydetail;

import java.util.List;

/**
 * Result of /search_category/feed: the category's name and one page of its feeds.
 */
public class CategoryDetailBean {

    private String title;
    private List<FeedsBean> feeds;
    private boolean isEnd;
    private String wp;

    public String getTitle() {
        return title;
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
