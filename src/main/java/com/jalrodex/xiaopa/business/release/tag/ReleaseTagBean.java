/*
 * Two shapes from the tag endpoints: the default tags as plain strings, and in TagListBean one
 * search page whose rows carry only a title, with isEnd and wp for paging.
 */
package com.jalrodex.xiaopa.business.release.tag;

import java.util.List;

/**
 * 默认话题标签（/feed_publish/tags）；TagListBean 是标签搜索的一页（/search_tag/search）
 */
public class ReleaseTagBean {

    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public static class TagListBean {

        private List<ListBean> list;
        private boolean isEnd;
        private String wp;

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

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
