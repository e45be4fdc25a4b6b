package com.jalrodex.xiaopa.business.content.tag;

import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagBean;

/**
 * Result of /search_topic/search: the topic as title and one page of its feeds (the same page as
 * SearchTagBean; ListBean is its item).
 */
public class FeedListBean extends SearchTagBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
