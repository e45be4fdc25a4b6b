package com.jalrodex.xiaopa.business.main.home.sameschool;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

import java.util.List;

/**
 * 首页-同校：分类头部与视频列表（条目与首页视频列表相同）
 */
public class HomeSameSchoolBean extends HomeDiscoverBean {

    private List<FeedCategoriesBean> feedCategories;
    private List<String> icons;

    public List<FeedCategoriesBean> getFeedCategories() {
        return feedCategories;
    }

    public List<String> getIcons() {
        return icons;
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
}
