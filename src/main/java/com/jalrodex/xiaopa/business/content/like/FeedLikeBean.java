package com.jalrodex.xiaopa.business.content.like;

import java.util.List;

/**
 * Result of /feed_content/likes: one page of the users who liked a feed.
 */
public class FeedLikeBean {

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
        private String avatar;
        private String name;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
