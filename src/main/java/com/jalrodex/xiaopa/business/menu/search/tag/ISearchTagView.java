/*
 * Receives each page of tag search results, flagged as a new search or a next page.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchTagView extends BaseMvpView<SearchTagBean> {

    void onSearchSuc(SearchTagBean bean, boolean isRefresh);
}
