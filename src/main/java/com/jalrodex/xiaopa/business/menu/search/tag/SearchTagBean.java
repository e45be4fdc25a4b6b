/*
 * One page of topic-search videos, where each row reuses the home feed item and isEnd with wp
 * drive paging.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

import java.util.List;

/**
 * 话题搜索的一页视频
 */
public class SearchTagBean {

    /**
     * True on the last page; the getter for it is named isIsEnd.
     */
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

    /**
     * 与首页视频列表的条目相同
     */
    public static class ListBean extends HomeDiscoverBean.FeedsBean {
    }
}
