package com.jalrodex.xiaopa.business.main.home.discover;

import java.util.List;

/**
 * 一页视频：首页（发现、关注、未登录列表），其他视频列表在此之上加字段
 */
public class HomeDiscoverBean {

    private boolean isEnd;
    private String wp;
    private List<FeedsBean> feeds;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    /**
     * 视频列表的条目（各列表同一形状）
     */
    public static class FeedsBean {
        private String alink;
        private String link;
        private String userLink;
        private String cover;
        private String image;
        private String avatar;
        private String title;
        private String content;
        private String showTime;
        private String fileSize;
        private double ar;
        private int showLock;
        private CategoryBean category;

        public String getAlink() {
            return alink;
        }

        public String getLink() {
            return link;
        }

        public String getUserLink() {
            return userLink;
        }

        public String getCover() {
            return cover;
        }

        public String getImage() {
            return image;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShowTime() {
            return showTime;
        }

        public String getFileSize() {
            return fileSize;
        }

        public double getAr() {
            return ar;
        }

        public int getShowLock() {
            return showLock;
        }

        public void setShowLock(int showLock) {
            this.showLock = showLock;
        }

        public CategoryBean getCategory() {
            return category;
        }
    }

    public static class CategoryBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
