package com.jalrodex.xiaopa.business.main.home.discover;

import java.util.List;

/**
 * 首页视频列表（发现、关注、未登录列表）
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

    public static class FeedsBean {
        private String alink;
        private String link;
        private String userLink;
        private String cover;
        private String avatar;
        private String title;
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

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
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
