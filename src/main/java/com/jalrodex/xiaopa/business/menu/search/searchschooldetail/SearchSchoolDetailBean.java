package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagBean;

import java.util.List;

/**
 * 一个学校的页面：标题、分类入口、视频的一页
 */
public class SearchSchoolDetailBean {

    private String title;
    private boolean isEnd;
    private String wp;
    private List<FeedCategoriesBean> feedCategories;
    private List<String> icons;
    private List<FeedsBean> feeds;

    public String getTitle() {
        return title;
    }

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
     * 与话题搜索的视频项同一形状
     */
    public static class FeedsBean extends SearchTagBean.ListBean {
    }
}
