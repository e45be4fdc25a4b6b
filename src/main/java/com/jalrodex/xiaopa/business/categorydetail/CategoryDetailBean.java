package com.jalrodex.xiaopa.business.categorydetail;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

/**
 * Result of /search_category/feed: the category's name and one page of its feeds (FeedsBean is the
 * home list's item).
 */
public class CategoryDetailBean extends HomeDiscoverBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
