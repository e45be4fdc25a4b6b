package com.jalrodex.xiaopa.business.main.home.sameschool;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

import java.util.List;

/**
 * 首页-同校：分类头部与视频列表
 */
public class HomeSameSchoolBean {

    private boolean isEnd;
    private String wp;
    private List<FeedCategoriesBean> feedCategories;
    private List<String> icons;
    private List<FeedsBean> feeds;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<FeedCategoriesBean> getFeedCategories() {
        return feedCategories;
    }

    public List<String> getIcons() {
        return icons;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    public static class FeedCategoriesBean {
        private String icon;
        private String link;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 与首页视频列表的条目相同
     */
    public static class FeedsBean extends HomeDiscoverBean.FeedsBean {
    }
}
