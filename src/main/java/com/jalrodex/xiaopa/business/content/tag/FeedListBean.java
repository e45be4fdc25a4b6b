package com.jalrodex.xiaopa.business.content.tag;

import java.util.List;

/**
 * Result of /search_topic/search: the topic as title and one page of its feeds.
 */
public class FeedListBean {

    private String title;
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public String getTitle() {
        return title;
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

    public static class ListBean {
        private String alink;
        private String userLink;
        private String cover;
        private String avatar;
        private String title;
        private String content;
        private String showTime;
        private String fileSize;
        private double ar;
        private CategoryBean category;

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

        public CategoryBean getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
