package com.jalrodex.xiaopa.business.menu.search.tag;

import java.util.List;

/**
 * 话题搜索的一页视频
 */
public class SearchTagBean {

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
        private String title;
        private String content;
        private String showTime;
        private String fileSize;
        private double ar;
        private String cover;
        private String alink;
        private String avatar;
        private String userLink;
        private CategoryBean category;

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

        public String getCover() {
            return cover;
        }

        public String getAlink() {
            return alink;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserLink() {
            return userLink;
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
